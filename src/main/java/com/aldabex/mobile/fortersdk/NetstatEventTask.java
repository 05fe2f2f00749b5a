/*
 * Builds and submits one "app/netstat" event when the remote config has "app/netstat" rules. If
 * those rules hold an "lps" object, the result of ProcNetScanner.scanProtocols for it is stored
 * under "lps". The event is sent even when "lps" is absent or scanning fails; a failure is
 * reported through SdkManager.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

import org.json.JSONObject;

public class NetstatEventTask implements Runnable {

    public final Context context;

    public NetstatEventTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final NetstatEvent netstatEvent = new NetstatEvent(System.currentTimeMillis());
        final Context context = this.context;
        boolean shouldSend = false;

        final ConfigEntry[] rules = RemoteConfig.getRules("app/netstat");
        // With no rules, nothing is sent at all.
        if (rules != null) {
            shouldSend = true;

            try {
                final JSONObject lps = ConfigUtils.getConfigObject(rules, "lps");
                if (lps != null) {
                    netstatEvent.data.put("lps", ProcNetScanner.scanProtocols(context, lps));
                }

            } catch (final Throwable t) {
                final String message = String.format("Failed generating event %s",
                        "app/netstat");
                SdkManager.instance.trackEventWithValue(message, t.toString());
            }
        }

        if (shouldSend) {
            SdkManager.instance.submitEvent(netstatEvent);
        }
    }
}
