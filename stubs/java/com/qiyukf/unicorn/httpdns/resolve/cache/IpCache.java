/* Stand-in for the QiYu SDK's HTTP-DNS in-memory IP cache (host -> IPs). */
package com.qiyukf.unicorn.httpdns.resolve.cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpCache {
    final Map<String, List<String>> ips = new ConcurrentHashMap<>();

    public void clear() {
        ips.clear();
    }
}
