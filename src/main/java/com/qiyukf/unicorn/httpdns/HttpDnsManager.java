/*
 * Provides one process-wide HttpDnsManager, created when getInstance first loads the holder class.
 * init must be called before the speed-test manager, local store and IP cache exist. It runs the
 * speed test on the caller's thread before building the store from the given Context.
 */
package com.qiyukf.unicorn.httpdns;

import android.content.Context;

import com.qiyukf.unicorn.httpdns.listener.EventListener;
import com.qiyukf.unicorn.httpdns.resolve.cache.IpCache;
import com.qiyukf.unicorn.httpdns.resolve.speedtest.SpeedTestManager;
import com.qiyukf.unicorn.httpdns.resolve.store.LocalStore;
import com.qiyukf.unicorn.httpdns.resolver.HttpDnsConfig;

public final class HttpDnsManager implements EventListener {

    private SpeedTestManager speedTestManager;
    private LocalStore localStore;
    private IpCache ipCache;
    private HttpDnsConfig config = HttpDnsConfig.Builder.createDefault();
    private String hosts = "";

    private HttpDnsManager() {
    }

    private static final class SingletonHolder {
        private static final HttpDnsManager instance = new HttpDnsManager();
    }

    public static HttpDnsManager getInstance() {
        return SingletonHolder.instance;
    }

    public final void init(final Context context) {
        speedTestManager = new SpeedTestManager();
        speedTestManager.runSpeedTest();

        localStore = new LocalStore(context);
        ipCache = new IpCache();
    }

    public final HttpDnsConfig getConfig() {
        return config;
    }

    public final String getHosts() {
        return hosts;
    }

    public final void clearCache() {
        if (ipCache != null) {
            ipCache.clear();
        }
    }
}
