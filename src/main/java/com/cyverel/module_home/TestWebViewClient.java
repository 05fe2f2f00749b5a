package com.cyverel.module_home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;

public class TestWebViewClient extends WebViewClient {
    private static final String TAG = "TestWebViewClient";
    private Activity mContext;
    /**
     * The scheme match is exact and case-sensitive, because List.contains uses String.equals, so
     * "HTTPS" is not in the list.
     */
    private List<String> HTTP_SCHEMES = Arrays.asList("http", "https");


    /**
     * Every intent this client starts is launched from this activity, including the intent: case,
     * which adds no NEW_TASK flag.
     */
    public TestWebViewClient(Activity mContext, WebView webView) {
        this.mContext = mContext;
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading url1=" + url);
        if (shouldOverrideUrlLoadingInner(webView, url)) {
            return true;
        }
        // For http and https the inner method returns false, and the default result lets the
        // WebView load the page itself.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // A null request or a null URL becomes an empty string, which the inner method treats as
        // not handled.
        String url = request == null ? "" : (request == null || request.getUrl() == null) ? "" : request.getUrl().toString();
        Log.d(TAG, "shouldOverrideUrlLoading url=" + (request == null ? "" : request.getUrl().toString()));
        if (shouldOverrideUrlLoadingInner(webView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, request);

    }

    /**
     * Opens intent:// links and non-http schemes outside the WebView.
     */
    private boolean shouldOverrideUrlLoadingInner(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if ("intent".equals(uri.getScheme())) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            // The browsable category plus the cleared component and selector limit
                            // the launch to activities that accept browsable implicit intents, not
                            // a component named inside the URL.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // MATCH_DEFAULT_ONLY keeps only activities whose filters list
                            // CATEGORY_DEFAULT, which is the same set startActivity can reach.
                            ResolveInfo info = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (info != null) {
                                mContext.startActivity(intent);
                                return true;
                            } else {
                                String fallback = intent.getStringExtra("browser_fallback_url");
                                if (!TextUtils.isEmpty(fallback)) {
                                    if (fallback.startsWith("market://")) {
                                        startAppMarketWithUrl(mContext, fallback, false);
                                    } else {
                                        view.loadUrl(fallback);
                                    }
                                    return true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Both a malformed URI and a failed launch are consumed here, so the
                        // WebView never tries to load the intent: URL itself.
                        Log.w(TAG, "failed to handle intent url", e);
                        return true;
                    }
                }
                // This is reached both by non-intent schemes and by an intent: URL that resolved
                // nothing and had no fallback. "intent" is not in the list, so startUrl then
                // receives the raw URL. A URL with no scheme has a null scheme and also takes this
                // path.
                if (!HTTP_SCHEMES.contains(uri.getScheme())) {
                    startUrl(mContext, url, true);
                    return true;
                }
            }
        }

        return false;
    }


    public static void startUrl(Activity activity, String url, boolean newTask) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static boolean hasActivity(Context context, Intent intent, String packageName) {
        // Returns false for an empty result list. It returns true only when a resolving activity
        // belongs to exactly packageName.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static void startAppMarketWithUrl(Activity activity, String marketUrl, boolean preferVending) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            /**是否直接定向到Google play*/
            boolean direct2GooglePlay = preferVending || hasActivity(activity, intent, "com.android.vending");
            if (direct2GooglePlay) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                startUrl(activity, marketUrl, true);
            } catch (Exception ex2) {

            }
        }
    }
}
