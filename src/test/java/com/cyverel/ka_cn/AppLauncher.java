package com.cyverel.ka_cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.cyverel.testing.AppTest;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as a phone would: BaseApplication, then the launcher activity, then each activity
 * the app starts. Prints each screen (activity, visible texts with their view ids), writes a PNG
 * per step to target/screens, and takes a person's steps from the file named by -Dsteps:
 * tap <id or text>, type <id> <text>, back, wait <ms>, shot <name>.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {
    private Activity current;
    private int shots;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        warmUp();
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(first, launch).setup().get();
        settle(1500);
        screen("start");
        String steps = System.getProperty("steps", "");
        List<String> lines = steps.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(steps));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] p = line.split(" ", 3);
            switch (p[0]) {
                case "tap": find(line.substring(4)).performClick(); settle(800); break;
                case "type": ((EditText) find(p[1])).setText(p.length > 2 ? p[2] : ""); settle(200); break;
                case "back": current.onBackPressed(); settle(800); break;
                case "wait": settle(Long.parseLong(p[1])); break;
                case "shot": screen(p[1]); break;
                default: System.out.println("unknown step: " + line);
            }
        }
    }

    /** Lets time pass (timers, answers from the server), then follows a newly started activity. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            SystemClock.sleep(50);
        } while (System.currentTimeMillis() < end);
        Activity next = next(current);
        while (next != null) {
            current = next;
            System.out.println("= now on " + current.getClass().getName());
            settle(600);
            next = next(current);
        }
    }

    private View find(String idOrText) {
        View root = current.getWindow().getDecorView();
        int id = current.getResources().getIdentifier(idOrText, "id", current.getPackageName());
        if (id != 0 && root.findViewById(id) != null) return root.findViewById(id);
        View byText = byText(root, idOrText);
        if (byText == null) throw new AssertionError("no view '" + idOrText + "' on " + current.getClass().getSimpleName());
        return byText;
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void screen(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        System.out.println("=== screen " + (++shots) + " (" + name + "): " + current.getClass().getName());
        dump(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", shots, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [screenshot " + png.getPath() + "]");
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? safeName(v) : "";
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
