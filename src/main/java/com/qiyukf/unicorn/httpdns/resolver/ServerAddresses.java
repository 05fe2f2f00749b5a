package com.qiyukf.unicorn.httpdns.resolver;

public interface ServerAddresses {
    // The HTTP-DNS servers: the host of the "ka_cn.server" setting (this machine) only.
    String[] ipv4Addresses = {"127.0.0.1"};

    String[] ipv6Addresses = {"::1"};

}
