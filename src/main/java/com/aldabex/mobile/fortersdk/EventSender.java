/*
 * Turns SDK events into HTTP requests and hands them to a NetworkClient. constructEventData adds
 * identity and timing fields to an event's JSON. sendEvent may compress that JSON, then builds a
 * GET or JSON-body request carrying the shared headers. dispatch runs the request through the
 * transformers and queues it on the client's scheduler. Responses come back through
 * responseListener, which passes them to every registered listener. initHeaders and
 * constructEventData refresh the configuration field from AldabexSdk, and compressData and
 * sendEvent read it, so one of the first two must run first.
 */
package com.aldabex.mobile.fortersdk;

import android.net.Uri;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSender {

    public AldabexSDKConfiguration configuration = null;
    public final NetworkClient executor;
    public final List<EventTransformer> transformers;
    public final List<EventListener> listeners;
    /**
     * Built by initHeaders; when it is set, every request built in sendEvent gets this same map.
     */
    public Map<String, String> headers;

    // The "ka_cn.server" setting gives the events' server (the app's stand-in).
    public static String baseUrl = System.getProperty("ka_cn.server") != null ? System.getProperty("ka_cn.server") + "/mob/events" : "";
    public static String fallbackBaseUrl = "";

    /**
     * For DATA (2) this gives baseUrl + "/data"; with no server property, baseUrl is empty and the
     * result is just "/data".
     */
    public final String buildEventUrl(int eventKind) {
        String eventType = EventKind.nameOf(eventKind).toLowerCase(Locale.ROOT);
        return baseUrl + "/" + eventType;
    }

    public final EventListener responseListener = new EventListener() {
        @Override
        public void onEvent(BaseRequest baseRequest, ServerResponse serverResponse) {
            for (final EventListener listener : listeners)
                listener.onEvent(baseRequest, serverResponse);
        }
    };

    /**
     * Sends the result of the first transformer that returns non-null; if none does, or a
     * transformer throws, the original request goes out.
     */
    public final void dispatch(BaseRequest baseRequest) {
        BaseRequest r = null;
        try {
            for (final EventTransformer t : transformers) {
                if (t != null) {
                    r = t.transform(baseRequest);
                    if (r != null) break;
                }
            }
        } catch (final Exception e) {
        }

        final NetworkClient e = executor;
        try {
            // The pending count is raised before the task is queued, and exceptions from either
            // step are swallowed.
            e.pendingCount.incrementAndGet();
            e.scheduler.submit(new NetworkSendTask(e, r != null ? r : baseRequest));
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the configuration under the SDK's lock and caches it in the field for the later
     * compress and send steps. Missing IDs are written as JSON null rather than left out, and both
     * timestamps are sent as decimal strings. A JSONException stops adding fields and returns what
     * was built so far.
     */
    public final JSONObject constructEventData(AldabexEvent event) {
        JSONObject data = event.toJson();
        try {
            AldabexSdk sdk = AldabexSdk.instance;
            AldabexSDKConfiguration sdkConfiguration;
            synchronized (sdk) {
                sdkConfiguration = sdk.configuration;
            }
            configuration = sdkConfiguration;
            Object mobileUid = configuration.getMobileUid();
            data.put("mobileUID", mobileUid != null ? mobileUid : JSONObject.NULL);
            Object accountId = configuration.getCurrentAccountId();
            data.put("accountID", accountId != null ? accountId : JSONObject.NULL);
            data.put("timestamp", Long.toString(event.getTimestamp()));
            data.put("sentTS", Long.toString(System.currentTimeMillis()));
        } catch (final JSONException e) {
        }
        return data;
    }

    public final JSONObject compressData(JSONObject eventData) {
        try {
            JSONObject data = new JSONObject();
            String encodedStringData = LzwCodec.compress(eventData.toString());
            data.put("data", encodedStringData);
            data.put("type", "enc");
            // The signature is the SHA-1 of the site ID followed by the compressed text's length;
            // for example, site "abc" with 120 characters hashes "abc120".
            data.put("signature", CryptoUtils.hash(configuration.getSiteId() + encodedStringData.length(), "SHA-1"));
            Object mobileUid = configuration.getMobileUid();
            data.put("mobileUID", mobileUid != null ? mobileUid : JSONObject.NULL);
            return data;

        } catch (Exception ignored) {
        }

        // Any failure, including a missing configuration, returns the uncompressed event
        // unchanged.
        return eventData;
    }

    /**
     * Returns false only when building the request throws, for example when there is no
     * configuration. dispatch swallows its own failures, so true means the request was handed on,
     * not that it was delivered.
     */
    public final boolean sendEvent(String url, String eventUrl, JSONObject data) {
        try {
            if (configuration.shouldCompressEvents()) {
                data = compressData(data);
            }
            BaseRequest baseRequest;
            if (configuration.shouldForceGETRequests()) {
                // In GET mode each top-level field becomes a query parameter; if reading any field
                // fails, the URL stays the bare eventUrl.
                try {
                    Uri.Builder builder = Uri.parse(eventUrl).buildUpon();
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        builder.appendQueryParameter(k, data.getString(k));
                    }
                    eventUrl = builder.build().toString();
                } catch (Exception ignored) {
                }
                baseRequest = new TaggedRequest(eventUrl, responseListener);
            } else {
                baseRequest = new JsonPayloadEvent(eventUrl, data, responseListener);
            }

            if (headers != null) baseRequest.headers = headers;
            dispatch(baseRequest);

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * The map stays empty when AldabexSdk has no configuration yet.
     */
    public void initHeaders() {
        Map<String, String> h = new HashMap<>();
        AldabexSdk sdk = AldabexSdk.instance;
        AldabexSDKConfiguration sdkConfiguration;
        synchronized (sdk) {
            sdkConfiguration = sdk.configuration;
        }
        configuration = sdkConfiguration;
        if (configuration != null) {
            h.put("User-agent", configuration.getDefaultUserAgent());
            h.put("x-aldabex-siteid", configuration.getSiteId());
            h.put("x-aldabex-nativeapp", CryptoUtils.getNativeAppFlag());
        }
        headers = h;
    }

    public EventSender(NetworkClient e) {
        this.executor = e;
        transformers = new ArrayList<>();
        listeners = new ArrayList<>();
        initHeaders();
        // One transformer and one listener are registered here; the lists are public, so more can
        // be added later.
        transformers.add(new EventFieldLimiter());

        listeners.add(new EventSentListener());
    }
}
