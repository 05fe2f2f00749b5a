/*
 * Stand-in for the QiYu SDK's HTTP-DNS network helpers: the network is named by the first
 * interface that is up (loopback last), and records are kept per that name.
 */
package com.qiyukf.unicorn.httpdns.util;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {
    public static boolean isNetworkUnavailable() {
        return getCarrier().isEmpty();
    }

    public static String getCarrier() {
        String loopback = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) continue;
                if (!ni.isLoopback()) return ni.getName();
                loopback = ni.getName();
            }
        } catch (Exception ignored) {
        }
        return loopback;
    }

    public static String getNetworkKey() {
        return getCarrier();
    }
}
