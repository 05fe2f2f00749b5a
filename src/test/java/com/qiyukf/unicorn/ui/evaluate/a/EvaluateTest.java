/*
 * Checks the rate button on a chat fragment. After setup the button must read Rate and be enabled,
 * and the first press only gives the closed-session toast. Once a state with g = 1 is stored for
 * the session and a second has passed, a press opens the rating dialog, and submitting it records
 * "4::[]" for the session and closes the dialog.
 */
package com.qiyukf.unicorn.ui.evaluate.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qiyukf.unicorn.d.c;
import com.qiyukf.unicorn.h.a.c.e;
import com.qiyukf.unicorn.k.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat screen's "evaluate service" button. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    @Test
    public void anOpenSessionIsRatedThroughTheDialogAndAClosedOneIsNot() {
        // The fragment is added without a view via commitNow, so it is attached before the helper
        // uses it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "chat").commitNow();
        String session = "s" + System.nanoTime();
        // Both static maps are keyed by a session id unique to this run, so entries left by other
        // tests do not match.
        c.evaluationStates.put(session, 1);
        com.qiyukf.unicorn.k.a.settings.put(session, new e());
        a helper = new a(fragment, session);
        TextView button = new TextView(activity);
        helper.a(button);
        helper.a(true);
        assertEquals("Rate", button.getText().toString());
        assertTrue(button.isEnabled());

        helper.a();
        // At this point no state entry exists for the session, and the press gives only this
        // toast.
        assertEquals("The session has closed; it can't be rated", ShadowToast.getTextOfLatestToast());

        d.b().states.put(session, new d.State());
        d.b().states.get(session).g = 1;
        try {
            // Puts just over one second between the first press and the second.
            Thread.sleep(1001);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
        helper.a();
        com.qiyukf.unicorn.ui.evaluate.c dialog = (com.qiyukf.unicorn.ui.evaluate.c) ShadowDialog.getLatestDialog();
        // The dialog's form is reached by index: child 0 is the rating bar and child 2 the submit
        // button.
        LinearLayout form = (LinearLayout) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((RatingBar) form.getChildAt(0)).setRating(4);
        ((Button) form.getChildAt(2)).performClick();
        // A rating of 4 is recorded as "4::[]" under the session id.
        assertEquals("4::[]", d.b().e().given.get(session));
        assertFalse(dialog.isShowing());
    }
}
