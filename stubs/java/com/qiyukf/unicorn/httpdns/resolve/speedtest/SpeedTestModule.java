/* Stand-in for the QiYu SDK's HTTP-DNS speed-test module. */
package com.qiyukf.unicorn.httpdns.resolve.speedtest;

public interface SpeedTestModule {
    int getPriority();

    /** Round-trip time to ip in ms, -1 when not reachable. */
    int measure(String ip);
}
