/*
 * Reads DRM capabilities for three crypto schemes, as directed by the remote "dri" rules, and
 * returns them as JSON. collectDrmInfo looks up a config object for each scheme. probeDrmScheme
 * opens a MediaDrm for each supported scheme, once per requested security level where the config
 * asks for that, and hands it to collectSchemeInfo. collectSchemeInfo reads named properties and,
 * on API 28+, metrics through readProperties, which applies each entry's type, device filter and
 * JsonValues value filters before storing. Every MediaDrm is freed through closeDrm, and
 * listDrmEngines separately lists engine names from DrmManagerClient. Failures are swallowed or
 * stored as an "error" string, so partial results come back.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrmInfoCollector {
    /**
     * Scheme identifiers passed to MediaDrm; collectDrmInfo pairs each with its own config key and
     * minimum SDK level.
     */
    public static final UUID clearKeyUuid = new UUID(-2129748144642739255L, 8654423357094679310L);
    public static final UUID widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
    public static final UUID playReadyUuid = new UUID(-7348484286925749626L, -6083546864340672619L);

    /**
     * Returns null when there are no "dri" rules. Otherwise it returns an object keyed wV, cK and
     * pR. probeDrmScheme never returns null, so every configured scheme appears, even as {}.
     * Example: with wV and pR configured and pR unsupported, the result is {"wV": {...}, "pR":
     * {"error": "not supported"}}. An exception part-way returns whatever was already added.
     */
    @Nullable
    public static JSONObject collectDrmInfo() {
        JSONObject drmInfo = new JSONObject();
        try {
            ConfigEntry[] dris = RemoteConfig.getRules("dri");
            if (dris == null) {
                drmInfo = null;
            } else {
                JSONObject wV = ConfigUtils.getConfigObject(dris, "wV");
                JSONObject cK = ConfigUtils.getConfigObject(dris, "cK");
                JSONObject pR = ConfigUtils.getConfigObject(dris, "pR");
                // The third argument is the lowest SDK_INT on which the scheme is probed: 18 for
                // wV and pR, 21 for cK.
                JSONObject wvData = wV == null ? null : probeDrmScheme(wV, widevineUuid, 18);
                JSONObject ckData = cK == null ? null : probeDrmScheme(cK, clearKeyUuid, 21);
                JSONObject prData = pR == null ? null : probeDrmScheme(pR, playReadyUuid, 18);
                try {
                    if (wvData != null) {
                        drmInfo.put("wV", wvData);
                    }
                    if (ckData != null) {
                        drmInfo.put("cK", ckData);
                    }
                    if (prData != null) {
                        drmInfo.put("pR", prData);
                    }
                } catch (JSONException ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return drmInfo;
    }

    /**
     * Returns property values, per-level sub-objects, a "metrics" object and/or an "error" string,
     * never null. The scheme gets "not supported" below minSdk or when MediaDrm rejects the UUID.
     * When both the props and metrics arrays are empty, no MediaDrm is opened and the result is
     * {}. Only the widevineUuid scheme honours "securityLevels".
     */
    @NonNull
    public static JSONObject probeDrmScheme(@NonNull JSONObject configItem, @NonNull UUID uuid, int minSdk) {
        @Nullable JSONArray securityLevels;
        JSONObject schemeData = new JSONObject();
        try {
            final int sdkInt = Build.VERSION.SDK_INT;
            @Nullable String error = null;
            if (sdkInt < minSdk || !MediaDrm.isCryptoSchemeSupported(uuid)) {
                error = "not supported";
            } else {
                JSONArray props = configItem.optJSONArray("props");
                @Nullable JSONArray metrics = configItem.optJSONArray("metrics");
                if (!CryptoUtils.isEmpty(props) || !CryptoUtils.isEmpty(metrics)) {
                    MediaDrm md = null;
                    // The assignment inside the condition stores the array for the loop. For other
                    // UUIDs the condition short-circuits and securityLevels stays unset.
                    if (widevineUuid.equals(uuid) && !CryptoUtils.isEmpty((securityLevels = configItem.optJSONArray("securityLevels")))) {
                        // Read the properties once per configured security level, each on a fresh MediaDrm
                        for (int i = 0; i < securityLevels.length(); i++) {
                            try {
                                String securityLevel = securityLevels.optString(i);
                                if (CryptoUtils.isEmpty(securityLevel)) {
                                    continue;
                                }
                                // A new instance for each level; the finally block closes it after
                                // each pass.
                                md = new MediaDrm(uuid);
                                @Nullable String origVal = null;
                                try {
                                    origVal = md.getPropertyString("securityLevel");
                                } catch (Throwable ignored) {
                                }
                                // set is true only when the instance reports the requested level,
                                // either already or after writing it and reading it back. A null
                                // or unreadable original value skips the level. Example: origVal
                                // "A", requested "B": the property is written, then read again,
                                // and set is true only if it now reads "B".
                                boolean set;
                                if (origVal == null)
                                    set = false;
                                else if (securityLevel.equals(origVal))
                                    set = true;
                                else {
                                    try {
                                        md.setPropertyString("securityLevel", securityLevel);
                                        String newVal = null;
                                        try {
                                            newVal = md.getPropertyString("securityLevel");
                                        } catch (Throwable ignored) {
                                        }
                                        set = securityLevel.equals(newVal);
                                    } catch (Throwable ignored)  {
                                        set = false;
                                    }
                                }
                                // Passing the level makes JsonValues.putValue nest each value as
                                // {name: {level: value}}.
                                if (set) {
                                    collectSchemeInfo(md, props, metrics, schemeData, securityLevel);
                                }
                            } catch (Throwable t) {
                                error = t.toString();
                                break;
                            } finally {
                                closeDrm(md);
                            }
                        }
                        // If levels produced data, this returns before the error is written, so an
                        // error from a later level is not reported. With no level data, control
                        // falls through.
                        if (schemeData.length() > 0) {
                            // Collapse per-level values into a single value when all levels agree
                            if (configItem.optBoolean("cleanProps")) {
                                Iterator<String> metricKeys = schemeData.keys();
                                while (metricKeys.hasNext()) {
                                    String k = metricKeys.next();
                                    if ("metrics".equals(k)) {
                                        continue;
                                    }
                                    JSONObject m = schemeData.optJSONObject(k);
                                    Object keyVal = null;
                                    boolean valsEqual = true;
                                    if (m != null) {
                                        Iterator<String> keys = m.keys();
                                        while (keys.hasNext()) {
                                            Object v = m.opt(keys.next());
                                            if (keyVal == null || keyVal.equals(v)) {
                                                keyVal = v;
                                            } else {
                                                valsEqual = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (valsEqual && keyVal != null) {
                                        try {
                                            schemeData.put(k, keyVal);
                                        } catch (JSONException ignored) {
                                        }
                                    }
                                }
                            }
                            return schemeData;
                        }
                    }
                    // Fallback for other schemes, for a missing or empty level list, or when no
                    // level yielded data. Values are stored flat because the level passed is null.
                    if (error == null) {
                        try {
                            md = new MediaDrm(uuid);
                            collectSchemeInfo(md, props, metrics, schemeData, null);
                        } catch (Throwable t) {
                            error = t.toString();
                        } finally {
                            closeDrm(md);
                        }
                    }
                }
            }
            // Reached with a loop error only when no level data was returned above. The "not
            // supported" error always leaves the object holding just this key.
            if (error != null) {
                try {
                    schemeData.put("error", error);
                } catch (JSONException ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return schemeData;
    }

    /**
     * Properties go straight into schemeData. Metrics come from MediaDrm.getMetrics on API 28+ and
     * are merged into schemeData's existing "metrics" object, so calls for several levels
     * accumulate there. A metrics failure is swallowed and keeps the properties already written.
     */
    public static void collectSchemeInfo(@NonNull MediaDrm md, @Nullable JSONArray props,
            @Nullable JSONArray metrics, @NonNull JSONObject schemeData,
            @Nullable String securityLevel) {
        if (!CryptoUtils.isEmpty(props)) {
            readProperties(md, props, schemeData, securityLevel);
        }
        if (!CryptoUtils.isEmpty(metrics) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                PersistableBundle mm = md.getMetrics();
                if (mm != null) {
                    JSONObject metricsData = schemeData.optJSONObject("metrics");
                    if (metricsData == null) {
                        metricsData = new JSONObject();
                    }
                    readProperties(mm, metrics, metricsData, securityLevel);
                    schemeData.put("metrics", metricsData);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Uses close() from API 28 and release() before it; a null argument does nothing.
     */
    public static void closeDrm(@Nullable MediaDrm md) {
        if (md != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                md.close();
            } else {
                md.release();
            }
        }
    }

    /**
     * Returns the non-empty engine names from DrmManagerClient, or an empty array on any failure.
     * The client is closed on API 24+, released on API 16–23, and left as is below that.
     */
    @NonNull
    public static JSONArray listDrmEngines(@NonNull Context context) {
        JSONArray engines = new JSONArray();
        @Nullable DrmManagerClient dmc = null;
        try {
            dmc = new DrmManagerClient(context);
            String[] availableDrmEngines = dmc.getAvailableDrmEngines();
            if (!CryptoUtils.isEmpty(availableDrmEngines)) {
                for (String e : availableDrmEngines) {
                    if (!TextUtils.isEmpty(e)) {
                        engines.put(e);
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (dmc != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dmc.close();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    dmc.release();
                }
            }
        }
        return engines;
    }

    /**
     * Only "str" and "bArr" are read, and byte arrays come back as unwrapped Base64. A null
     * property becomes "". An unknown type or a thrown exception gives null, which
     * putFilteredValue skips.
     */
    @Nullable
    public static String readDrmProperty(@NonNull MediaDrm md, @NonNull String name, @Nullable String type) {
        try {
            if (JsonValues.TYPE_STR.equals(type)) {
                String str = md.getPropertyString(name);
                return str == null ? "" : str;
            } else if (JsonValues.TYPE_B_ARR.equals(type)) {
                byte[] data = md.getPropertyByteArray(name);
                return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Each entry needs a name and a type matching the target: str/bArr for a MediaDrm, or
     * long/lArr for a PersistableBundle on API 28+. It must also pass the device filter; otherwise
     * it is skipped. Accepted values go to props through JsonValues.putFilteredValue.
     */
    public static void readProperties(@NonNull Object target, @NonNull JSONArray propInfo,
                                       @NonNull JSONObject props, @Nullable String securityLevel) {
        final boolean isDrmTarget = (target instanceof MediaDrm);
        for (int i = 0; i < propInfo.length(); i++) {
            JSONObject pi = propInfo.optJSONObject(i);
            if (pi == null) {
                continue;
            }
            String name = pi.optString("name");
            String type = pi.optString("type");
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            boolean typeFilter = isDrmTarget ?
                    JsonValues.TYPE_STR.equals(type) || JsonValues.TYPE_B_ARR.equals(type) :
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && target instanceof PersistableBundle &&
                            (JsonValues.TYPE_LONG.equals(type) || JsonValues.TYPE_L_ARR.equals(type));
            if (!typeFilter) {
                continue;
            }
            if (!JsonValues.matchesDeviceFilter(pi)) {
                continue;
            }
            Object value = null;
            if (isDrmTarget) {
                MediaDrm md = (MediaDrm) target;
                value = readDrmProperty(md, name, type);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && target instanceof PersistableBundle) {
                PersistableBundle pb = (PersistableBundle) target;
                try {
                    if (JsonValues.TYPE_LONG.equals(type)) {
                        // A missing long metric yields -1 and a missing long array yields [], so
                        // the key is still reported unless a value filter drops it.
                        value = pb.getLong(name, -1L);
                    } else if (JsonValues.TYPE_L_ARR.equals(type)) {
                        long[] arr = pb.getLongArray(name);
                        if (arr != null) {
                            value = new JSONArray(arr);
                        } else {
                            value = new JSONArray();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            JsonValues.putFilteredValue(name, value, type, securityLevel, pi, props);
        }
    }
}
