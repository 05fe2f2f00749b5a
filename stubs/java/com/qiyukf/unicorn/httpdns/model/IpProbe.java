/* Stand-in for the QiYu SDK's HTTP-DNS probe of one IP: its round-trip time (-1: not measured). */
package com.qiyukf.unicorn.httpdns.model;

public class IpProbe {
    private final String ip;
    private int rtt = -1;

    public IpProbe(String ip) {
        this.ip = ip;
    }

    public String getIp() { return ip; }

    public int getRTT() { return rtt; }

    public void setRtt(int rtt) { this.rtt = rtt; }
}
