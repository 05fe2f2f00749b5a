package com.cyverel.module_record;

import android.content.Context;

import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.standin.StandInServer;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the order tests: a signed-in seed user, reading the server's store. */
public final class RecordTestAccess {

    public static final String TOKEN = "record-test-token";

    private RecordTestAccess() {
    }

    public static StandInServer signIn() throws Exception {
        return signInAs("demo@example.com", "demo1234");
    }

    /** Logs a seeded user in (the seed's orders are demo's), its session kept under TOKEN. */
    public static StandInServer signInAs(String account, String password) throws Exception {
        StandInServer server = StandInServer.get();
        JsonObject login = server.post("/User/login", null, "username", account, "password", password);
        server.sessions.put(TOKEN, server.sessions.get(login.getAsJsonObject("data").get("token").getAsString()));
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.INSTANCE.put(context, "token", TOKEN);
        return server;
    }

    /** The root view of the window opened last (a pop-up's content sits in it). */
    public static android.view.View latestWindow() throws Exception {
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        java.util.List<android.view.View> views = org.robolectric.util.ReflectionHelpers.getField(global, "mViews");
        return views.get(views.size() - 1);
    }

    /** Lays a list out and taps one of its rows, as a finger would. */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(position).performClick();
    }

    /** The server's own answer for an order, read as the app would. */
    public static JsonObject order(String orderSn) throws Exception {
        return StandInServer.get().post("/User/orderDetail", TOKEN, "orderSn", orderSn, "refund_new_id", "0");
    }

    public static String statusCode(String orderSn) throws Exception {
        return order(orderSn).getAsJsonObject("data").getAsJsonObject("order").getAsJsonObject("order")
                .getAsJsonObject("order_status_arr").get("code").getAsString();
    }
}
