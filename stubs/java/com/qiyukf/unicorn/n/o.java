/* Stand-in for the QiYu SDK's (obfuscated) toast helper. */
package com.qiyukf.unicorn.n;

import android.widget.Toast;

import com.qiyukf.unicorn.api.Unicorn;

public class o {
    public static void b(int resId) {
        a(Unicorn.getContext().getString(resId));
    }

    public static void a(String text) {
        Toast.makeText(Unicorn.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
