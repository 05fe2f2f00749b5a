/* Stand-in for the QiYu SDK's HTTP-DNS latency probe: TCP connect time (-1: not reachable). */
package com.qiyukf.unicorn.httpdns.probe.latency.impl;

import com.qiyukf.unicorn.httpdns.Connect;

public class LatencyProbe {
    public int measureLatency(String host) {
        return Connect.millis(host);
    }
}
