/*
 * Reports the device's active network as a label string. On API 23 and later it reads the
 * capabilities of the active network. Otherwise, or when that path finds nothing, it falls back to
 * the older NetworkInfo type check. A missing ConnectivityManager or any exception yields
 * "FAILURE".
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

public class NetworkUtils {

    private static final String NETWORK_TYPE_BLUETOOTH = "Bluetooth";
    private static final String NETWORK_TYPE_OFFLINE = "Offline";
    private static final String NETWORK_TYPE_MOBILE = "Mobile";
    private static final String NETWORK_TYPE_ETHERNET = "Ethernet";
    private static final String NETWORK_TYPE_FAILED = "FAILURE";
    private static final String NETWORK_TYPE_WIFI = "WiFi";
    private static final String NETWORK_TYPE_VPN = "VPN";
    private static final String NETWORK_TYPE_WIFI_AWARE = "WiFiAware";
    private static final String NETWORK_TYPE_LW_PAN = "LoWPAN";

    /**
     * Returns a single label such as "WiFi", "Offline" or "FAILURE", or several transport labels
     * joined by underscores.
     */
    public static String getNetworkType(final Context context) {
        try {
            ConnectivityManager connectivityManager = SystemServices.getConnectivityManager(context);

            if(connectivityManager != null) {
                // API 23
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network active = connectivityManager.getActiveNetwork();

                    // A null active network or null capabilities also fall through to the
                    // NetworkInfo fallback below.
                    if(active != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(active);

                        if(capabilities != null) {
                            // A network without the internet capability counts as offline even if
                            // it has transports.
                            if(!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                return NETWORK_TYPE_OFFLINE;
                            } else {
                                // Labels are added in a fixed order, so a cellular network routed
                                // through a VPN yields "Mobile_VPN".
                                ArrayList<String> networkTypes = new ArrayList<>();

                                if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                    networkTypes.add(NETWORK_TYPE_MOBILE);
                                }

                                if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    networkTypes.add(NETWORK_TYPE_WIFI);
                                }

                                if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                                    networkTypes.add(NETWORK_TYPE_BLUETOOTH);
                                }

                                if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                                    networkTypes.add(NETWORK_TYPE_ETHERNET);
                                }

                                if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                    networkTypes.add(NETWORK_TYPE_VPN);
                                }

                                // The Wi-Fi Aware transport constant exists only from API 26,
                                // hence the extra version guard.
                                if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                                        networkTypes.add(NETWORK_TYPE_WIFI_AWARE);
                                    }
                                }


                                // The LoWPAN transport is checked only from API 27.
                                if(Build.VERSION_CODES.O_MR1 <= Build.VERSION.SDK_INT) {
                                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                                        networkTypes.add(NETWORK_TYPE_LW_PAN);
                                    }
                                }

                                // If the network has the internet capability but none of the
                                // transports listed here, the list stays empty and control drops
                                // to the NetworkInfo fallback.
                                if(networkTypes.size() > 0) {
                                    return TextUtils.join("_", networkTypes);
                                }
                            }
                        }
                    }
                }

                // Fallback to the pre API 23 network info
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                // A network that is present but not connected is reported as offline, the same as
                // a missing one.
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return NETWORK_TYPE_MOBILE;
                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return NETWORK_TYPE_WIFI;
                    } else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                        return NETWORK_TYPE_BLUETOOTH;
                    } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        return NETWORK_TYPE_ETHERNET;
                    } else if (info.getType() == ConnectivityManager.TYPE_VPN) {
                        return NETWORK_TYPE_VPN;
                    } else {
                        // Connected networks of any other type are also reported as Offline.
                        return NETWORK_TYPE_OFFLINE;
                    }
                } else {
                    return NETWORK_TYPE_OFFLINE;
                }
            } else {
                // Without a ConnectivityManager from SystemServices, the network type cannot be
                // read.
                return NETWORK_TYPE_FAILED;
            }
        } catch (Exception e) {
            // Any exception thrown while querying is reported the same way as a missing manager.
            return NETWORK_TYPE_FAILED;
        }
    }
}
