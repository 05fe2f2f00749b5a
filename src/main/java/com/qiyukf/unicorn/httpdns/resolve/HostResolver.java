/*
 * Measures the round-trip time of each IP in a DnsRecord on a 10-thread pool and writes the ranked
 * IPs back into that record. resolve picks which IP lists to probe from the current network mode
 * and seeds the record's count of outstanding probes. testIps queues one task per IP. Each task,
 * under the shared static lock, adds its probe to a per-call result list, copies that list's order
 * into the record and saves it through ServerPool. clearHost takes the same lock, expires the
 * records kept under its key and drops their probes from pendingIps, so their queued or running
 * tasks drop their results; other records' probes go on.
 */
package com.qiyukf.unicorn.httpdns.resolve;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.core.DnsResolver;
import com.qiyukf.unicorn.httpdns.model.DnsRecord;
import com.qiyukf.unicorn.httpdns.model.IpProbe;
import com.qiyukf.unicorn.httpdns.resolver.ServerPool;
import com.qiyukf.unicorn.httpdns.resolve.speedtest.impl.PingSpeedTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostResolver {

    /**
     * Static monitor shared by every probe task and clearHost, so result updates, counter
     * decrements and clearing never interleave.
     */
    private static final byte[] lock = new byte[1];

    private static volatile HostResolver instance;
    private PingSpeedTest speedTest = new PingSpeedTest();
    /**
     * Holds the probes that are queued or running, each with its record; a task whose probe is no
     * longer here returns without touching the record, which is how clearHost cancels work.
     */
    private volatile Map<IpProbe, DnsRecord> pendingIps = new ConcurrentHashMap<>();
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    private HostResolver() {

    }

    public static HostResolver getInstance() {
        if (null == instance) {
            synchronized (HostResolver.class) {
                if (null == instance) {
                    instance = new HostResolver();
                }
            }
        }
        return instance;
    }

    public final void resolve(DnsRecord dnsRecord) {
        if (dnsRecord == null) {
            return;
        }

        List<String> ipv4Ips = dnsRecord.getIpv4Ips();
        List<String> ipv6Ips = dnsRecord.getIpv6Ips();
        final int ipv4Size = ipv4Ips == null ? 0 : ipv4Ips.size();
        final int ipv6Size = ipv6Ips == null ? 0 : ipv6Ips.size();
        final List<IpProbe> result = new ArrayList<>();

        // Mode 1 probes only IPv4, mode 2 only IPv6, and mode 3 both with IPv6 first; any other
        // mode returns without probing. The value passed to setIpv6ScoreDelay is the number of
        // probes to wait for, e.g. 2 IPv4 plus 3 IPv6 in mode 3 gives 5.
        switch (DnsResolver.getInstance().getNetworkMode()) {
            case 1:
                dnsRecord.setIpv6ScoreDelay(ipv4Size);
                break;

            case 2:
                dnsRecord.setIpv6ScoreDelay(ipv6Size);
                testIps(dnsRecord, ipv6Ips, result, 0);
                return;

            case 3:
                String prefer = dnsRecord.getPrefer();
                int delay = dnsRecord.getIpv4ScoreDelay();
                dnsRecord.setIpv6ScoreDelay(ipv4Size + ipv6Size);
                testIps(dnsRecord, ipv6Ips, result, 0);
                // When the record prefers ipv6, IPv4 probes get getIpv4ScoreDelay added to their
                // RTT so they rank behind IPv6 ones of similar speed; otherwise the switch breaks
                // to the IPv4 probe below with no offset.
                if (TextUtils.equals(prefer, "ipv6")) {
                    testIps(dnsRecord, ipv4Ips, result, delay);
                    return;
                }
                break;

            default:
                return;
        }

        testIps(dnsRecord, ipv4Ips, result, 0);
    }

    private void testIps(final DnsRecord dnsRecord, List<String> ipList, final List<IpProbe> result, final int offset) {
        if (ipList == null || ipList.isEmpty()) {
            return;
        }

        for (final String ip : ipList) {
            final IpProbe probe = new IpProbe(ip);
            try {
                // The probe is registered before its task is submitted, so the task's pending
                // check finds it.
                pendingIps.put(probe, dnsRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    if (TextUtils.isEmpty(ip) || !pendingIps.containsKey(probe)) {
                        return;
                    }

                    // The offset is added after measuring, e.g. 150 ms measured plus a 300 ms
                    // offset ranks as 450.
                    final int measured = speedTest.measure(ip);
                    final int rtt = measured == -1 ? -1 : measured + offset;
                    synchronized (lock) {
                        // the host may have been cleared while measuring
                        if (!pendingIps.containsKey(probe)) {
                            return;
                        }

                        // Only RTTs up to 2000 ms are kept: 450 is added to result, while 2200 is
                        // discarded but still counts toward the decrement below.
                        if (rtt != -1 && rtt <= 2000) {
                            probe.setRtt(rtt);
                            result.add(probe);
                            // Sorting by ascending RTT means the list handed to setExcludedIps
                            // starts with the fastest IP.
                            Collections.sort(result, new Comparator<IpProbe>() {
                                @Override
                                public int compare(IpProbe o1, IpProbe o2) {
                                    if (o1 == null || o2 == null) {
                                        return 0;
                                    }

                                    if (o1.getRTT() == -1) {
                                        return -1;
                                    }
                                    if (o2.getRTT() == -1) {
                                        return 1;
                                    }
                                    return o1.getRTT() - o2.getRTT();
                                }
                            });

                            List<String> excludedIps = null;
                            if (result != null && !result.isEmpty()) {
                                excludedIps = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    IpProbe ipProbe = result.get(i);
                                    if (ipProbe != null) {
                                        excludedIps.add(ipProbe.getIp());
                                    }
                                }
                            }
                            dnsRecord.setExcludedIps(excludedIps);
                        }

                        // Every task that reaches this point decrements the counter whether or not
                        // its probe was kept, and markStale is called once it reaches 0; tasks
                        // that returned early skip the decrement.
                        int ipCount = dnsRecord.getIpv6ScoreDelay() - 1;
                        dnsRecord.setIpv6ScoreDelay(ipCount);
                        if (ipCount <= 0) {
                            dnsRecord.markStale();
                        }

                        // The record is saved after every probe, so the stored ordering grows as
                        // probes finish.
                        ServerPool.cacheRecord(dnsRecord.getDomain(), dnsRecord);
                        pendingIps.remove(probe);
                    }
                }
            });
        }
    }

    /**
     * Holding lock lets a task already inside its critical section finish first; every later task
     * of an expired record then finds its probe gone and returns.
     */
    public final void clearHost(String host) {
        synchronized (lock) {
            ServerPool.expireRecords(host);
            for (Iterator<DnsRecord> records = pendingIps.values().iterator(); records.hasNext(); ) {
                if (TextUtils.equals(records.next().getCarrier(), host)) records.remove();
            }
        }
    }
}
