/*
 * Checks that ImageActivity shows the picture whose path comes in its "image" extra, and that it
 * finishes on the first touch.
 */
package com.cyverel.baselibrary.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import org.robolectric.RuntimeEnvironment;
import com.cyverel.baselibrary.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make Bitmap.compress write real PNG data for the activity to load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    @Test
    public void showsTheNamedImageAndClosesOnTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "shown.png");
        // An 8×8 px image filled with one solid colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ImageActivity.class).putExtra("image", png.getAbsolutePath());
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, intent).setup();
        ImageActivity activity = controller.get();
        ImageView view = activity.findViewById(R.id.image_iv);
        // The drawable may arrive after setup. Up to 100 rounds of 50 ms real sleep each idle the
        // main looper so posted work runs, about five seconds in all.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the image named by the extra is shown", view.getDrawable());

        long now = SystemClock.uptimeMillis();
        // A single press at (1, 1), with no release, must already make the activity finish.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }
}
