/*
 * Sets the connect timeout for a request's connection and grows it with each retry. It re-reads
 * the SDK configuration through the network client. The timeout is derived from the request's
 * retry count and its previous timeout. The result is stored back on the request, so the next
 * retry builds on it.
 */
package com.aldabex.mobile.fortersdk;

import java.net.HttpURLConnection;

public class ConnectionTimeoutConfigurer implements Marker {
    public final NetworkClient networkClient;
    public final BaseRequest request;

    public ConnectionTimeoutConfigurer(NetworkClient networkClient, BaseRequest request) {
        this.networkClient = networkClient;
        this.request = request;
    }

    public void applyTimeout(HttpURLConnection connection) {
        this.networkClient.refreshConfiguration();
        float backOffMultiplier = this.networkClient.configuration.getNetworkTimeoutBackoffMultiplier();
        int initialTimeout = this.networkClient.configuration.getNetworkInitialSocketTimeout();
        int retryCount = this.request.retryCount.get();
        float currentTimeout = this.request.timeoutMillis;
        // The first attempt uses the configured initial value, and each retry multiplies by 1 plus
        // the multiplier: initial 5000 with multiplier 0.5 gives 5000, 7500, then 11250.
        if (retryCount == 0) {
            currentTimeout = initialTimeout;
        } else if (retryCount > 0) {
            currentTimeout += currentTimeout * backOffMultiplier;
        }
        this.request.timeoutMillis = currentTimeout;
        connection.setConnectTimeout(Math.round(currentTimeout));
        this.networkClient.configuration.getNetworkMaxRetries();
    }
}
