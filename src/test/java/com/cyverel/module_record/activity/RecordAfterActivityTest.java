/*
 * Creates a refund for a seeded order by calling the server's addRefund endpoint directly with the
 * test token. It then opens the after-sale list and finds that order's row by its order number
 * rather than assuming a position. Tapping the row should start the after-sale progress screen
 * with the row's id as order_id.
 */
package com.cyverel.module_record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.module_record.R;
import com.cyverel.module_record.RecordTestAccess;
import com.cyverel.standin.StandInServer;

import com.cyverel.testing.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The after-sale list; a refund in progress opens its after-sale page with its id. */
@RunWith(RobolectricTestRunner.class)
public class RecordAfterActivityTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        RecordTestAccess.signIn();
    }

    @Test
    public void listsRefundsInProgressAndOpensTheirAfterSalePage() throws Exception {
        // The contact field joins a label and a number with &&&, and the reason and type are sent
        // as indexes.
        okhttp3.Request request = new okhttp3.Request.Builder().url(StandInServer.get().url() + "/User/addRefund")
                .header("token", RecordTestAccess.TOKEN)
                .post(new okhttp3.FormBody.Builder().add("orderSn", "2026121800002").add("apply_reason", "0")
                        .add("contact", "手机&&&13900000000").add("type", "0").add("remark", "").add("isNewVersion", "1").build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // The reply has to carry code 1 in its JSON; anything else fails before the screen
            // opens.
            assertTrue(response.body().string().contains("\"code\":1"));
        }
        Application app = RuntimeEnvironment.getApplication();
        RecordAfterActivity activity = Robolectric.buildActivity(RecordAfterActivity.class, new Intent(app, RecordAfterActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.record_after_recycleview);
        // Waiting for the row as well as the adapter keeps the index valid for the tap below.
        waitFor("the server's answer", () -> list.getAdapter() != null && index(activity) >= 0);
        int row = index(activity);
        RecordTestAccess.tapRow(list, row);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterScheduleActivity.class.getName(), next.getComponent().getClassName());
        // The id passed on is the list entry's own id as a string, not the order number.
        assertEquals(String.valueOf(activity.getList().get(row).getId()), next.getStringExtra("order_id"));
    }

    /**
     * Linear search by order number; -1 means the row is not listed yet, which keeps the wait
     * polling.
     */
    private static int index(RecordAfterActivity activity) {
        for (int i = 0; i < activity.getList().size(); i++) {
            if (activity.getList().get(i).getOrder_sn().equals("2026121800002")) return i;
        }
        return -1;
    }
}
