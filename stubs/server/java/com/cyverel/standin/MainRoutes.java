/* The app's server stand-in: what the start calls (launch ad, orders dot: the user's unpaid orders, installed-app record). */
package com.cyverel.standin;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MainRoutes {
    /** Installed-app records the start uploads, newest last. */
    static final List<Map<String, String>> installedApps = new CopyOnWriteArrayList<>();

    public static void register(StandInServer s) {
        s.route("/Launch/getLaunchInfo", r -> {
            JsonObject launch = s.seed("main").getAsJsonObject("launch");
            if (!launch.get("enabled").getAsBoolean()) return StandInServer.fail(0, "no launch ad");
            JsonObject data = launch.getAsJsonObject("data").deepCopy();
            data.addProperty("launch_image", s.url() + data.get("launch_image").getAsString());
            return StandInServer.ok(data);
        });
        s.route("/static/launch.png", r -> new StandInServer.Raw(200, "image/png",
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs", "server", "seed", "launch.png"))));
        s.route("/User/redDot", r -> {
            JsonObject user = s.user(r);
            if (user == null) return StandInServer.notLoggedIn();
            return StandInServer.ok(RecordRoutes.store.unpaid(StandInServer.userKey(user)));
        });
        s.route("/app_callback_new/app_software.php", r -> {
            installedApps.add(r.params);
            return StandInServer.ok(installedApps.size());
        });
    }
}
