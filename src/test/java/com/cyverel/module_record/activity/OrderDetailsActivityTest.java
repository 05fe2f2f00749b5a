/*
 * Checks the card-code section of a shipped order's details. The list shows four entries, the
 * first being SC100-0001, while the button under it reports five codes in total. That button opens
 * the full card-code screen with the same order number.
 */
package com.cyverel.module_record.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        RecordTestAccess.signIn();
    }

    private OrderDetailsActivity open(String orderSn) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OrderDetailsActivity.class).putExtra("order_sn", orderSn);
        // This opener does not wait; the test waits itself for the exact row count.
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCardCodesOfAShippedOrderAndOpensThemAll() throws Exception {
        OrderDetailsActivity activity = open("2026121800003");
        RecyclerView cards = activity.findViewById(R.id.order_details_kami_recycleview);
        // Waiting for four items rather than any adapter makes sure the server's codes are bound
        // before layout.
        waitFor("the server's answer", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 4);
        // Zero specs are UNSPECIFIED on both axes; the fixed layout then gives the rows a 1000 by
        // 2000 area so getChildAt has children to return.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        TextView first = cards.getChildAt(0).findViewById(R.id.order_details_kami_item_ka_number_tv);
        assertEquals("SC100-0001", first.getText().toString());
        Button all = activity.findViewById(R.id.order_details_kami_btn);
        assertEquals(View.VISIBLE, all.getVisibility());
        // The button counts five codes while the list shows four rows, so tapping it is how all of
        // them are reached.
        assertEquals("共5张卡密 >", all.getText().toString());
        all.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(KaMiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026121800003", next.getStringExtra("order_sn"));
    }
}
