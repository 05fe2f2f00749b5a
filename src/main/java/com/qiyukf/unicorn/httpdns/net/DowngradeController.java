/*
 * Tracks an IPv6-to-IPv4 downgrade flag and a 20-second freeze, switched by trigger codes that
 * arrive in quick succession. recordTrigger compares each call with the previously stored
 * timestamp, and the synchronized methods share this state across threads.
 */
package com.qiyukf.unicorn.httpdns.net;

import com.qiyukf.unicorn.httpdns.log.HttpDnsLogger;

import java.util.LinkedList;
import java.util.List;

public class DowngradeController {

    private static volatile DowngradeController instance;

    private long freezeStartMillis = -1;
    private boolean downgraded = false;

    private List<Long> recentTriggers;


    private DowngradeController() {
        recentTriggers = new LinkedList<Long>();
    }

    public static DowngradeController getInstance() {
        if (instance == null) {
            synchronized (DowngradeController.class) {
                if (instance == null) {
                    instance = new DowngradeController();
                }
            }
        }
        return instance;
    }

    public final synchronized boolean isFrozen() {
        long now = System.currentTimeMillis();
        // -1 means no freeze has started; otherwise the controller is frozen for 20000 ms after
        // the freeze trigger.
        return freezeStartMillis != -1 && (now - freezeStartMillis) < 20000;
    }

    public final synchronized void recordTrigger(long now, int trigger) {
        if (recentTriggers == null) {
            return;
        }

        final int freeze = 101;
        final int downgrade = 100;
        final int terminator = 1000;

        // The list holds at most one timestamp, and a first call only records it.
        if (recentTriggers.size() <= 0) {
            recentTriggers.add(now);
            return;
        }

        // Example: calls at t=0 and t=1500 only move the stored time to 1500. Calls at t=0 and
        // t=400 act on the second call's code: 100 sets the downgrade, 101 starts a freeze and
        // clears the downgrade. The list is then emptied.
        if ((now - recentTriggers.get(0)) >= terminator) {
            recentTriggers.remove(0);
            recentTriggers.add(now);
            return;
        }

        switch (trigger) {
            case downgrade:
                downgraded = true;
                HttpDnsLogger.warn("trigger downgrade:ipv6 --> ipv4");
                break;

            case freeze:
                freezeStartMillis = now;
                downgraded = false;
                HttpDnsLogger.warn("trigger freeze:20000ms");
            default:
                // zero impl
                break;
        }
        recentTriggers.clear();

    }

    public final synchronized boolean isDowngraded() {
        return downgraded;
    }

    public final synchronized void reset() {
        freezeStartMillis = -1;
        downgraded = false;
    }
}
