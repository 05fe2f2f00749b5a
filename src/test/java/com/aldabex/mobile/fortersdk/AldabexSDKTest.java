/*
 * Exercises the SDK against StandInServer under Robolectric. Before each test, start() resets the
 * SDK and clears the recorded events; each test then initializes with a site and a mobile UID and
 * checks what arrived. initAndWaitRunning polls the manager until its state reads 2. waitForEvent
 * polls SdkRoutes.events for a matching JSON event while moving the emulated clock, so timed SDK
 * work can run.
 */
package com.aldabex.mobile.fortersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import com.aldabex.mobile.fortersdk.models.AldabexAccountIDType;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.models.TrackType;
import com.cyverel.standin.SdkRoutes;
import com.cyverel.standin.StandInServer;
import com.google.gson.JsonObject;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AldabexSDKTest {
    static final String SITE = "YOUR_ALDABEX_SITE_ID";
    StandInServer server;
    Application app;

    @Before
    public void start() throws Exception {
        server = StandInServer.get();
        app = RuntimeEnvironment.getApplication();
        // Resetting the SDK and clearing SdkRoutes.events keeps one test's state and events out of
        // the next.
        AldabexSdk.instance.reset();
        SdkRoutes.events.clear();
    }

    void initAndWaitRunning(String mobileUid) throws Exception {
        assertTrue(AldabexSDK.getInstance().init(app, SITE, mobileUid));
        // Polls up to 200 times, 25 ms apart (about five seconds), for state 2. It does not fail
        // by itself, so the tests assert the state or the events afterwards.
        for (int i = 0; i < 200 && SdkManager.instance.getState() != 2; i++) Thread.sleep(25);
    }

    static JsonObject waitForEvent(Predicate<JsonObject> wanted) throws Exception {
        for (int i = 0; i < 200; i++) {
            // The list is scanned while holding its own monitor.
            synchronized (SdkRoutes.events) {
                // Returns the first matching event. After 200 rounds of 20 ms real time and 100 ms
                // emulated time it gives null, which the tests' assertNotNull turns into a
                // failure.
                for (JsonObject e : SdkRoutes.events) if (wanted.test(e)) return e;
            }
            Thread.sleep(20);
            SystemClock.sleep(100); // the session timer runs on Robolectric's clock
        }
        return null;
    }

    @Test
    public void initFetchesTheSiteConfigAndRuns() throws Exception {
        initAndWaitRunning("uid-1");
        assertEquals(2, SdkManager.instance.getState());
        // init must have fetched /mob/v3/<site>/prop.json from the server.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/mob/v3/" + SITE + "/prop.json")));
        assertEquals("the site's remote settings are applied", 2, AldabexSdk.instance.configuration.getNetworkMaxRetries());
    }

    @Test
    public void missingContextOrConfigurationIsInvalidArguments() {
        // A null context, or a null configuration, makes init return false and leaves the state at
        // 3.
        assertTrue(!SdkManager.instance.init(null, new AldabexSDKConfiguration(SITE, "uid")));
        assertEquals(3, SdkManager.instance.getState());
        assertTrue(!SdkManager.instance.init(app, null));
        assertEquals(3, SdkManager.instance.getState());
    }

    @Test
    public void trackActionAndAccountIdArriveDecoded() throws Exception {
        initAndWaitRunning("uid-2");
        AldabexSDK.getInstance().trackAction(TrackType.APP_ACTIVE);
        AldabexSDK.getInstance().setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID, "acct-9");
        // Events are matched on their whole JSON text, so the trackType field may sit at any
        // depth.
        JsonObject active = waitForEvent(e -> e.toString().contains("\"trackType\":\"APP_ACTIVE\""));
        assertNotNull(active);
        // Both events must carry the mobile UID given at init.
        assertEquals("uid-2", active.get("mobileUID").getAsString());
        JsonObject account = waitForEvent(e -> e.toString().contains("\"trackType\":\"ACCOUNT_ID_ADDED\""));
        assertNotNull(account);
        assertEquals("acct-9", account.get("accountID").getAsString());
        assertEquals("uid-2", account.get("mobileUID").getAsString());
    }

    @Test
    public void forcedGetSiteSendsPlainEventsAsGet() throws Exception {
        // Does the same as initAndWaitRunning, but for the site site-plain.
        assertTrue(AldabexSDK.getInstance().init(app, "site-plain", "uid-4"));
        for (int i = 0; i < 200 && SdkManager.instance.getState() != 2; i++) Thread.sleep(25);
        AldabexSDK.getInstance().trackAction(TrackType.APP_ACTIVE);
        assertNotNull(waitForEvent(e -> e.get("type").getAsString().equals("app/track")));
        // Every received request carrying site-plain in its x-aldabex-siteid header must have been
        // a GET.
        assertTrue(server.received.stream().filter(r -> "site-plain".equals(r.header("x-aldabex-siteid"))).allMatch(r -> r.method.equals("GET")));
    }

    @Test
    public void resumedActivityIsANavigationEvent() throws Exception {
        initAndWaitRunning("uid-3");
        // The SDK's lifecycle callbacks are registered before the activity is built, so that
        // activity's resume reaches them.
        app.registerActivityLifecycleCallbacks(AldabexSDK.getInstance().getActivityLifecycleCallbacks());
        Robolectric.buildActivity(Activity.class).setup();
        JsonObject nav = waitForEvent(e -> e.get("type").getAsString().equals("nav/Activity"));
        assertNotNull(nav);
        // pageID must be the resumed activity's class name.
        assertEquals("android.app.Activity", nav.getAsJsonObject("data").get("pageID").getAsString());
    }
}
