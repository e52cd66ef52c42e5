package com.jumiafood.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jumiafood.server.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * README's start command ({@code mvn -B -Pstart test}): starts the app the way Android does and
 * saves what it shows.
 *
 * <p>It starts the stand-in API server ({@link StubApiServer}) on port 8080, the port of the
 * country URLs in {@code assets/json/countries_list.json}. Robolectric has already created the
 * application class named in {@code src/main/AndroidManifest.xml}; this program asks the package
 * manager for the launcher activity (MAIN/LAUNCHER), starts it, and from then on starts every
 * activity that the app starts ({@code ShadowApplication.getNextStartedActivity()}), in a task
 * whose activities finish, pause and stop as the app asks. Each time the screen settles to
 * something new, it saves a PNG of it (Robolectric's native graphics draw the real views) and its
 * visible text under {@code target/start/}, numbered in order, with {@code screens.txt} as the
 * index. Runs with the Robolectric settings of the tests (robolectric.properties: sdk=35).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Port of the country URLs in the app's countries_list.json. */
    private static final int PORT = 8080;
    /** A screen counts as settled when nothing changed for this long (app time and real time). */
    private static final long QUIET_MS = 1500;
    /** Longest wait for one screen to settle. */
    private static final long SETTLE_LIMIT_MS = 30_000;
    /** How long the last screen is watched for late changes (network answers) before stopping. */
    private static final long LAST_SCREEN_WATCH_MS = 5_000;
    private static final int MAX_SCREENS = 40;

    private final File out = new File("target/start");
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    private final List<String> index = new ArrayList<>();
    private int screens = 0;
    private String lastSignature = "";

    @Test
    public void start() throws Exception {
        prepareOutput();
        StubApiServer server = new StubApiServer();
        try {
            server.start(PORT);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in API server could not listen on port " + PORT
                    + " (the port of the app's country URLs); is another program using it?", e);
        }
        log("stand-in API server at " + server.baseUrl());
        try {
            run();
        } finally {
            writeIndex();
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        log("application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            throw new IllegalStateException("No MAIN/LAUNCHER activity in src/main/AndroidManifest.xml");
        }
        try {
            Class.forName(launch.getComponent().getClassName(), false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The launcher activity " + launch.getComponent().getClassName()
                    + " is not in the build (build/excluded-sources.txt)", e);
        }
        startActivity(launch);
        while (screens < MAX_SCREENS) {
            settle(SETTLE_LIMIT_MS);
            // What shows now is saved before the next activity comes up, so that each activity's
            // screen is kept, also one that finishes as soon as it has started the next.
            capture();
            dropFinished();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                startActivity(next);
                continue;
            }
            if (task.isEmpty()) {
                log("no activity left");
                return;
            }
            // The last screen may still change (a late network answer, a delayed post): watch it a
            // while longer before stopping.
            if (!changesWithin(LAST_SCREEN_WATCH_MS)) {
                log("the screen stays as it is; done");
                return;
            }
        }
        log("stopped after " + MAX_SCREENS + " screens");
    }

    // ---- activities ------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                log("started activity not handled on this device: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<?> cls;
        try {
            cls = Class.forName(component.getClassName(), false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            log("started activity outside the app: " + intent);
            return;
        }
        if (!Activity.class.isAssignableFrom(cls)) {
            log("not an activity: " + component.getClassName());
            return;
        }
        // An activity already in the task takes the intent as Android gives it with CLEAR_TOP or
        // SINGLE_TOP: the activities above it finish and it gets onNewIntent.
        int flags = intent.getFlags();
        if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            for (int i = task.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = task.get(i);
                if (c.get().getClass() == cls && !c.get().isFinishing()) {
                    boolean top = i == task.size() - 1;
                    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || top) {
                        while (task.size() > i + 1) {
                            ActivityController<? extends Activity> above = task.remove(task.size() - 1);
                            above.get().finish();
                            end(above);
                        }
                        log("new intent for " + cls.getSimpleName());
                        if (!top) c.restart();
                        c.newIntent(intent);
                        if (!top) c.resume().topActivityResumed(true);
                        return;
                    }
                }
            }
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!task.isEmpty()) {
                ActivityController<? extends Activity> c = task.remove(task.size() - 1);
                c.get().finish();
                end(c);
            }
        }
        if (!task.isEmpty()) {
            ActivityController<? extends Activity> below = task.get(task.size() - 1);
            if (!below.get().isFinishing()) below.pause();
        }
        log("start " + cls.getName() + " " + intent);
        Intent launched = new Intent(intent).setComponent(component);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) cls, launched);
        task.add(controller);
        controller.setup();
        if (task.size() > 1) {
            ActivityController<? extends Activity> below = task.get(task.size() - 2);
            if (!below.get().isFinishing()) below.stop();
        }
    }

    /** Ends the activities that finished; the one that comes back on top is resumed. */
    private void dropFinished() {
        boolean topFinished = false;
        for (int i = task.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = task.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                if (i == task.size() - 1) topFinished = true;
                task.remove(i);
                end(c);
            }
        }
        if (topFinished && !task.isEmpty()) {
            ActivityController<? extends Activity> top = task.get(task.size() - 1);
            top.restart().resume().topActivityResumed(true);
        }
    }

    private void end(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        if (a.isDestroyed()) return;
        log("finish " + a.getClass().getName());
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            // An activity that is already paused or stopped throws on the repeated step.
            try {
                c.destroy();
            } catch (RuntimeException destroyError) {
                log("could not destroy " + a.getClass().getName() + ": " + destroyError);
            }
        }
        idle(0);
    }

    // ---- waiting ---------------------------------------------------------------------------

    /** Runs the main looper (app time and real time, so background threads can answer). */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper();
        if (ms > 0) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits until the screen and the started activities stay the same for QUIET_MS. */
    private void settle(long limitMs) {
        Application app = RuntimeEnvironment.getApplication();
        long stable = 0;
        long waited = 0;
        String signature = signature();
        while (waited < limitMs) {
            idle(100);
            waited += 100;
            if (shadowOf(app).peekNextStartedActivity() != null) return;
            String now = signature();
            if (now.equals(signature)) {
                stable += 100;
                if (stable >= QUIET_MS) return;
            } else {
                signature = now;
                stable = 0;
            }
        }
        log("the screen did not settle within " + limitMs + " ms");
    }

    private boolean changesWithin(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        for (long waited = 0; waited < ms; waited += 100) {
            idle(100);
            if (shadowOf(app).peekNextStartedActivity() != null) return true;
            if (!signature().equals(lastSignature)) return true;
            for (ActivityController<? extends Activity> c : task) {
                if (c.get().isFinishing()) return true;
            }
        }
        return false;
    }

    // ---- what shows ------------------------------------------------------------------------

    private Activity top() {
        return task.isEmpty() ? null : task.get(task.size() - 1).get();
    }

    /** The top activity's windows, bottom first: its own window, then dialogs and overlays. */
    private List<View> windows() {
        List<View> views = new ArrayList<>();
        Activity top = top();
        if (top == null) return views;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (activityOf(v.getContext()) == top && v.getVisibility() == View.VISIBLE) views.add(v);
        }
        View decor = top.getWindow().peekDecorView();
        if (decor != null && !views.contains(decor)) views.add(0, decor);
        return views;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private String signature() {
        Activity top = top();
        if (top == null) return "";
        StringBuilder sb = new StringBuilder(top.getClass().getName());
        for (String f : fragments(top)) sb.append('|').append(f);
        for (View w : windows()) {
            sb.append("||");
            describe(w, sb);
        }
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(v.getClass().getSimpleName()).append(v.getId());
        if (v instanceof TextView) sb.append('"').append(((TextView) v).getText()).append('"');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            sb.append('(');
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), sb);
            sb.append(')');
        }
    }

    private static List<String> fragments(Activity activity) {
        List<String> names = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            addFragments(((FragmentActivity) activity).getSupportFragmentManager(), "", names);
        }
        return names;
    }

    private static void addFragments(FragmentManager fm, String indent, List<String> names) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isAdded()) continue;
            names.add(indent + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
            addFragments(f.getChildFragmentManager(), indent + "  ", names);
        }
    }

    private void capture() throws IOException {
        String signature = signature();
        if (signature.equals(lastSignature)) return;
        lastSignature = signature;
        Activity top = top();
        List<View> windows = windows();
        if (top == null || windows.isEmpty()) return;
        screens++;
        String name = String.format("%02d-%s", screens, top.getClass().getSimpleName());

        View decor = windows.get(0);
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w <= 0 || h <= 0) {
            log(name + ": the window has no size; nothing drawn");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View v : windows) {
            if (v.getWidth() <= 0 || v.getHeight() <= 0) continue;
            int save = canvas.save();
            if (v != decor) {
                // A dialog or overlay window: dim what is behind it as its window asks, and place it
                // by its window gravity (centred when it names none), as the window manager does.
                WindowManager.LayoutParams lp = v.getLayoutParams() instanceof WindowManager.LayoutParams
                        ? (WindowManager.LayoutParams) v.getLayoutParams() : new WindowManager.LayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
                }
                Rect frame = new Rect();
                Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, v.getWidth(), v.getHeight(),
                        new Rect(0, 0, w, h), lp.x, lp.y, frame);
                canvas.translate(frame.left, frame.top);
            }
            v.draw(canvas);
            canvas.restoreToCount(save);
        }
        File png = new File(out, name + ".png");
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        List<String> lines = new ArrayList<>();
        lines.add("activity: " + top.getClass().getName());
        for (String f : fragments(top)) lines.add("fragment: " + f);
        lines.add("");
        for (View v : windows) visibleText(v, lines);
        Files.write(new File(out, name + ".txt").toPath(), lines, StandardCharsets.UTF_8);
        index.add(name + "  " + top.getClass().getName());
        log("saved " + png.getPath());
    }

    private static void visibleText(View v, List<String> lines) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            if (text != null && text.length() > 0) {
                lines.add(text.toString());
            } else if (t instanceof EditText && t.getHint() != null && t.getHint().length() > 0) {
                lines.add("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) visibleText(g.getChildAt(i), lines);
        }
    }

    // ---- output ----------------------------------------------------------------------------

    private void prepareOutput() throws IOException {
        if (out.isDirectory()) {
            File[] old = out.listFiles();
            if (old != null) for (File f : old) Files.delete(f.toPath());
        }
        Files.createDirectories(out.toPath());
    }

    private void writeIndex() throws IOException {
        try (PrintWriter pw = new PrintWriter(new File(out, "screens.txt"), StandardCharsets.UTF_8)) {
            for (String line : index) pw.println(line);
        }
    }

    private static void log(String s) {
        System.out.println("[start] " + s);
    }
}
