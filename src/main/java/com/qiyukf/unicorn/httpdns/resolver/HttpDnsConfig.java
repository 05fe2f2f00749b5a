/*
 * Holds the resolver settings, built through a nested Builder and exposed only by getters. The
 * Builder's initializer block sets every default and its fluent methods change a few fields. build
 * passes the builder to the private constructor, which copies each field across. Other classes
 * read the config from the global manager, e.g. the retry values in DnsLookup and the timeout and
 * response provider in HttpRequester.
 */
package com.qiyukf.unicorn.httpdns.resolver;

import com.qiyukf.unicorn.httpdns.listener.EventListener;
import com.qiyukf.unicorn.httpdns.filter.RequestFilter;
import com.qiyukf.unicorn.httpdns.net.ResponseProvider;

import java.util.ArrayList;
import java.util.List;

public final class HttpDnsConfig {
    private RequestFilter requestFilter;
    private ResponseProvider responseProvider;
    private EventListener eventListener;
    private List<String> hostWhitelist;
    private List<String> preResolveHosts;
    private String accountId;

    private int timeoutMillis;
    private int retryIntervalMillis;
    private int maxRetries;
    private long cacheExpireMillis;

    private boolean ipv6Enabled;
    private boolean preloadEnabled;
    private boolean cacheEnabled;
    private boolean retryEnabled;
    private boolean strictMode;
    private boolean httpsOnly;
    private boolean fallbackEnabled;

    private HttpDnsConfig(Builder builder) {
        this.ipv6Enabled = builder.ipv6Enabled;
        this.cacheEnabled = builder.cacheEnabled;
        this.preloadEnabled = builder.preloadEnabled;
        this.cacheExpireMillis = builder.cacheExpireMillis;
        // The lists are passed by reference, so the config and the builder that built it share the
        // same list objects.
        this.hostWhitelist = builder.hostWhitelist;
        this.preResolveHosts = builder.preResolveHosts;
        this.timeoutMillis = builder.timeoutMillis;
        this.requestFilter = builder.requestFilter;
        this.responseProvider = builder.responseProvider;
        this.retryIntervalMillis = builder.retryIntervalMillis;
        this.maxRetries = builder.maxRetries;
        this.retryEnabled = builder.retryEnabled;
        this.strictMode = builder.strictMode;
        this.eventListener = builder.eventListener;
        this.httpsOnly = builder.httpsOnly;
        this.accountId = builder.accountId;
        this.fallbackEnabled = builder.fallbackEnabled;
    }


    public final boolean isIpv6Enabled() {
        return ipv6Enabled;
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public final boolean isStrictMode() {
        return strictMode;
    }

    public final long getCacheExpireMillis() {
        return cacheExpireMillis;
    }

    public final List<String> getPreResolveHosts() {
        return preResolveHosts;
    }

    public final List<String> getHostWhitelist() {
        return hostWhitelist;
    }

    public final int getTimeoutMillis() {
        return timeoutMillis;
    }

    public final ResponseProvider getResponseProvider() {
        return responseProvider;
    }

    public final EventListener getEventListener() {
        return eventListener;
    }

    public final int getRetryIntervalMillis() {
        return retryIntervalMillis;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * Always false; no field controls it.
     */
    public final boolean isScopeEnabled() {
        return false;
    }

    public final long getUserDefinedTtl() {
        // Converts a positive expiry in milliseconds to seconds, e.g. the one-day value 86400000
        // becomes 86400; zero or a negative value, such as the default -2, is returned unchanged.
        return cacheExpireMillis > 0 ? cacheExpireMillis / 1000 : cacheExpireMillis;
    }

    public final boolean isFallbackEnabled() {
        return fallbackEnabled;
    }


    /**
     * Only enableIpv6 and setCacheExpireOneDay change fields here; every other setting keeps the
     * default from the initializer block.
     */
    public final static class Builder {
        private RequestFilter requestFilter;
        private ResponseProvider responseProvider;
        private EventListener eventListener;
        private List<String> hostWhitelist;
        private List<String> preResolveHosts;
        private String accountId;

        private int timeoutMillis;
        private int retryIntervalMillis;
        private int maxRetries;
        private long cacheExpireMillis;

        private boolean ipv6Enabled;
        private boolean preloadEnabled;
        private boolean cacheEnabled;
        private boolean retryEnabled;
        private boolean strictMode;
        private boolean httpsOnly;
        private boolean fallbackEnabled;

        {
            // Defaults: a 12000 ms timeout, retries off with 5 attempts 3000 ms apart, both lists
            // empty, and the expiry at -2 until a method sets it.
            this.timeoutMillis = 12000;
            this.ipv6Enabled = false;
            this.preloadEnabled = false;
            this.cacheEnabled = false;
            this.cacheExpireMillis = -2;
            this.hostWhitelist = new ArrayList<String>(8);
            this.preResolveHosts = new ArrayList<String>(8);
            this.retryIntervalMillis = 3000;
            this.maxRetries = 5;
            this.retryEnabled = false;
            this.strictMode = false;
            this.httpsOnly = false;
            this.fallbackEnabled = false;
        }

        /**
         * 打开IPV6功能
         */
        public final Builder enableIpv6() {
            this.ipv6Enabled = true;
            return this;
        }

        /**
         * 设置缓存时间为一天
         */
        public final Builder setCacheExpireOneDay() {
            // 86400000 ms fits in an int, so the product does not overflow before it is widened to
            // long.
            this.cacheExpireMillis = 1000 * 60 * 60 * 24;
            return this;
        }


        /**
         * 使用上述配置新建HttpDnsConfig实例，以填写的配置为准
         */
        public final HttpDnsConfig build() {
            // Each call creates a separate config from the builder's current state.
            return new HttpDnsConfig(this);
        }

        /**
         * 使用HttpDns的默认配置新建HttpDnsConfig实例
         */
        public final static HttpDnsConfig createDefault() {
            // Same as building an unchanged builder, so every setting has its initializer default.
            return new Builder().build();
        }

    }
}
