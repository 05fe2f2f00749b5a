package com.cyverel.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_my.activity.FeedbackActivity;
import com.cyverel.module_my.activity.WalletActivity;
import com.cyverel.module_my.fragment.MyFragment;
import com.cyverel.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    private StandInServer server;
    private JsonObject user;

    /** Before the application starts, so BaseConstant reads the stand-in's address. */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.get();
    }

    @Before
    public void logIn() throws Exception {
        server = StandInServer.get();
        user = new JsonObject();
        user.addProperty("uid", "u" + System.nanoTime());
        user.addProperty("username", "alice");
        user.addProperty("password", "secret1");
        String token = "t" + System.nanoTime();
        server.sessions.put(token, user);
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void myTabShowsTheServersUser() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = fragment.requireView().findViewById(R.id.my_account);
        waitFor(() -> "alice".contentEquals(name.getText()));
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.manager_user_number);
        waitFor(() -> money.getText().toString().contains("120.5"));
    }

    @Test
    public void feedbackIsStoredForTheUser() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.feedback_edittext)).setText("the app is fine");
        feedback.findViewById(R.id.feedback_tv).performClick();
        waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("/User/feedback")));
        assertEquals("the app is fine", server.received.stream().filter(r -> r.path.equals("/User/feedback")).findFirst().get().params.get("content"));
    }
}
