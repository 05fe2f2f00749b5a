/*
 * Chooses a round-trip-time measurer by trying each module against the first IPv4 server address,
 * highest priority first, and keeping the first one that returns a non-negative delay. selected is
 * only set once runSpeedTest has run, and ServerAddresses.ipv4Addresses needs at least one entry.
 */
package com.qiyukf.unicorn.httpdns.resolve.speedtest;

import com.qiyukf.unicorn.httpdns.resolver.ServerAddresses;
import com.qiyukf.unicorn.httpdns.log.HttpDnsLogger;
import com.qiyukf.unicorn.httpdns.resolve.speedtest.impl.PingSpeedTest;
import com.qiyukf.unicorn.httpdns.resolve.speedtest.impl.TcpSpeedTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SpeedTestManager {

    private List<SpeedTestModule> modules;
    private SpeedTestModule selected;

    public SpeedTestManager() {
        modules = new ArrayList<>();
        modules.add(new PingSpeedTest());
        modules.add(new TcpSpeedTest());
    }

    public final void runSpeedTest() {
        Collections.sort(modules, new Comparator<SpeedTestModule>() {
            @Override
            public int compare(SpeedTestModule o1, SpeedTestModule o2) {
                // Subtracting o1 from o2 sorts by descending priority; e.g. priorities 3 and 5
                // give 5 - 3 = 2, so the module with 5 comes first.
                return o2.getPriority() - o1.getPriority();
            }
        });
        // fallback when no module gets a result
        selected = modules.get(0);

        String ip = ServerAddresses.ipv4Addresses[0];
        for (SpeedTestModule module : modules) {
            HttpDnsLogger.log("测速模块 " + module.getClass().getSimpleName() + " 启动, 优先级： " + module.getPriority() + ", ip 地址 " + ip);
            int delay = module.measure(ip);
            HttpDnsLogger.log("测速模块 " + module.getClass().getSimpleName() + " 结束, 测速 RTT = " + delay);
            // A delay of 0 counts as success, while a negative delay moves on to the next module.
            // If every module fails, the highest-priority default stays selected.
            if (delay >= 0) {
                selected = module;
                HttpDnsLogger.log("SpeedTest = " + selected.getClass().getSimpleName());
                return;
            }
        }
    }
}
