/*
 * Sends analytics requests, at most once per 1.5 seconds, while the owning SdkManager is running
 * and the SDK is initialized. It reads the remote "analytics" feature config and handles each of
 * its override entries in turn. Each entry's URL template gets the site id, a checked mobile id
 * and a fresh random UUID substituted in. The result is wrapped in a TaggedRequest with the event
 * sender's response listener and dispatched. The throttle stamp lives on the shared AldabexSdk
 * instance, so every task instance shares the same window.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

import com.aldabex.mobile.fortersdk.integrationkit.AldabexIntegrationUtils;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.net.IDN;
import java.util.UUID;

public class AnalyticsSendTask implements Runnable {
    public final SdkManager owner;
    public final Context context;

    public AnalyticsSendTask(SdkManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        // Does nothing once SdkManager.isRunning reports the owner as stopped.
        if (!SdkManager.isRunning(owner)) {
            return;
        }

        AldabexSdk sdk = AldabexSdk.instance;
        Context ctx = this.context;
        if (sdk.isInitialized()) {
            // Throttle check. With lastAnalyticsTime 10000 and now 11000, 10000 + 1500 > 11000, so
            // the run is skipped. At 11500 it goes ahead and the stamp is renewed. The stamp is
            // written before any request, so a run whose sends all fail still uses up the window.
            long period = 1500;
            long now = System.currentTimeMillis();
            if (sdk.lastAnalyticsTime + period > now) {
                return;
            }
            sdk.lastAnalyticsTime = System.currentTimeMillis();
            FeatureConfig config = RemoteConfig.findConfig("analytics");
            // Requests are queued only when the config exists and ConfigUtils.isServerErrorCode
            // accepts its priority.
            if (config != null && ConfigUtils.isServerErrorCode(config.priority)) {
                for (ConfigEntry entry : config.keysOverride) {
                    boolean isSIDValid = true;
                    String.format("Queueing analytics call to %s", entry.name);
                    String url = entry.url;
                    EventSender eventSender = sdk.eventSender;
                    eventSender.getClass();
                    // Any exception while building or dispatching one entry is swallowed, so the
                    // loop simply moves on to the next entry.
                    try {
                        AldabexSdk lock = AldabexSdk.instance;
                        AldabexSDKConfiguration curr;
                        // The configuration is read under the SDK instance's monitor. That one
                        // snapshot then supplies both the mobile id and the site id.
                        synchronized (lock) {
                            curr = lock.configuration;
                        }
                        String mid = curr.getMobileUid();
                        boolean isMIDValid = true;
                        // IDN.toASCII with flag 2 (USE_STD3_ASCII_RULES) serves only as a validity
                        // test. An id it rejects is treated as unusable, and the device UID is
                        // tried in its place.
                        try {
                            IDN.toASCII(mid, 2);
                        } catch (Exception e) {
                            isMIDValid = false;
                        }

                        if (!isMIDValid) {
                            try {
                                mid = AldabexIntegrationUtils.getDeviceUID(ctx);
                                try {
                                    IDN.toASCII(mid, 2);
                                } catch (Exception e) {
                                    isSIDValid = false;
                                }
                                // If the device UID also fails the check, or fetching it throws, a
                                // fixed marker string takes its place so the URL is still sent.
                                if (!isSIDValid) {
                                    mid = "error-no-ids";
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                mid = "error-ex";
                            }
                        }

                        String siteId = curr.getSiteId();
                        final String vid = UUID.randomUUID().toString();
                        // Each placeholder is replaced wherever it occurs. #GID# gets a new UUID
                        // per entry, so two entries in one run carry different values. A null site
                        // id or mobile id makes replace throw, which the outer catch absorbs,
                        // skipping only that entry.
                        url = url.replace("#SID#", siteId).replace("#MID#", mid).replace("#GID#", vid);
                        TaggedRequest svc = new TaggedRequest(url, eventSender.responseListener);
                        eventSender.dispatch(svc);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
