/* Stand-in for the QiYu SDK's (obfuscated) keyboard helper: hides the soft keyboard of a fragment's screen. */
package com.qiyukf.unicorn.n;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public class f_2 {
    public static void a(Fragment fragment) {
        if (fragment.getView() == null || fragment.getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
    }
}
