/* Stand-in helper for the QiYu SDK's HTTP-DNS probes: TCP connect time to a host, at the server setting's port. */
package com.qiyukf.unicorn.httpdns;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class Connect {
    /** Milliseconds to open a TCP connection to host (port of "ka_cn.server", else 443), or -1. */
    public static int millis(String host) {
        if (host == null || host.isEmpty()) return -1;
        int port = 443;
        String server = System.getProperty("ka_cn.server");
        if (server != null) {
            try {
                port = URI.create(server).getPort();
            } catch (Exception ignored) {
            }
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 2000);
            return (int) ((System.nanoTime() - start) / 1_000_000);
        } catch (Exception e) {
            return -1;
        }
    }
}
