package com.qiyukf.unicorn.httpdns.resolver;

public interface ServerAddresses {
    // The HTTP-DNS servers: the "ka_cn.server" setting (this machine) only, its scheme and port.
    String server = System.getProperty("ka_cn.server", "http://127.0.0.1:80");

    String scheme = server.substring(0, server.indexOf("://") + 3);

    String port = server.substring(server.lastIndexOf(':') + 1).replaceAll("/.*", "");

    String[] ipv4Addresses = {"127.0.0.1"};

    String[] ipv6Addresses = {"::1"};

}
