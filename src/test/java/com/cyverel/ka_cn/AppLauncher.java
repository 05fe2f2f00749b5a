/*
 * Drives the app under Robolectric as a scripted session. start() sets up the launcher activity,
 * then sends each step line to tap, type, back, drag, js, wait or shot. settle() idles the main
 * looper and advances the clock; news() prints toasts, new outbox codes and loaded pages. follow()
 * turns recorded starts into Screens pushed on stack and finished activities into pops that
 * deliver results. windows() gives the top screen's decor view plus its dialog and pop-up roots,
 * which find, tap, back and screen all use. shownTop lets start() print only when the topmost
 * window changed.
 */
package com.cyverel.ka_cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.cyverel.baselibrary.widgets.WordImageView;
import com.cyverel.standin.LoginRoutes;
import com.cyverel.testing.AppTest;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a phone would: BaseApplication, then the launcher activity, then each activity
 * the app starts, on a stack of screens (a finished screen is destroyed and the one below resumed
 * with the result it asked for). Prints each new screen, dialog and pop-up (texts with their view
 * ids), each toast and each page a WebView loads; writes a PNG per printed screen to
 * target/screens. The gallery answers a picture pick; the phone's other apps (PhoneApps: WeChat, QQ,
 * Google's account picker, the permission prompt, the settings page) answer what is sent to them. A person's steps come from the file named
 * by -Dsteps, one a line (see the README's Start section):
 * tap X (a finger's touch at its centre), tap ID N, type ID|- TEXT ({code}: the last code sent), back,
 * drag down|up ID, js NAME METHOD ARG..., wait MS, shot NAME.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {
    /** A screen on the stack: its controller, and who started it for which result. */
    private static final class Screen {
        /**
         * controller drives this activity's lifecycle; caller and request are where closeFinished
         * hands the result back.
         */
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent request;
        /**
         * -1 for the launch screen. closeFinished delivers no result for any negative code.
         */
        final int requestCode;
        /**
         * True while the controller is past resume and not paused. open and closeFinished read it
         * so pause, stop, restart and resume are issued only in lifecycle order: a covered screen
         * is stopped once and later restarted, not stopped twice.
         */
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent request, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * push and peek work on the head, so peek() is the top screen and iteration runs from top to
     * bottom.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * Holds the last URL printed for each WebView. Weak keys let a discarded WebView be collected.
     */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    /**
     * Codes already reported, keyed by outbox key. start() seeds it so codes present before launch
     * are not taken as new.
     */
    private final Map<String, String> codesSeen = new HashMap<>();
    /**
     * What {code} in typed text becomes: the most recently changed outbox value, or empty until
     * one arrives.
     */
    private String lastCode = "";
    /**
     * Counts printed screens, numbering both the printed headers and the PNG files.
     */
    private int shots;
    /**
     * Numbers gallery pictures so each pick gets its own file and URI.
     */
    private int pictures;
    /**
     * Index of the first toast not yet printed in the shadow's list of shown toasts.
     */
    private int toastsSeen;
    /**
     * The topmost window at the last printout, compared by identity in start().
     */
    private View shownTop;

    /**
     * Lets the launcher run as a plain program: JUnit runs this class, each failure's trace is
     * printed, and the exit status is 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // warmUp runs before the outbox is copied and before any activity is built.
        warmUp();
        codesSeen.putAll(LoginRoutes.outbox);
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // With no caller and request code -1, the launch screen gives no result to anyone when it
        // closes.
        stack.push(new Screen(Robolectric.buildActivity(first, launch).setup(), null, launch, -1));
        settle(1500);
        screen("start");
        String steps = System.getProperty("steps", "");
        // Without -Dsteps only the start screen is printed.
        List<String> lines = steps.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(steps));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (stack.isEmpty()) {
                System.out.println("(the app has closed: no screen is left for '" + line + "')");
                break;
            }
            System.out.println("> " + line);
            // Splits into at most three parts so the last keeps its spaces: "type phone_et 138
            // 0000" gives type, phone_et and "138 0000".
            String[] p = line.split(" ", 3);
            switch (p[0]) {
                // The whole rest of the line is the target, so "tap Log in" looks for the text
                // "Log in".
                case "tap": tap(line.substring(4).trim()); settle(800); break;
                case "type": type(p[1], p.length > 2 ? p[2] : ""); settle(200); break;
                case "back": back(); settle(800); break;
                // drag makes the strokes; dragged waits for the answer and prints the screen
                // itself.
                case "drag": dragged(drag(p[1], p.length > 2 ? p[2] : ""), p[1]); break;
                case "js": js(line.substring(3).trim()); settle(800); break;
                case "wait": settle(Long.parseLong(p[1])); break;
                case "shot": screen(p[1]); break;
                default: System.out.println("unknown step: " + line);
            }
            // A step that changed the top window (a new screen, dialog or pop-up) prints it. shot
            // has already printed, and screen() resets shownTop, so an unchanged top prints
            // nothing.
            if (!stack.isEmpty() && top() != shownTop && !"shot".equals(p[0])) screen(p[0]);
        }
    }

    private Activity current() {
        // stack.peek() is null on an empty stack, so callers check isEmpty first.
        return stack.peek().activity();
    }

    // ---- time, screens opening and closing ----

    /** Lets time pass (timers, answers from the server), then follows the screens started and finished. */
    private void settle(long millis) throws Exception {
        // The deadline is on the real clock, because answers from other threads take real time.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each round runs due main-looper tasks and reports news. It then sleeps 50 ms for
            // real and moves the emulated clock 50 ms so delayed messages come due.
            shadowOf(Looper.getMainLooper()).idle();
            news();
            Thread.sleep(50);
            SystemClock.sleep(50);
        } while (System.currentTimeMillis() < end || (spinning() && System.currentTimeMillis() < end + 5000));
        // When a screen opened or closed, it gets 600 ms of its own, recursively, so its start-up
        // work and the activities it starts are followed too.
        if (follow()) settle(600);
        news();
    }

    /** A dialog or pop-up over the screen with nothing to read or tap (a loading spinner): a person waits for it to go. */
    private boolean spinning() {
        List<View> w = stack.isEmpty() ? Collections.emptyList() : windows();
        // With one window there is only the screen's own, so nothing covers it.
        if (w.size() < 2) return false;
        // Only the topmost window is searched. Any shown clickable view, WebView, field or
        // non-empty text means a person could act, so it is not a spinner.
        for (View v : all(w.get(w.size() - 1), View.class)) {
            if (v.isShown() && (v.hasOnClickListeners() || v instanceof WebView || v instanceof EditText
                    || (v instanceof TextView && ((TextView) v).length() > 0))) return false;
        }
        return true;
    }

    /** What the phone shows besides screens: new toasts, codes that arrived, pages loaded. */
    private void news() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The shadow's list only grows, so printing from toastsSeen onward shows each toast once.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            // A toast with its own view prints that view's texts. A plain-text toast's text is
            // read from its shadow's text field.
            String text = t.getView() != null ? texts(t.getView()) : String.valueOf(field(Shadow.extract(t), "text"));
            System.out.println("toast: \"" + text + "\"");
        }
        for (Map.Entry<String, String> e : LoginRoutes.outbox.entrySet()) {
            // put returns the key's previous value, so a new key or a changed value becomes
            // lastCode: with 1234 seen under a key, an arriving 5678 makes put return 1234, the
            // values differ, and lastCode becomes 5678.
            if (!e.getValue().equals(codesSeen.put(e.getKey(), e.getValue()))) lastCode = e.getValue();
        }
        // windows() needs a top screen.
        if (stack.isEmpty()) return;
        for (View w : windows()) {
            for (WebView web : all(w, WebView.class)) {
                String url = shadowOf(web).getLastLoadedUrl();
                // put returns the URL stored before; if the URL is unchanged it was already
                // printed.
                if (url == null || url.equals(pages.put(web, url))) continue;
                System.out.println("web page: " + url);
                // the phone's WebView reads the page's <title> and tells the page's chrome client
                String html = "";
                try {
                    html = page(url);
                } catch (Exception | AssertionError e) {
                    // a page that can't be had has no title
                }
                // Non-greedy, and only the first title is used. html stays empty when page()
                // failed, so no title is found.
                java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(html);
                // onReceivedTitle is called only when the WebView has a chrome client.
                if (title.find() && shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
            }
        }
    }

    /** Opens the activities started since the last look, closes finished ones; true if the screens changed. */
    private boolean follow() throws Exception {
        if (stack.isEmpty()) return false;
        boolean changed = false;
        // a screen opened may start the next at once (an answer that arrives while it is created): open those too
        for (List<ShadowActivity.IntentForResult> started; !(started = started()).isEmpty(); ) {
            for (ShadowActivity.IntentForResult s : started) changed |= open(s.intent, s.requestCode);
        }
        // closeFinished sits on the left of ||, so it runs even when screens were opened.
        return closeFinished() || changed;
    }

    /** The activities started since the last look, oldest first. */
    private List<ShadowActivity.IntentForResult> started() {
        ShadowActivity starts = shadowOf(current());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // The shadow hands out the newest start first, so inserting each at index 0 orders them
        // oldest first. getNextStartedActivity drops the same start from the plain list of started
        // activities.
        for (ShadowActivity.IntentForResult s; (s = starts.getNextStartedActivityForResult()) != null; ) {
            starts.getNextStartedActivity();
            started.add(0, s);
        }
        return started;
    }

    /**
     * Returns true when the start was handled (another app's answer, a gallery pick or a new
     * screen), and false when nothing answers.
     */
    private boolean open(Intent intent, int requestCode) throws Exception {
        Activity caller = current();
        if (phone.takes(intent)) {
            // the person leaves for the other app (a permission prompt only covers the screen) and comes back to its answer
            Screen s = stack.peek();
            // Going away pauses and stops a resumed screen. A permission request leaves it
            // resumed.
            boolean away = s.resumed && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
            if (away) s.controller.pause().stop();
            // When phone.answer returns true, the flag records the stop. Otherwise a screen that
            // went away is restarted and resumed at once.
            if (phone.answer(caller, intent, requestCode)) {
                s.resumed = !away;
            } else if (away) {
                s.controller.restart().resume();
            }
            return true;
        }
        // A picture pick is answered at once with RESULT_OK and the gallery URI, and no screen is
        // pushed.
        if (isPick(intent)) {
            Uri picture = gallery(caller);
            System.out.println("= the gallery answers with a picture: " + picture);
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picture));
            return true;
        }
        ComponentName target = intent.getComponent();
        // An implicit intent opens a screen only when it resolves to an activity in this app's own
        // package. Otherwise target stays null.
        if (target == null) {
            ResolveInfo info = caller.getPackageManager().resolveActivity(intent, 0);
            if (info != null && caller.getPackageName().equals(info.activityInfo.packageName)) {
                target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        final Class<?> type;
        try {
            // A null target throws NullPointerException here and, like a class that can't be
            // loaded, is reported as another app.
            type = Class.forName(target.getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("= another app would open here (nothing here answers): " + intent);
            return false;
        }
        // Every screen is finished, but each stays on the stack until closeFinished removes it,
        // after the new screen is pushed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            stack.forEach(s -> s.activity().finish());
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(s -> s.activity().getClass() == type)) {
            // Working from the top down, screens are finished up to and including the nearest one
            // of the target's class, so a fresh instance is built in its place: with stack A, B, C
            // and target B, C and B are finished.
            for (Screen s : stack) {
                s.activity().finish();
                if (s.activity().getClass() == type) break;
            }
        }
        // Finished screens are still on the stack here, so below is the screen that was on top.
        Screen below = stack.peek();
        // The old screen is paused before the new one is set up, and stopped only after the new
        // one is resumed, in the platform's order.
        if (below.resumed) below.controller.pause();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
        if (below.resumed) below.controller.stop();
        below.resumed = false;
        // caller is the activity that was on top when open began, and closeFinished sends the
        // result there.
        stack.push(new Screen(next, caller, intent, requestCode));
        System.out.println("= now on " + type.getName());
        return true;
    }

    /** Destroys each finished screen; the screen on top again is restarted, given its results, resumed. */
    private boolean closeFinished() {
        // Remembered so the method can tell whether a different screen ends up on top.
        Screen topBefore = stack.peek();
        List<Screen> closed = new ArrayList<>();
        for (Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
            Screen s = it.next();
            // Screens that are finishing or already destroyed are removed wherever they sit in the
            // stack.
            if (!s.activity().isFinishing() && !s.activity().isDestroyed()) continue;
            it.remove();
            // A resumed screen is paused and stopped before it is destroyed; one already destroyed
            // is left as it is.
            if (!s.activity().isDestroyed()) {
                if (s.resumed) s.controller.pause().stop();
                s.controller.destroy();
            }
            System.out.println("= closed " + s.activity().getClass().getName());
            // Iterating top to bottom and inserting at index 0 leaves closed ordered bottom first.
            closed.add(0, s);
        }
        if (closed.isEmpty()) return false;
        Screen top = stack.peek();
        // Restart comes before the results and resume after them, matching the platform's order of
        // onRestart, onActivityResult, onResume.
        if (top != null && top != topBefore && !top.resumed) top.controller.restart();
        for (Screen s : closed) {
            // No result is sent for a negative request code, or when the caller has itself closed.
            if (s.requestCode < 0 || stack.stream().noneMatch(o -> o.activity() == s.caller)) continue;
            shadowOf(s.caller).receiveResult(s.request, shadowOf(s.activity()).getResultCode(), shadowOf(s.activity()).getResultIntent());
        }
        // An empty stack ends the session, and start() stops reading steps.
        if (top == null) {
            System.out.println("= no screen left: the app has closed");
        } else if (!top.resumed) {
            top.controller.resume();
            top.resumed = true;
            System.out.println("= back on " + top.activity().getClass().getName());
        }
        return true;
    }

    private static boolean isPick(Intent intent) {
        // A chooser is judged by the intent it wraps.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            return isPick(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        String type = String.valueOf(intent.getType()) + intent.getData();
        // Only ACTION_PICK and ACTION_GET_CONTENT count as picks.
        return (Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()))
                && type.contains("image");
    }

    /** A small plain picture in the phone's gallery, as the media store hands it out. */
    private Uri gallery(Activity caller) throws Exception {
        // Files are gallery-1.png, gallery-2.png and so on, in the caller's app-specific external
        // files folder.
        File png = new File(caller.getExternalFilesDir(null), "gallery-" + (++pictures) + ".png");
        png.getParentFile().mkdirs();
        // A 120×90 px image in one solid fill.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The URI's last segment is the same number as the file's.
        Uri uri = Uri.parse("content://com.android.gallery3d.provider/picasa/item/" + pictures);
        RoboCursor cursor = new RoboCursor();
        // A query on the URI returns one row whose DATA column holds the file path, for code that
        // turns a picked URI into a file path.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{png.getPath()}});
        shadowOf(caller.getContentResolver()).setCursor(uri, cursor);
        // openInputStream on the URI reads the file, opening a new stream on each call.
        shadowOf(caller.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(png);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    // ---- windows: the top screen's own, then its dialogs and pop-ups ----

    /** The windows of the top screen, bottom first: the activity's, then each dialog and pop-up shown over it. */
    private List<View> windows() {
        Activity a = current();
        List<View> mine = new ArrayList<>();
        // The activity's own window goes first, so windows().get(0) is the screen itself and the
        // last entry is the topmost window.
        mine.add(a.getWindow().getDecorView());
        for (View root : roots()) {
            // Skips the screen's own decor view, hidden roots and detached roots.
            if (root == a.getWindow().getDecorView() || root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow()) continue;
            Activity owner = owner(root.getContext());
            // A root belongs here when its context leads to this activity, or when it leads to no
            // activity and is not another screen's decor view.
            if (owner == a || (owner == null && stack.stream().noneMatch(s -> s.activity().getWindow().getDecorView() == root))) mine.add(root);
        }
        return mine;
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            // WindowManagerGlobal and its mViews list of root views are hidden platform API, read
            // through reflection. The copy keeps later window changes out of the caller's loop.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            return new ArrayList<>((List<View>) field(global, "mViews"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity owner(Context c) {
        // Unwraps ContextWrapper layers until it reaches an Activity; gives null for a context
        // that never does, such as the application.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private View topWindow() {
        List<View> w = windows();
        // The last window in the list is the topmost.
        return w.get(w.size() - 1);
    }

    private static String windowName(View root) {
        // A shown dialog whose decor view is root gives the name; otherwise a class name
        // containing PopupWindow marks a pop-up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) return "dialog " + d.getClass().getName();
        }
        return root.getClass().getName().contains("PopupWindow") ? "pop-up" : "window " + root.getClass().getName();
    }

    // ---- the person's steps ----

    private void tap(String what) throws Exception {
        // The "ID N" form applies only when the first word resolves to an id: "tap item_tv 2"
        // takes the second shown item_tv, while "tap Step 2", with no id named Step, looks for the
        // text "Step 2".
        View v = what.matches("\\S+ \\d+") && idOf(what.split(" ")[0]) != 0 ? nth(what.split(" ")[0], Integer.parseInt(what.split(" ")[1])) : find(what);
        // A TextView with no click listener may hold the words as a link, and tapping that link
        // ends the step. When no view is found, links in all of the top window's texts are tried.
        if (v == null || (v instanceof TextView && !v.hasOnClickListeners() && tapSpan(Collections.singletonList((TextView) v), what))) {
            if (v == null && !tapSpan(all(topWindow(), TextView.class), what)) System.out.println("no view '" + what + "' on the screen");
            return;
        }
        View target = v;
        // Climbs to the first ancestor that handles clicks, or to a row of an AdapterView, so
        // refusal is also checked on the view that would take the tap. target is null when no such
        // view is found.
        while (target != null && !target.hasOnClickListeners() && !target.isClickable() && !(target.getParent() instanceof AdapterView)) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (refused(v, "tap") || (target != null && refused(target, "tap"))) return;
        Rect seen = new Rect();
        // The touch lands at the centre of the part of v that is shown.
        v.getGlobalVisibleRect(seen);
        if (!touch(v, seen.exactCenterX(), seen.exactCenterY())) System.out.println("(nothing answers a tap on '" + what + "')");
    }

    /** A finger's touch, down then up, at (x, y) of v's window, handed to the window's root view as the phone does; true if a view took it. */
    private static boolean touch(View v, float x, float y) {
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        // Down, then 80 ms of main-looper time, then up: a short press rather than a long one.
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        press.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        // Only the down's answer is returned: true when some view took the press.
        boolean taken = root.dispatchTouchEvent(press);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(80));
        MotionEvent lift = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        lift.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(lift);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** A finger can't touch a view that is not shown, has no size or is disabled; else it is scrolled into the window. */
    private boolean refused(View v, String step) {
        String why = null;
        // Any hidden ancestor makes the view not shown.
        for (View p = v; p != null && why == null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) why = "not shown";
        }
        if (why == null && !v.isAttachedToWindow()) why = "not shown";
        // A view without size is reported by its size, such as "0x48 px".
        if (why == null && (v.getWidth() == 0 || v.getHeight() == 0)) why = v.getWidth() + "x" + v.getHeight() + " px";
        if (why == null && !v.isEnabled()) why = "disabled";
        if (why == null) {
            Rect seen = new Rect();
            // A view clipped even partly is asked to scroll into the window at once. After 50 ms
            // it is refused only if none of it is visible.
            if (!v.getGlobalVisibleRect(seen) || seen.height() < v.getHeight() || seen.width() < v.getWidth()) {
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                if (!v.getGlobalVisibleRect(seen)) why = "off the screen";
            }
        }
        if (why == null) return false;
        System.out.println(step + " refused: " + describe(v) + " is " + why);
        return true;
    }

    /** Taps the link (ClickableSpan) in a shown text that holds what. */
    private boolean tapSpan(List<TextView> shown, String what) {
        for (TextView t : shown) {
            // Only styled texts that contain what are tried, using the first occurrence.
            if (!(t.getText() instanceof Spanned) || t.getText().toString().indexOf(what) < 0) continue;
            Spanned text = (Spanned) t.getText();
            int at = text.toString().indexOf(what);
            // Finds the links overlapping the matched words.
            ClickableSpan[] links = text.getSpans(at, at + what.length(), ClickableSpan.class);
            if (links.length == 0 || refused(t, "tap")) continue;
            // middle is the offset halfway through the match: "Terms" found at offset 10 gives 12.
            int middle = at + what.length() / 2, line = t.getLayout().getLineForOffset(middle);
            int[] window = new int[2];
            t.getLocationInWindow(window);
            // The middle character's window position is the view's place in its window, plus
            // padding, minus scrolling, plus its place in the layout; y is the middle of its line.
            float x = window[0] + t.getTotalPaddingLeft() - t.getScrollX() + t.getLayout().getPrimaryHorizontal(middle);
            float y = window[1] + t.getTotalPaddingTop() - t.getScrollY() + (t.getLayout().getLineTop(line) + t.getLayout().getLineBottom(line)) / 2f;
            if (!touch(t, x, y)) System.out.println("(nothing answers a tap on '" + what + "')");
            // A found link ends the search, even when nothing answered the touch.
            return true;
        }
        return false;
    }

    private void type(String id, String text) {
        View v = "-".equals(id) ? onlyEmptyField() : find(id);
        // A container holding exactly one field stands for that field.
        if (v != null && !(v instanceof EditText) && all(v, EditText.class).size() == 1) v = all(v, EditText.class).get(0);
        if (!(v instanceof EditText)) {
            System.out.println("no text field '" + id + "' on the screen");
            return;
        }
        if (refused(v, "type")) return;
        // {code} becomes the last code sent, and the final text is printed only when something was
        // replaced.
        String typed = text.replace("{code}", lastCode);
        // Focus comes first, then the text, then a cursor at the end, as typing would leave it.
        v.requestFocus();
        ((EditText) v).setText(typed);
        ((EditText) v).setSelection(((EditText) v).getText().length());
        if (!typed.equals(text)) System.out.println("(typed " + typed + ")");
    }

    /** The one shown empty field of the top window (type - TEXT); null, with a line, when there are none or several. */
    private EditText onlyEmptyField() {
        List<EditText> empty = new ArrayList<>();
        // Only shown, empty fields count; none or several gives null.
        for (EditText e : all(topWindow(), EditText.class)) if (e.isShown() && e.length() == 0) empty.add(e);
        if (empty.size() != 1) System.out.println("(the screen shows " + empty.size() + " empty fields)");
        return empty.size() == 1 ? empty.get(0) : null;
    }

    /** The back key, on the top dialog or pop-up, else on the screen. */
    private void back() {
        // The topmost window takes the key, so a dialog or pop-up gets it before the screen does.
        View root = topWindow();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger pulls the view down (at the top) or up (at the bottom), scrolling the list inside it to that end first; the view, or null. */
    private View drag(String direction, String id) throws Exception {
        View v = find(id);
        if (v == null || !(direction.equals("down") || direction.equals("up"))) {
            System.out.println("drag down ID or drag up ID: no view '" + id + "' on the screen");
            return null;
        }
        if (refused(v, "drag")) return null;
        // dir is -1 for a pull down (the list scrolled to its top) and 1 for a pull up.
        int dir = direction.equals("down") ? -1 : 1;
        View list;
        // Up to 40 strokes scroll the inner list to that end, stopping once nothing can scroll
        // further. The final stroke on the view itself is the pull.
        for (int i = 0; i < 40 && (list = scroller(v, dir)) != null; i++) swipe(list, dir);
        swipe(v, dir);
        return v;
    }

    /** After the pull's answer: rows loaded below the list's end are brought into the window by one more stroke, and the screen is printed. */
    private void dragged(View v, String direction) throws Exception {
        // Lets the answer to the pull arrive.
        settle(1000);
        if (v == null) return;
        // After a pull up, a list that can scroll down again has new rows below, and one more
        // stroke shows them.
        View list = direction.equals("up") ? scroller(v, 1) : null;
        if (list != null) {
            swipe(list, 1);
            settle(300);
        }
        // screen() updates shownTop, so start() does not print this screen a second time.
        if (!stack.isEmpty()) screen("drag");
    }

    /** The shown view inside v (or v), however deep, that can still scroll its content towards dir (1: down the list). */
    private static View scroller(View v, int dir) {
        // Searches depth first: a hidden view and its children are skipped, and the first
        // scrollable match wins.
        if (!v.isShown()) return null;
        if (v.canScrollVertically(dir)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View s = scroller(((ViewGroup) v).getChildAt(i), dir);
            if (s != null) return s;
        }
        return null;
    }

    /** One finger stroke of 200dp over the view's shown part: down for dir -1 (towards the top), up for dir 1. */
    private static void swipe(View v, int dir) {
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        // The finger starts at the horizontal centre, a quarter in from the top for a pull down
        // and from the bottom for a pull up.
        float x = seen.exactCenterX(), y = dir < 0 ? seen.top + seen.height() / 4f : seen.bottom - seen.height() / 4f;
        // At xhdpi, density 2, dir -1 gives way = +400 px, so the finger moves down 400 px.
        float way = -dir * 200 * v.getResources().getDisplayMetrics().density;
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, cover the way in equal steps; the lift comes at 200 ms.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + way * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + way, 0));
        // 300 ms of main-looper time lets scrolling and flings settle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Calls a method of a JavaScript interface the screen's WebView registered, on the bridge's thread, as the page's script would. */
    private void js(String call) throws Exception {
        // Parts are NAME, METHOD, then the rest as arguments.
        String[] p = call.split(" ", 3);
        for (View w : windows()) {
            for (WebView web : all(w, WebView.class)) {
                // Gets the object registered under NAME, read from the WebView's shadow.
                Object bridge = shadowOf(web).getJavascriptInterface(p[0]);
                if (bridge == null) continue;
                // Uses the first public method with that name.
                for (Method m : bridge.getClass().getMethods()) {
                    if (!m.getName().equals(p.length > 1 ? p[1] : "")) continue;
                    if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                        System.out.println("js refused: " + m.getName() + " is not a @JavascriptInterface method");
                        return;
                    }
                    String rest = p.length > 2 ? p[2] : "";
                    int n = m.getParameterCount();
                    // The arguments are split into at most as many words as there are parameters,
                    // so the last one takes the rest: two String parameters and "x y z" give "x"
                    // and "y z".
                    String[] words = n == 0 ? new String[0] : rest.split(" ", n);
                    Object[] args = new Object[n];
                    // Missing words become empty strings, converted by parameter type in value().
                    for (int i = 0; i < n; i++) args[i] = value(m.getParameterTypes()[i], i < words.length ? words[i] : "");
                    Object[] answer = new Object[1];
                    // A separate thread stands in for the background thread the platform calls
                    // interface methods on, so the method runs off the main thread.
                    Thread thread = new Thread(() -> {
                        try {
                            answer[0] = m.invoke(bridge, args);
                        } catch (ReflectiveOperationException e) {
                            answer[0] = e.getCause() != null ? e.getCause() : e;
                        }
                    }, "JavaBridge");
                    thread.start();
                    // Waits at most 10 seconds. answer then holds the return value, or what the
                    // call threw.
                    thread.join(10000);
                    // A void method or a null return prints nothing.
                    if (answer[0] != null) System.out.println("js -> " + answer[0]);
                    return;
                }
                // Only the first WebView holding the interface is tried.
                System.out.println("js: " + p[0] + " has no method '" + (p.length > 1 ? p[1] : "") + "'");
                return;
            }
        }
        System.out.println("js: no WebView here registered '" + p[0] + "'");
    }

    /**
     * Numbers and booleans are parsed according to the parameter type; any other type receives the
     * word as it is.
     */
    private static Object value(Class<?> type, String word) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        return word;
    }

    // ---- finding and printing views ----

    /** The view with that id or text in the top window; one a finger could touch first when several match. */
    private View find(String idOrText) {
        View root = topWindow();
        // Gives 0 when the app has no id of that name, and then only texts and content
        // descriptions can match.
        int id = root.getResources().getIdentifier(idOrText, "id", current().getPackageName());
        View best = null;
        int bestScore = -1;
        for (View v : all(root, View.class)) {
            // A view matches by id, by a TextView's exact text, or by a WordImageView's content
            // description.
            boolean match = (id != 0 && v.getId() == id) || (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText()))
                    || (v instanceof WordImageView && idOrText.contentEquals(v.getContentDescription()));
            if (!match) continue;
            // Being shown scores 8, having a size 4, not being a field 2 and having a visible part
            // 1. The highest score wins, and the first on a tie: a shown button "OK" scores 15 and
            // beats a hidden label "OK" at 6, and a label beats a field holding the same text.
            int score = (v.isShown() ? 8 : 0) + (v.getWidth() > 0 && v.getHeight() > 0 ? 4 : 0) + (v instanceof EditText ? 0 : 2)
                    + (v.getGlobalVisibleRect(new Rect()) ? 1 : 0);
            if (score > bestScore) {
                best = v;
                bestScore = score;
            }
        }
        return best;
    }

    private int idOf(String name) {
        return topWindow().getResources().getIdentifier(name, "id", current().getPackageName());
    }

    /** The Nth (from 1) shown view with that id in the top window, in the order of the layout. */
    private View nth(String id, int n) {
        int wanted = idOf(id), i = 0;
        for (View v : all(topWindow(), View.class)) {
            // Counts only shown views, in depth-first layout order.
            if (v.getId() == wanted && v.isShown() && ++i == n) return v;
        }
        // When there are fewer than n, prints how many were found.
        System.out.println("(the screen shows " + i + " views #" + id + ")");
        return null;
    }

    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first, with v itself first; hidden views are included.
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    private static String texts(View v) {
        StringBuilder s = new StringBuilder();
        // Joins non-empty texts with one space, with none before the first.
        for (TextView t : all(v, TextView.class)) s.append(s.length() > 0 && t.length() > 0 ? " " : "").append(t.getText());
        return s.toString();
    }

    private static Object field(Object o, String name) {
        // Searches the class and then its superclasses for the declared field, opening private
        // ones.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // on to the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + o.getClass());
    }

    private Object top() {
        return topWindow();
    }

    private void screen(String name) throws Exception {
        List<View> windows = windows();
        View base = windows.get(0);
        // Remembers the topmost window for start()'s check for a change.
        shownTop = windows.get(windows.size() - 1);
        System.out.println("=== screen " + (++shots) + " (" + name + "): " + current().getClass().getName());
        // The bitmap is at least 1×1 px, since a bitmap cannot have a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows) {
            if (w != base) {
                System.out.println("  --- " + windowName(w) + " ---");
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                // A dimming window darkens what is drawn below it: dimAmount 0.6 gives black at
                // alpha 153.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                Rect at = new Rect();
                // Places the window by its gravity and x/y offsets within the screen's bounds,
                // taking gravity 0 as top-start.
                Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, w.getWidth(), w.getHeight(),
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
                canvas.save();
                canvas.translate(at.left, at.top);
                w.draw(canvas);
                canvas.restore();
            } else {
                w.draw(canvas);
            }
            dump(w, "  ");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by number and step: screen 3 after a tap gives 03-tap.png.
        File png = new File(dir, String.format("%02d-%s.png", shots, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [screenshot " + png.getPath() + "]");
    }

    private void dump(View v, String indent) {
        // A hidden view and its whole subtree are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        // Ids above 0 are printed by resource name, and safeName gives "" for an id without one.
        String id = v.getId() > 0 ? safeName(v) : "";
        String label = v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + label + " \"" + ((TextView) v).getText() + "\"" + (v.isEnabled() ? "" : " (disabled)"));
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            System.out.println(indent + label + " (hint \"" + ((EditText) v).getHint() + "\")");
        } else if (!id.isEmpty() && !(v instanceof TextView) && (v.hasOnClickListeners() || v instanceof WebView)) {
            System.out.println(indent + label + (v instanceof WordImageView ? " \"" + v.getContentDescription() + "\"" : "") + (v.isEnabled() ? "" : " (disabled)"));
        }
        if (v instanceof ViewGroup) {
            // Children print at the same indent, so the list comes out flat.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private String describe(View v) {
        String id = v.getId() > 0 ? safeName(v) : "";
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }

    private String safeName(View v) {
        try {
            // Ids made at runtime have no entry name and throw, which gives "".
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
