/*
 * Stand-in for the device-signal SDK's servers (com.aldabex.mobile.fortersdk): its per-site remote
 * configuration (prop.json, from the "sites" of seed/sdk.json) and its event and analytics
 * endpoints. Each event is stored decoded: an LZW-compressed one ("type":"enc") is accepted only
 * when its signature, the SHA-1 of the site id followed by the encoded data's length, matches.
 */
package com.cyverel.standin;

import com.aldabex.mobile.fortersdk.LzwCodec;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SdkRoutes {

    /** Every event received, decoded, with the site id it came from; oldest first. */
    public static final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

    static void register(StandInServer s) {
        for (Map.Entry<String, com.google.gson.JsonElement> site : s.seed("sdk").getAsJsonObject("sites").entrySet()) {
            String config = site.getValue().toString();
            s.route("/mob/v3/" + site.getKey() + "/prop.json", r -> {
                System.out.println("[stand-in sdk] config fetched for site " + site.getKey() + " by " + r.param("u", "?"));
                return new StandInServer.Raw(200, "application/json", config.replace("#SERVER#", s.url()));
            });
        }
        s.route("/mob/events/data", r -> {
            String siteId = r.header("x-aldabex-siteid");
            if (siteId == null || !s.seed("sdk").getAsJsonObject("sites").has(siteId)) {
                return new StandInServer.Raw(403, "application/json", s.gson.toJson(StandInServer.fail(403, "unknown site")));
            }
            // A POST carries the event as a JSON body (sent with the form content type), a GET as query fields.
            JsonObject sent = r.method.equals("POST") ? JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject()
                    : s.gson.toJsonTree(r.params).getAsJsonObject();
            JsonObject event = sent;
            if (sent.has("type") && "enc".equals(sent.get("type").getAsString())) {
                String data = sent.get("data").getAsString();
                if (!sha1(siteId + data.length()).equals(sent.get("signature").getAsString())) {
                    return new StandInServer.Raw(400, "application/json", s.gson.toJson(StandInServer.fail(400, "bad signature")));
                }
                event = JsonParser.parseString(LzwCodec.decompress(data)).getAsJsonObject();
            }
            event.addProperty("siteId", siteId);
            events.add(event);
            System.out.println("[stand-in sdk] event " + event.get("type") + " mobileUID=" + event.get("mobileUID")
                    + " accountID=" + event.get("accountID"));
            return StandInServer.ok(null);
        });
        s.route("/mob/analytics", r -> StandInServer.ok(null));
    }

    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
