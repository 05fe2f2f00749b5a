package com.cyverel.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.cyverel.baselibrary.common.AppManager;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.baselibrary.data.net.RetrofitFactory;
import com.cyverel.module_main.api.MainApi;
import com.cyverel.standin.StandInServer;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the app's tests share: the server stand-in, and waiting for answers as a person would. */
public abstract class AppTest {
    protected StandInServer server;
    /** The phone's other apps (WeChat, QQ, the Google account picker, the settings page), installed for each test. */
    protected PhoneApps phone;

    /** Before the app starts, so that what it reads once (the device-signal SDK's URLs) points here. */
    @BeforeClass
    public static void startServerFirst() throws Exception {
        StandInServer.get();
    }

    /** ARouter keeps the context of the first test's app, AppManager and EventBus the screens of earlier tests; each test has its own app. */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.get();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Field screens = AppManager.class.getDeclaredField("activityStack");
        screens.setAccessible(true);
        ((java.util.Collection<?>) screens.get(AppManager.getInstance())).clear();
        // the app-wide EventBus of earlier tests' app still holds their screens: WeChat's answer is for this app's
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        phone = PhoneApps.install(RuntimeEnvironment.getApplication());
    }

    /** The other app that `from` sent its last intent to answers it (as after the person agrees); its answer screen, if any, is shown. */
    protected Activity phoneAnswers(Activity from) throws Exception {
        ShadowActivity.IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertTrue("an intent to another app of the phone", sent != null && phone.takes(sent.intent));
        return phone.answer(from, sent.intent, sent.requestCode) ? next(from) : null;
    }

    /** The page at the address, as the web view would get it. */
    protected static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The share pop-up that `from` shows: its WeChat button shares, WeChat answers sent, and the app toasts 分享成功. */
    protected void sharedToWeChat(Activity from) throws Exception {
        waitFor("the share pop-up", () -> from.getWindow().getAttributes().alpha < 1f);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.cyverel.ka_cn.R.id.share_pop_image).performClick();
        phoneAnswers(from);
        waitFor("WeChat's answer", () -> "分享成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Registers a new account on the server stand-in and keeps its token as the app keeps a login. */
    protected String registerAndSignIn(String email) throws Exception {
        String token = server.post("/User/register", null, "username", email, "password", "secret1").getAsJsonObject("data").get("token").getAsString();
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", token);
        return token;
    }

    /**
     * Loads the network classes once (OkHttp, Retrofit, Gson, RxJava), as a phone has them
     * loaded before the app starts: the start's 3-second fallback timer runs in real time.
     */
    public static void warmUp() {
        RetrofitFactory.Companion.getInstance().create(MainApi.class).getLaunchInfo().toBlocking().first();
    }

    /** Runs the main looper (where RxJava answers arrive) until the condition holds, 10 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that `from` started last, created and shown as the phone would. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** A list's row, scrolled to and laid out on the next frames as a finger would bring it into view. */
    public static android.view.View row(android.view.View root, int listId, int position) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(listId);
        waitFor("row " + position, () -> {
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
