/*
 * Turns an Intent's data URI into a referrer TrackEvent and submits it to SdkManager. It sends
 * nothing if a "referralEvent" config exists whose hasPriority is true. A null intent or one
 * without data also sends nothing. Failures inside are reported as a message through
 * SdkManager.trackEvent.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.aldabex.mobile.fortersdk.models.TrackType;

public class ReferrerEventTask implements Runnable{
    @Nullable public final Intent intent;
    public ReferrerEventTask(@Nullable Intent intent) {
        this.intent = intent;
    }
    @Override
    public void run() {
        try {
            Intent i = this.intent;
            if (i == null) {
                return;
            }
            try {
                FeatureConfig f = RemoteConfig.findConfig(FeatureConfig.REFERRAL);
                if (f != null && f.hasPriority()) {
                    return;
                }
                Uri data = i.getData();
                if (data != null) {
                    SdkManager.instance.submitEvent(new TrackEvent(System.currentTimeMillis(), TrackType.REFERRER, data.toString()));
                }
            } catch (Throwable t) {
                SdkManager.instance.trackEvent("generateAndQueueReferralEvent failed: " + t);
            }
        } catch (Throwable ignored) {
        }
    }
}
