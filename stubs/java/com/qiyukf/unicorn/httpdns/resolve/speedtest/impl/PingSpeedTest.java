/* Stand-in for the QiYu SDK's ping speed test: InetAddress reachability time of a literal IP. */
package com.qiyukf.unicorn.httpdns.resolve.speedtest.impl;

import com.qiyukf.unicorn.httpdns.resolve.speedtest.SpeedTestModule;

import java.net.InetAddress;

public class PingSpeedTest implements SpeedTestModule {
    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public int measure(String ip) {
        long start = System.nanoTime();
        try {
            return InetAddress.getByName(ip).isReachable(2000) ? (int) ((System.nanoTime() - start) / 1_000_000) : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
