/*
 * Fetches the remote SDK configuration over HTTP, with a bounded number of attempts. Each attempt
 * fills a URL template with the site id, user id, current minute, remaining attempt count, a fixed
 * hash, a build number and a random seed, then issues a GET. A successful, non-empty body becomes
 * a ConfigHolder. An error status, an empty body or an exception recurses with one attempt fewer.
 * Reaching zero attempts returns a default ConfigHolder.
 */
package com.aldabex.mobile.fortersdk;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.UUID;

public class ConfigFetcher {
    /**
     * Static and shared by all instances; each constructor call sets its rounding mode to UP
     * again, and the "#" pattern prints whole numbers without grouping.
     */
    public static final DecimalFormat minuteFormat = new DecimalFormat("#");

    public ConfigFetcher() {
        minuteFormat.setRoundingMode(RoundingMode.UP);
    }

    /**
     * retryLimit counts down through recursion: a call with 3 sends r=3, then r=2, then r=1, and a
     * further failure hits the zero check and returns a default ConfigHolder.
     */
    public final ConfigHolder fetch(String siteId, String uid, HttpRequester httpRequester, int retryLimit) {
        if (retryLimit <= 0) {
            return new ConfigHolder();
        }
        HttpRequester.HttpExchange exchange = null;
        try {
            try {
                // Integer division gives whole minutes since the epoch, for example 1700000123456
                // ms becomes 28333335, so t changes at most once a minute.
                String relevantTs = minuteFormat.format(System.currentTimeMillis() / 60000);
                String baseScriptHash = "de844806cd013126370e6440aa3c2eb9";
                String uuid = UUID.randomUUID().toString();
                String urlTemplate = "https://#SID#.cdn4.sdk-vendor.example/mob/v3/#SID#/prop.json?t=#TS#&s=#BS#&u=#UID#&r=#RT#&seed=#SEED#&bn=#BNUMBER#";
                // The "ka_cn.server" setting points the fetch at another server (the app's stand-in).
                String server = System.getProperty("ka_cn.server");
                if (server != null) {
                    // Everything from "/mob/" onward is kept, so the override replaces the scheme
                    // and host while the path and query placeholders stay.
                    urlTemplate = server + urlTemplate.substring(urlTemplate.indexOf("/mob/"));
                }
                exchange = httpRequester.get(urlTemplate.replace("#SID#", siteId).replace("#UID#", uid).replace("#TS#", relevantTs).replace("#RT#", String.valueOf(retryLimit)).replace("#BS#", baseScriptHash).replace("#BNUMBER#", String.valueOf(76)).replace("#BNAME#", "2.4.13").replace("#SEED#", uuid), null, null);
                ServerResponse resultWrapper = new ServerResponse(exchange);
                // A status of 300 or above, or -1, counts as a failed attempt.
                if (resultWrapper.statusCode >= 300 || resultWrapper.statusCode == -1) {
                    return fetch(siteId, uid, httpRequester, retryLimit - 1);
                }
                try {
                    String rawConfigBodyString = resultWrapper.body;
                    if (rawConfigBodyString != null && rawConfigBodyString.length() > 0) {
                        return new ConfigHolder(rawConfigBodyString);
                    }
                    return fetch(siteId, uid, httpRequester, retryLimit - 1);
                } catch (Throwable th) {
                    return fetch(siteId, uid, httpRequester, retryLimit - 1);
                }
            } catch (Throwable th2) {
                // The failed exchange is released before the next attempt.
                NetworkClient.closeQuietly(exchange);
                exchange = null;
                return fetch(siteId, uid, httpRequester, retryLimit - 1);
            }
        } finally {
            // Runs only after any recursive retry has returned, so an attempt's exchange stays
            // open during later attempts, except on the outer catch path, which closes and nulls
            // it first so it is not closed twice.
            NetworkClient.closeQuietly(exchange);
        }
    }
}
