/*
 * Checks the upload of verification material for a seeded order. A small PNG is written to the
 * cache and the payment-screenshot slot is tapped. Storage permission is granted through the
 * phone's settings answer, and the gallery pick is answered with that file. Once the upload
 * appears in the activity's list, submit should finish the screen and store annexFlag as 1. The
 * server's material list for the order should then name an uploaded file.
 */
package com.cyverel.module_record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_record.R;
import com.cyverel.module_record.RecordTestAccess;
import com.cyverel.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import com.cyverel.testing.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Uploading verification material for an order and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class AnnexActivityTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        RecordTestAccess.signIn();
    }

    @Test
    public void uploadsAPictureAndSavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "receipt.png");
        // A real PNG is written so the upload has an image to send; the fill gives its pixels
        // content.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String sn = "2026121800002";
        AnnexActivity activity = Robolectric.buildActivity(AnnexActivity.class,
                new Intent(app, AnnexActivity.class).putExtra("singSn", sn)).setup().get();
        RecyclerView list = activity.findViewById(R.id.annex_recycler);
        // The list is given its adapter only after the order's material slots arrive.
        waitFor("the server's answer", () -> list.getAdapter() != null);
        // the one-sided material (payment screenshot) is the second row
        RecordTestAccess.tapRow(list, 1);
        // storage is off: the slot sends the person to the app's settings page, where they switch it on and come back
        list.getChildAt(1).findViewById(R.id.annex_pay_bank_front).performClick();
        phoneAnswers(activity);
        // The grant has to hold before the second tap, or the slot would send the person to
        // settings again.
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        // With permission held, the same slot now asks for a picture, started for a result with
        // the pick action.
        list.getChildAt(1).findViewById(R.id.annex_pay_bank_front).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result points at the PNG by file URI; the activity uploads it, and its list
        // reaches one entry once the server answers.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the server's answer", () -> activity.getList().size() == 1);

        activity.findViewById(R.id.annex_submit).performClick();
        waitFor("the server's answer", activity::isFinishing);
        // SPUtils returns the default 0 if the submit path never stored the flag, so 1 shows it
        // was written.
        assertEquals(1, SPUtils.INSTANCE.get(app, "annexFlag", 0));
        // The server is asked directly over HTTP with the token the app stored, so the check does
        // not rely on what the screen displays.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(StandInServer.get().url() + "/UserRzfile/getVerifyMaterial?orderSn=" + sn).header("token", RecordTestAccess.TOKEN).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("/UserRzfile/file?name"));
        }
    }
}
