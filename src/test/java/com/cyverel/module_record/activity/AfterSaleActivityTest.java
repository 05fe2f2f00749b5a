/*
 * Takes a paid seeded order through a refund and back. The after-sale form is filled by picking
 * from three pop-up lists and typing a phone number. Submitting opens the refund screen, and the
 * server's copy of the order is then expected to carry code 005 and the chosen reason. The refund
 * id handed to that screen opens the progress page, whose cancel, confirmed in a pop-up, should
 * bring the code to 002.
 */
package com.cyverel.module_record.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.module_record.R;
import com.cyverel.module_record.RecordTestAccess;
import com.google.gson.JsonObject;

import com.cyverel.testing.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Asking for a refund of a paid order, then cancelling it from its after-sale page. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleActivityTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        RecordTestAccess.signIn();
    }

    /**
     * Opens one of the form's choice pop-ups, taps a row and confirms; the pop-up is found as the
     * most recent window, so this must run right after the click that shows it.
     */
    private static void choose(AfterSaleActivity activity, int id, int row) throws Exception {
        activity.findViewById(id).performClick();
        android.view.View popup = RecordTestAccess.latestWindow();
        RecordTestAccess.tapRow(popup.findViewById(R.id.after_sale_recycleview), row);
        popup.findViewById(R.id.after_sale_btn).performClick();
    }

    @Test
    public void asksForARefundAndCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "2026121800008";
        AfterSaleActivity activity = Robolectric.buildActivity(AfterSaleActivity.class,
                new Intent(app, AfterSaleActivity.class).putExtra("order_sn", sn)).setup().get();
        RecyclerView goods = activity.findViewById(R.id.after_sale_recycleview);
        // The goods list gets its adapter only once the order has loaded; choosing earlier would
        // act on an empty form.
        waitFor("the server's answer", () -> goods.getAdapter() != null);
        // Row 1 of the reason list is the reason the server later reports as apply_reason; contact
        // and return method take their first rows.
        choose(activity, R.id.after_sale_reason_rv, 1);
        choose(activity, R.id.after_sale_contact_rv, 0);
        choose(activity, R.id.after_sale_back_rv, 0);
        ((EditText) activity.findViewById(R.id.after_sale_num_ed)).setText("13800000000");
        activity.findViewById(R.id.after_sale_application).performClick();
        // Peeking does not consume the intent, so the get below still returns the refund screen's
        // intent.
        waitFor("the server's answer", () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent refund = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        JsonObject order = RecordTestAccess.order(sn).getAsJsonObject("data").getAsJsonObject("order").getAsJsonObject("order");
        assertEquals("005", order.getAsJsonObject("order_status_arr").get("code").getAsString());
        assertEquals("充值未到账", order.getAsJsonObject("order_refund").get("apply_reason").getAsString());
        // The refund screen receives the refund record's id as order_id, and the progress page
        // needs it next to the order number.
        String refundId = refund.getStringExtra("order_id");

        AfterScheduleActivity schedule = Robolectric.buildActivity(AfterScheduleActivity.class,
                new Intent(app, AfterScheduleActivity.class).putExtra("order_sn", sn).putExtra("order_id", refundId)).setup().get();
        waitFor("the server's answer", () -> schedule.getOrderDetailsBean() != null);
        schedule.findViewById(R.id.after_schedule_cancel).performClick();
        // The cancel confirmation sits in its own pop-up window, the latest one opened.
        RecordTestAccess.latestWindow().findViewById(R.id.cancel_schedule_pop_sure).performClick();
        waitFor("the server's answer", () -> {
            // A failed status read counts as not yet done, so the wait keeps polling instead of
            // failing.
            try {
                return RecordTestAccess.statusCode(sn).equals("002");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
