/*
 * Finds out which IP families can reach the resolver service, fetches that service's server list
 * from its /s endpoint, and then runs domain lookups against those servers. resolve can probe an
 * IPv4 and an IPv6 host in parallel and waits for both. resolveByDefault then uses the resulting
 * network mode to choose the /s request and the address filter. notifyStatus records the state
 * code and, on success, hands the servers to ServerPool and clears the caches. The singleton holds
 * the shared availability flags, state and preferred IP type, so resolveHosts returns null until a
 * resolve run has succeeded.
 */
package com.qiyukf.unicorn.httpdns.core;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.listener.HttpDnsListener;
import com.qiyukf.unicorn.httpdns.log.HttpDnsLogger;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;
import com.qiyukf.unicorn.httpdns.model.ServerAddress;
import com.qiyukf.unicorn.httpdns.net.DowngradeController;
import com.qiyukf.unicorn.httpdns.probe.latency.impl.LatencyProbe;
import com.qiyukf.unicorn.httpdns.resolver.HttpDnsConfig;
import com.qiyukf.unicorn.httpdns.resolver.ServerPool;
import com.qiyukf.unicorn.httpdns.resolver.TaskExecutor;
import com.qiyukf.unicorn.httpdns.util.IpUtil;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 域名解析器
 */
public class DnsResolver {
    /**
     * Created lazily; volatile lets the double-checked locking in getInstance publish a fully
     * built instance.
     */
    private volatile static DnsResolver instance;
    /**
     * ipv4是否可用
     */
    private boolean ipv4Available = false;
    /**
     * ipv6是否可用
     */
    private boolean ipv6Available = false;

    /**
     * 当前请求 /s 接口的状态：100 初始，101 成功，102 请求中，103 失败
     */
    private int state = 100;

    /**
     * 是否先探测 IPv4/IPv6 的可用性
     */
    private boolean probeEnabled = false;
    /**
     * 服务端返回的首选 IP 类型
     */
    private String preferredIp = "";

    /**
     * The probe switch is read once here; with a null config probing stays off, and every resolve
     * then assumes IPv4 only.
     */
    private DnsResolver() {
        HttpDnsConfig config = HttpDnsManager.getInstance().getConfig();
        if (config != null) {
            probeEnabled = config.isFallbackEnabled();
        }
    }

    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * 探测网络可用性并获取服务地址
     *
     * @param listener 回调
     * @param hosts hosts
     */
    public final void resolve(final HttpDnsListener listener, final String hosts) {
        // Both flags are cleared first, so a previous run's result cannot leak into this run's
        // network mode.
        ipv4Available = ipv6Available = false;
        // With probing off, IPv4 is simply assumed to work, which gives network mode 1.
        if (!probeEnabled) {
            ipv4Available = true;
            resolveByDefault(listener, hosts);
            return;
        }
        // 探测 IPv4 与 IPv6 的连通性
        final String ipv4Url = ServerPool.pickServerHost(false);
        final String ipv6Url = ServerPool.pickServerHost(true);

        // One count per probe task; the await below blocks the caller until both tasks finish, so
        // resolve is a blocking call.
        CountDownLatch latch = new CountDownLatch(2);
        final LatencyProbe probe = new LatencyProbe();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = probe.measureLatency(ipv4Url);
                // A probe counts only with a real latency (not -1) of at most 2000; for example,
                // 1800 sets the flag and 2500 leaves it false.
                if (result != -1 && result <= 2000) {
                    ipv4Available = true;
                }
                latch.countDown();
            }
        });
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = probe.measureLatency(ipv6Url);
                if (result != -1 && result <= 2000) {
                    ipv6Available = true;
                }
                latch.countDown();
            }
        });

        // If the wait is interrupted, resolution goes on with whatever flags the probes had set by
        // then.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        resolveByDefault(listener, hosts);
    }

    /**
     * 获取地址
     *
     * @param listener 回调
     * @param hosts hosts
     */
    private void resolveByDefault(HttpDnsListener listener, String hosts) {
        // State becomes 102 (in progress) before the request is sent, but only if hosts still
        // matches the manager's current value.
        notifyStatus(null, 102, hosts);

        List<ServerAddress> addresses = new ArrayList<>();

        // Mode 1 asks the IPv4 /s endpoint and keeps IPv4 servers (filter 2). Mode 2 asks the IPv6
        // endpoint and keeps IPv6 servers (filter 1). Mode 3 asks the IPv6 endpoint and keeps all
        // servers. Mode 0 sends nothing and ends in failure.
        switch (getNetworkMode()) {
            case 1:
                addresses = ServerAddress.parseServers(RequestBuilder2.buildServerRequest(false), 2);
                break;
            case 2:
                addresses = ServerAddress.parseServers(RequestBuilder2.buildServerRequest(true), 1);
                break;
            case 3:
                addresses = ServerAddress.parseServers(RequestBuilder2.buildServerRequest(true), 3);
                break;
            default:
                break;
        }

        if (addresses != null && !addresses.isEmpty()) {
            // parseServers gives every address the same top-level prefer value, so reading it from
            // the first entry is enough.
            preferredIp = addresses.get(0).getPrefer();
            notifyStatus(addresses, 101, hosts);
            return;
        }
        notifyStatus(null, 103, hosts);
    }

    private void notifyStatus(List<ServerAddress> addresses, int currentState, String hosts) {
        // A run started for an earlier hosts value is ignored here, so it cannot overwrite the
        // state or the server pool of the current one.
        if (!TextUtils.equals(hosts, HttpDnsManager.getInstance().getHosts())) {
            return;
        }
        state = currentState;
        switch (currentState) {
            case 102:
                HttpDnsLogger.info("HttpDns /s processing");
                break;
            case 103:
                HttpDnsLogger.info("HttpDns /s failed");
                break;
            case 101:
                saveResults(addresses);
                refreshCache();
                HttpDnsLogger.info("HttpDns /s success");
                break;
            default:
                break;
        }
    }

    /**
     * 设置缓存结果
     *
     * @param addresses 地址
     */
    private void saveResults(List<ServerAddress> addresses) {
        // Mode 3 splits the mixed list by address family; an address that passes neither check is
        // dropped.
        switch (getNetworkMode()) {
            case 1:
                ServerPool.setFallbackIpv4Servers(addresses);
                break;
            case 2:
                ServerPool.setFallbackIpv6Servers(addresses);
                break;
            case 3:
                List<ServerAddress> ipv4Address = new ArrayList<>();
                List<ServerAddress> ipv6Address = new ArrayList<>();
                for (ServerAddress address : addresses) {
                    if (IpUtil.isIpv4(address.getHost())) {
                        ipv4Address.add(address);
                    }
                    if (IpUtil.isIpv6(address.getHost())) {
                        ipv6Address.add(address);
                    }
                }
                ServerPool.setFallbackIpv4Servers(ipv4Address);
                ServerPool.setFallbackIpv6Servers(ipv6Address);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新缓存
     */
    private static void refreshCache() {
        // A new server list resets the downgrade tracking and clears the manager's cache.
        DowngradeController.getInstance().reset();
        HttpDnsManager.getInstance().clearCache();
    }

    /**
     * Desc: Domain name resolution DNS
     *
     * @param hosts host list
     * @param listener callback
     * return HttpResponse
     */
    public final HttpResponse resolveHosts(List<String> hosts, HttpDnsListener listener) {
        // No request is made and null is returned unless the last /s call succeeded (101), the
        // network is up, and downgrade control is not frozen.
        if (state != 101) {
            return null;
        }

        if (NetworkUtil.isNetworkUnavailable()) {
            return null;
        }

        if (DowngradeController.getInstance().isFrozen()) {
            return null;
        }

        boolean isIpv6;
        int networkMode = getNetworkMode();
        // Mode 2 goes on only if the server prefers "ipv6". Mode 3 uses IPv6 when it is preferred
        // and not downgraded. Modes 1 and 0 request over IPv4.
        switch (networkMode) {
            case 2:
                if (!TextUtils.equals(preferredIp, "ipv6")) {
                    return null;
                }
                isIpv6 = true;
                break;
            case 3:
                isIpv6 = TextUtils.equals(preferredIp, "ipv6") && !DowngradeController.getInstance().isDowngraded();
                break;
            default:
                isIpv6 = false;
                break;
        }

        HttpResponse response = RequestBuilder2.buildDomainRequest(hosts, isIpv6, listener);

        // 记录解析失败的时间
        if (response == null) {
            // A failed lookup records a trigger with the current time. Code 100 is used when the
            // failure came from the dual-stack, IPv6-preferred path (the same test as mode 3
            // above) and code 101 is used otherwise.
            long dnsRquestTime = System.currentTimeMillis();
            if (networkMode == 3 && TextUtils.equals(preferredIp, "ipv6") && !DowngradeController.getInstance().isDowngraded()) {
                // 双栈且首选 IPv6 时解析失败
                DowngradeController.getInstance().recordTrigger(dnsRquestTime, 100);
            } else {
                // 其他情况下解析失败
                DowngradeController.getInstance().recordTrigger(dnsRquestTime, 101);
            }
        }
        return response;
    }

    /**
     * 获取网络模式：3 双栈，2 仅 IPv6，1 仅 IPv4，0 不可用
     */
    public final int getNetworkMode() {
        // For example, both flags true gives 3, only IPv6 gives 2, and neither gives 0.
        if (ipv6Available && ipv4Available) {
            return 3;
        } else if (ipv6Available) {
            return 2;
        } else if (ipv4Available) {
            return 1;
        }
        return 0;
    }

}
