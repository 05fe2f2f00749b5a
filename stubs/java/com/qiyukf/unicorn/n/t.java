/* Stand-in for the QiYu SDK's (obfuscated) view helper: enables or disables a text view. */
package com.qiyukf.unicorn.n;

import android.widget.TextView;

public class t {
    public static void a(TextView view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
