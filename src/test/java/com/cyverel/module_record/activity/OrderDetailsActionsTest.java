/*
 * Exercises the action buttons on the order-details screen against the demo user's seeded orders.
 * Each test opens the screen and waits until the status title has text. Cancelling an unpaid order
 * through its pop-up should end at code 004. The pay button only opens the web payment page with
 * the order number in its URL, leaving the code at 001. Confirming receipt with all orders
 * selected moves two shipped orders to 004, and a QR-code order received through the withdraw
 * fragment reaches 003.
 */
package com.cyverel.module_record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyverel.module_record.R;
import com.cyverel.module_record.RecordTestAccess;

import com.cyverel.testing.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Paying, cancelling and confirming receipt from an order's details. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActionsTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        RecordTestAccess.signIn();
    }

    /**
     * The status title is blank until the details arrive, so waiting for any text makes later
     * lookups see loaded data.
     */
    private OrderDetailsActivity open(String orderSn) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OrderDetailsActivity.class).putExtra("order_sn", orderSn);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.order_details_title_status);
        waitFor("the server's answer", () -> status.getText().length() > 0);
        return activity;
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        OrderDetailsActivity activity = open("2026121800001");
        TextView next = activity.findViewById(R.id.order_details_next_btn);
        // The main button has to read as the cancel action for this unpaid order, which pins the
        // seeded state the test relies on.
        assertEquals("取消订单", next.getText().toString());
        next.performClick();
        // The pop-up's confirm view is reached through the activity's getter and clicked directly.
        activity.getCancel_pop().getContentView().findViewById(R.id.order_cancel_pop_cancel).performClick();
        TextView status = activity.findViewById(R.id.order_details_title_status);
        waitFor("the server's answer", () -> "已取消".contentEquals(status.getText()));
        assertEquals("004", RecordTestAccess.statusCode("2026121800001"));
    }

    @Test
    public void paysOnThePaymentPageWhichLeavesTheOrderUnpaid() throws Exception {
        OrderDetailsActivity activity = open("2026121800007");
        activity.findViewById(R.id.order_details_payment_btn).performClick();
        // The payment page starts straight from the click, so the intent is read at once with no
        // wait.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("/record/pay?order_sn=2026121800007"));
        // Opening the payment page changes nothing on the server, so the order keeps code 001.
        assertEquals("001", RecordTestAccess.statusCode("2026121800007"));
    }

    @Test
    public void confirmsReceiptOfSeveralShippedOrders() throws Exception {
        OrderDetailsActivity activity = open("2026121800004");
        View sure = activity.findViewById(R.id.order_details_sure_receive_btn);
        assertEquals(View.VISIBLE, sure.getVisibility());
        sure.performClick();
        // The multi-order pop-up exists only after the server lists the shipped orders, so its
        // getter stays null until then.
        waitFor("the server's answer", () -> activity.getXdpopupWindow() != null);
        View popup = activity.getXdpopupWindow().getContentView();
        popup.findViewById(R.id.sure_many_order_select_all_image).performClick();
        TextView button = popup.findViewById(R.id.sure_many_order_sure_btn);
        // After select all, the button counts the chosen orders; 2 means both 2026121800004 and
        // 2026121800003 are listed and selected.
        assertEquals("确认收货 (2)", button.getText().toString());
        button.performClick();
        // The pop-up closes once confirmation is done, and only then are both orders checked on
        // the server.
        waitFor("the server's answer", () -> !activity.getXdpopupWindow().isShowing());
        assertEquals("004", RecordTestAccess.statusCode("2026121800004"));
        assertEquals("004", RecordTestAccess.statusCode("2026121800003"));
    }

    @Test
    public void receivesAQrCodeOrderToTheBoundWeChat() throws Exception {
        OrderDetailsActivity activity = open("2026121800006");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_details_zxing_relativeLayout).getVisibility());
        activity.findViewById(R.id.order_details_zxing_withdraw_tv).performClick();
        // The fragment and its view both have to exist before views inside it can be found.
        waitFor("the server's answer", () -> activity.getWithdraw() != null && activity.getWithdraw().getView() != null);
        TextView title = activity.getWithdraw().getView().findViewById(R.id.fragment_withdraw_shop_title);
        // The fragment's title is expected to carry the bound WeChat account's name from the seed.
        assertEquals("小王", title.getText().toString());
        activity.getWithdraw().getView().findViewById(R.id.fragment_withdraw_shop_receive).performClick();
        // Failed reads count as not yet done, because the receive call completes after the click
        // returns.
        waitFor("the server's answer", () -> {
            try {
                return RecordTestAccess.statusCode("2026121800006").equals("003");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
