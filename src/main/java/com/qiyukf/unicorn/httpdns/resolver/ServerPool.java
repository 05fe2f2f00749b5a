/*
 * Keeps DNS server addresses and resolved records for the HTTP DNS resolver, all in static state.
 * At class load the static block turns the ipv4Addresses and ipv6Addresses arrays into
 * ServerAddress entries on port. After that, pickServer, pickServerHost and pickFallbackServer
 * choose an entry at random on each call. The fallback lists start empty, the setters replace them
 * and resetFallbacks empties them. The record cache maps the key from NetworkUtil.getNetworkKey to
 * host and DnsRecord: cacheRecord writes it, getCachedRecord reads it and expireRecords marks
 * records stale. Every public method except getCache and isInHostList is static synchronized, so
 * they share the class lock.
 */
package com.qiyukf.unicorn.httpdns.resolver;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.log.HttpDnsLogger;
import com.qiyukf.unicorn.httpdns.model.DnsRecord;
import com.qiyukf.unicorn.httpdns.model.ServerAddress;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerPool implements ServerAddresses {
    /**
     * The outer map goes from network key to that network's records, and cacheRecord creates each
     * inner map. The synchronized methods here read and write it under the class lock.
     */
    private final static Map<String, Map<String, DnsRecord>> cache = new HashMap<String, Map<String, DnsRecord>>(8);
    private final static List<ServerAddress> ipv4Servers = new ArrayList<ServerAddress>(8);
    private final static List<ServerAddress> ipv6Servers = new ArrayList<ServerAddress>(8);
    /**
     * These lists stay empty until setFallbackIpv4Servers or setFallbackIpv6Servers fills them,
     * and pickFallbackServer returns null while they are empty.
     */
    private final static List<ServerAddress> fallbackIpv4Servers = new ArrayList<ServerAddress>(8);
    private final static List<ServerAddress> fallbackIpv6Servers = new ArrayList<ServerAddress>(8);

    static {
        // Runs once, when the class loads. The server lists are never rebuilt afterwards.
        loadIpv4Servers();
        loadIpv6Servers();
    }

    private static void loadIpv4Servers() {
        for (String ipv4Address : ipv4Addresses) {
            ipv4Servers.add(new ServerAddress(ipv4Address, port));
        }
    }

    private static void loadIpv6Servers() {
        for (String ipv6Address : ipv6Addresses) {
            ipv6Servers.add(new ServerAddress(ipv6Address, port));
        }
    }

    /**
     * Makes a fresh Random on each call and returns a value from 0 to max − 1.
     */
    private static synchronized int randomIndex(int max) {
        return new Random().nextInt(max);
    }

    /**
     * In its own fallback branches, an IPv6 address is built as "[host]:port" and an IPv4 one as
     * "host:port". A list of 3 servers picks index 0, 1 or 2.
     */
    public static synchronized String pickServer(boolean ipv6) {
        if (ipv6) {
            int max = ipv6Servers.size();
            // An empty list, or a null entry, falls back to the first configured address.
            if (max == 0) {
                return "[" + ipv6Addresses[0] + "]:" + port;
            }
            int index = randomIndex(max);
            ServerAddress server = ipv6Servers.get(index);
            if (server == null) {
                return "[" + ipv6Addresses[0] + "]:" + port;
            }
            return server.getAddress(true);
        } else {
            int max = ipv4Servers.size();
            if (max == 0) {
                return ipv4Addresses[0] + ":" + port;
            }
            int index = randomIndex(max);
            ServerAddress server = ipv4Servers.get(index);
            if (server == null) {
                return ipv4Addresses[0] + ":" + port;
            }
            return server.getAddress(false);
        }
    }

    public static synchronized String pickFallbackServer(boolean ipv6) {
        List<ServerAddress> fallbacks = ipv6 ? fallbackIpv6Servers : fallbackIpv4Servers;
        int max = fallbacks.size();
        if (max == 0) {
            return null;
        }
        int index = randomIndex(max);
        ServerAddress fallback = fallbacks.get(index);
        if (fallback == null) {
            return null;
        }
        // Unlike pickServer there is no default: an empty list or a null entry gives null.
        return fallback.getAddress(ipv6);
    }


    /**
     * Makes the same random choice as pickServer but returns only the host, without the port.
     */
    public static synchronized String pickServerHost(boolean ipv6) {
        if (ipv6) {
            int max = ipv6Servers.size();
            if (max == 0) {
                return ipv6Addresses[0];
            }
            int index = randomIndex(max);
            ServerAddress server = ipv6Servers.get(index);
            if (server == null) {
                return ipv6Addresses[0];
            }
            return server.getHost();
        } else {
            int max = ipv4Servers.size();
            if (max == 0) {
                return ipv4Addresses[0];
            }
            int index = randomIndex(max);
            ServerAddress server = ipv4Servers.get(index);
            if (server == null) {
                return ipv4Addresses[0];
            }
            return server.getHost();
        }
    }

    public static synchronized void setFallbackIpv4Servers(List<ServerAddress> serverList) {
        // A null or empty list leaves the current fallbacks as they are. Otherwise the given
        // entries replace them entirely, added to the pool's own list.
        if (serverList != null && serverList.size() > 0) {
            fallbackIpv4Servers.clear();
            fallbackIpv4Servers.addAll(serverList);
        }
    }

    public static synchronized void setFallbackIpv6Servers(List<ServerAddress> serverList) {
        if (serverList != null && serverList.size() > 0) {
            fallbackIpv6Servers.clear();
            fallbackIpv6Servers.addAll(serverList);
        }

    }

    public static synchronized void resetFallbacks() {
        clearFallbackIpv4Servers();
        clearFallbackIpv6Servers();
    }

    private static synchronized void clearFallbackIpv4Servers() {
        fallbackIpv4Servers.clear();
    }

    private static synchronized void clearFallbackIpv6Servers() {
        fallbackIpv6Servers.clear();
    }

    /**
     * Looks only under the current network key, so a record cached on another network is not
     * returned. Gives null for an empty host, an unknown network or an unknown host.
     */
    public static synchronized DnsRecord getCachedRecord(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        Map<String, DnsRecord> carrierRecord = cache.get(NetworkUtil.getNetworkKey());
        if (carrierRecord == null) {
            return null;
        }
        return carrierRecord.get(host);
    }

    public static synchronized void cacheRecord(String host, DnsRecord record) {
        if (TextUtils.isEmpty(host) || record == null) {
            return;
        }
        String networkKey = NetworkUtil.getNetworkKey();
        // A record whose carrier differs from the current network key is dropped, so each
        // network's map holds only records for that network.
        if (!TextUtils.equals(record.getCarrier(), networkKey)) {
            return;
        }
        Map<String, DnsRecord> carrierRecord = cache.get(networkKey);
        if (carrierRecord == null) {
            // Created the first time each network key is used.
            carrierRecord = new ConcurrentHashMap<String, DnsRecord>();
            cache.put(networkKey, carrierRecord);
        }
        // Replaces any earlier record for the host.
        carrierRecord.remove(host);
        carrierRecord.put(host, record);
    }

    /**
     * Records are marked stale in place, not removed, so getCachedRecord still returns them.
     */
    public static synchronized void expireRecords(String carrier) {
        Map<String, DnsRecord> carrierRecord = cache.get(carrier);
        if (carrierRecord != null && !carrierRecord.isEmpty()) {
            for (DnsRecord record : carrierRecord.values()) {
                if (record != null) {
                    record.markStale();
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing is cached or the carrier has no map.
     * Otherwise it returns a copy of that carrier's host names, which is also logged.
     */
    public static synchronized List<String> getCachedDomains(String carrier) {
        List<String> list = null;
        if (cache.size() > 0) {
            Map<String, DnsRecord> carrierRecord = cache.get(carrier);
            if (carrierRecord != null) {
                list = new ArrayList<String>(carrierRecord.keySet());
                HttpDnsLogger.info("updateCached  domainList : " + list.toString());
            }
        }
        return list;
    }

    /**
     * Hands out the live map itself, not a copy.
     */
    public static Map<String, Map<String, DnsRecord>> getCache() {
        return cache;
    }

    /**
     * True only when the configured host whitelist exists and contains host.
     */
    public static boolean isInHostList(String host) {
        List<String> hostList = HttpDnsManager.getInstance().getConfig().getHostWhitelist();
        return hostList != null && hostList.contains(host);
    }

}
