/*
 * Reacts to connectivity-change broadcasts once the SDK is initialized. Each broadcast flushes
 * queued events unless the network throttler asks to reduce networking, and always sends a network
 * event. It then works out whether an internet-capable cellular, Wi-Fi or Ethernet link is active.
 * When that goes from unavailable to available it calls onInternetAvailable, and in every
 * initialized case it stores the new state in the SDK configuration.
 */
package com.aldabex.mobile.fortersdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Listen to network connection changes and notify when there's active internet connection
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    public static final IntentFilter CONNECTIVITY_FILTER = (new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    /**
     * Registration flag. This class only ever sets it to false, so whatever code registers or
     * unregisters the receiver must keep it in step.
     */
    public boolean isRegistered = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        final AldabexSdk sdk = AldabexSdk.instance;

        if (!sdk.isInitialized()) {
            return;
        }
        NetworkThrottler throttler;
        // The throttler singleton is read under its class lock; the check itself runs outside the
        // lock.
        synchronized (NetworkThrottler.class) {
            throttler = NetworkThrottler.instance;
        }
        boolean isStarved = throttler.shouldReduceNetworking();

        if (!isStarved) {
            SdkEvents.flushEvents(context);
        }
        SdkEvents.sendNetworkEvent(context);
        boolean isConnected = false;

        // Any failure while querying connectivity leaves isConnected false.
        try {
            ConnectivityManager cm = SystemServices.getConnectivityManager(context);
            if (cm != null) {
                final Network network;
                final NetworkCapabilities nc;
                // On API 23 and above the active network's capabilities are used. Older devices,
                // or a missing active network or capabilities, fall back to the NetworkInfo check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (network = cm.getActiveNetwork()) != null
                        && (nc = cm.getNetworkCapabilities(network)) != null) {
                    // Internet capability alone is not enough: the transport must also be
                    // cellular, Wi-Fi or Ethernet, so other transports count as disconnected.
                    isConnected = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                } else {
                    final NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected() && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ||
                            activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                            activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET);
                }
            }
        } catch (Exception e) {
        }


        // The old flag is read before it is overwritten, so onInternetAvailable fires only on a
        // false-to-true change. A false then true sequence fires once; true then true does not.
        if (sdk.isInitialized()) {
            if (!sdk.configuration.isInternetAvailable() && isConnected) {
                sdk.onInternetAvailable();
            }

            sdk.configuration.setInternetAvailable(isConnected);
        }
    }

    public ConnectivityChangeReceiver() {
        this.isRegistered = false;
    }
}
