/*
 * Event of type "app/network_conf" describing the Wi-Fi networks saved on the device;
 * collectWifiConfigs fills data. Collection is skipped when the remote feature config has
 * priority. Otherwise it builds one JSON entry per saved network, plus totals of validated,
 * hidden, enterprise, custom and metered networks and summed associations. Non-public
 * WifiConfiguration fields are reached by reflection, looked up once per call. Any field that is
 * missing or unreadable is left out of the entry. getData, toJson and toSanitizedJson all work on
 * a deep copy of data.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConfigEvent implements FilterableEvent {
    /**
     * Holds -1 until a constructor sets it.
     */
    public long timestamp = -1;
    /**
     * Set by the constructors, then replaced as a whole by collectWifiConfigs whenever it gets
     * past the priority check.
     */
    public JSONObject data = null;

    public void collectWifiConfigs(final Context context) {
		//check if event is filtered out
		FeatureConfig fc = RemoteConfig.findConfig("app/network_conf");
		// When the feature config has priority the method returns before touching data, so data
		// keeps its earlier object, such as the empty one from the one-argument constructor.
		if (fc != null && fc.hasPriority()) {
			return;
		}

		JSONObject ret = new JSONObject();
        // Any throwable stops the walk, but data is still set to the partly built object. An error
        // inside the loop therefore leaves the totals unwritten.
        try {
            final WifiManager wifi = SystemServices.getWifiManager(context.getApplicationContext());
            // A missing WifiManager still stores an empty object, with no networks and no totals.
            if (wifi == null) {
                this.data = ret;
                return;
            }
            List<WifiConfiguration> confNets = wifi.getConfiguredNetworks();

            JSONArray confNetsJson = new JSONArray();
            ret.put("networks", confNetsJson);

            int meteredCount = 0;
            int hiddenCount = 0;
            int associationCount = 0;
            int customCount = 0;
            int validatedCount = 0;
            int enterpriseCount = 0;

            // getConfiguredNetworks may return null. Then the network array stays empty, but the
            // totals are still written, all zero.
            if (confNets != null) {
                Field creatorField = null;
                try {
                    // getField finds only public members. A failed lookup leaves the Field null,
                    // and that key is then left out for every network.
                    creatorField = WifiConfiguration.class.getField("creatorName");
                } catch (Throwable t) {
                }
                Field lastUpdateField = null;
                try {
                    lastUpdateField = WifiConfiguration.class.getField("lastUpdateName");
                } catch (Throwable t) {
                }
                Field validatedField = null;
                try {
                    validatedField = WifiConfiguration.class.getField("validatedInternetAccess");
                } catch (Throwable t) {
                }
                Field numAssocField = null;
                try {
                    numAssocField = WifiConfiguration.class.getField("numAssociation");
                } catch (Throwable t) {
                }
                Field meteredHintField = null;
                try {
                    meteredHintField = WifiConfiguration.class.getField("meteredHint");
                } catch (Throwable t) {
                }

                for (WifiConfiguration conf : confNets) {
                    JSONObject confJson = new JSONObject();
                    confJson.put("ssid", conf.SSID);
                    // Hidden, enterprise and metered flags are written only when true, so a
                    // missing key means false.
                    if (conf.hiddenSSID) {
                        hiddenCount ++;
                        confJson.put("hidden", conf.hiddenSSID);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // An enterprise config whose EAP method is NONE is neither marked nor
                        // counted.
                        boolean enterprise = conf.enterpriseConfig != null && conf.enterpriseConfig.getEapMethod() != WifiEnterpriseConfig.Eap.NONE;
                        if (enterprise) {
                            enterpriseCount ++;
                            confJson.put("enterprise", enterprise);
                        }
                    }

                    // Proxy details are read only above API 25. They become a three-item array of
                    // host, port and comma-joined exclusions, with an empty string when there are
                    // none. Host h, port 8080 and exclusions a and b give ["h",8080,"a,b"].
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        ProxyInfo proxyInfo = conf.getHttpProxy();
                        if (proxyInfo != null) {
                            List proxyList = Arrays.asList(proxyInfo.getHost(),
                                    proxyInfo.getPort(),
                                    proxyInfo.getExclusionList() != null ?
                                            CryptoUtils.join(proxyInfo.getExclusionList(), ',') : "");
                            final JSONArray jsonTuple = new JSONArray(proxyList);
                            confJson.put("proxy", jsonTuple);
                        }
                    }

                    boolean hasCustom = false;
                    if (creatorField != null) {
                        try {
                            String creator = (String)creatorField.get(conf);
                            // A creator counts as custom unless it is null, the text "null", or
                            // the system uid string. A creator that is not custom is put as null,
                            // which removes the key.
                            if (creator != null && !"null".equals(creator) && !"android.uid.system:1000".equals(creator)) {
                                hasCustom = true;
                                customCount ++;
                            } else {
                                creator = null;
                            }
                            confJson.put("creator", creator);
                        } catch (Throwable t) {
                        }
                    }
                    if (lastUpdateField != null) {
                        try {
                            String lastModifier = (String)lastUpdateField.get(conf);
                            if (lastModifier != null && !"null".equals(lastModifier) && !"android.uid.system:1000".equals(lastModifier)) {
                                // customCount rises at most once per network. A network with both
                                // a custom creator and a custom last modifier adds 1, not 2.
                                if (!hasCustom) {
                                    customCount ++;
                                }
                            } else {
                                lastModifier = null;
                            }
                            confJson.put("lastModifier", lastModifier);
                        } catch (Throwable t) {
                        }
                    }

                    if (validatedField != null) {
                        try {
                            boolean validated = validatedField.getBoolean(conf);
                            confJson.put("validated", validated);
                            if (validated) {
                                validatedCount ++;
                            }
                        } catch (Throwable t) {
                        }
                    }

                    JSONArray security = new JSONArray();
                    // KeyMgmt.strings maps each bit index to its name, so a config with only the
                    // WPA_PSK bit set yields ["WPA_PSK"].
                    for (int i = 0; i < WifiConfiguration.KeyMgmt.strings.length; i ++) {
                        if (conf.allowedKeyManagement.get(i)) {
                            String name = WifiConfiguration.KeyMgmt.strings[i];
                            security.put(name);
                        }
                    }
                    confJson.put("security", security);

                    if (numAssocField != null) {
                        try {
                            int numAssociations = numAssocField.getInt(conf);
                            // The total is a sum over all networks: per-network counts of 3 and 4
                            // give 7.
                            associationCount += numAssociations;
                            confJson.put("associations", numAssociations);
                        } catch (Throwable t) {
                        }
                    }

                    if (meteredHintField != null) {
                        try {
                            boolean meteredHint = meteredHintField.getBoolean(conf);
                            if (meteredHint) {
                                meteredCount++;
                                confJson.put("meteredHint", meteredHint);
                            }
                        } catch (Throwable t) {
                        }
                    }

                    confNetsJson.put(confJson);
                }
            }

            ret.put("validatedNetwork", validatedCount);
            ret.put("hidden", hiddenCount);
            ret.put("enterprise", enterpriseCount);
            ret.put("custom", customCount);
            ret.put("meteredHint", meteredCount);
            ret.put("associations", associationCount);
        } catch (Throwable t) {
        }

        this.data = ret;
        return;
    }

    @Override
    public JSONObject getData() {
        JSONObject deepCopy = null;
        try {
            deepCopy = new JSONObject(data.toString());
        } catch (JSONException e) {
            // On a parse failure the error is reported through SdkManager and null is returned, so
            // toJson leaves out "data" and toSanitizedJson returns null.
            SdkManager.instance.trackEventWithValue(String.format("Failed converting to JSON event %s", getType()), e.toString());
        }
        return deepCopy;
    }

    public NetworkConfigEvent(long timestamp) {
        this(timestamp, new JSONObject());
    }

    public NetworkConfigEvent(long timestamp, JSONObject data) {
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getType() {
        return "app/network_conf";
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("type", "app/network_conf");
            json.put("data", getData());
        }
        catch (JSONException e) {
            NetworkConfigEvent.class.toString();
        }

        return json;
    }

    @Override
    public JSONObject toSanitizedJson() {
        // Unlike toJson, this returns the bare data copy with no type wrapper.
        return getData();
    }
}
