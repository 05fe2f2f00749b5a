/* Stand-in for mcxtzhang's swipe-card CardConfig (com.mcxtzhang.layoutmanager, not served here): how many cards show,
   plus the scale and offset between stacked cards, set up from the screen density. */
package com.mcxtzhang.layoutmanager.swipecard;

import android.content.Context;
import android.util.TypedValue;

public class CardConfig {
    public static int MAX_SHOW_COUNT;
    public static float SCALE_GAP;
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context) {
        MAX_SHOW_COUNT = 6;
        SCALE_GAP = 0.05f;
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }
}
