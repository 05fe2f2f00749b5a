/*
 * Stand-in for the Alipay SDK's OpenAuthTask (com.alipay.sdk.app), which can't be had here.
 * Account authorisation is a sign-in service: this stand-in has no Alipay to talk to, so execute()
 * answers the callback at once with "not authorised" (resultCode NOT_INSTALLED, no bundle).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(NOT_INSTALLED, "Alipay is not available", null));
    }
}
