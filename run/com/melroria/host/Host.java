// The host's hand under Robolectric: starts activities the way the device does (the launcher's intent, then each
// activity that the running one starts), lets the main looper and the network threads run, and reads the screen.
package com.melroria.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

public final class Host {
    private Host() {
    }

    /** The activities started in the running app (the application they were started in), to close them as the device does. */
    private static final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private static Application openIn;

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null) throw new IllegalStateException("no launcher activity");
        main.setClassName(app.getPackageName(), info.activityInfo.name);
        return start(main);
    }

    /** Builds and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (openIn != RuntimeEnvironment.getApplication()) {
            open.clear();
            openIn = RuntimeEnvironment.getApplication();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /**
     * The user leaves the app with Back: each activity still open finishes and is paused, stopped and destroyed, as
     * on the device, so that the next launch starts a new task instead of running beside the old one (a device never
     * holds two IndexActivity, it is singleTask).
     */
    public static void leave() {
        for (ActivityController<? extends Activity> controller : open) {
            if (controller.get().isDestroyed()) continue;
            if (!controller.get().isFinishing()) controller.get().finish();
            controller.pause().stop().destroy();
        }
        open.clear();
    }

    /** Runs the app until the condition holds: the main looper's tasks and timers, and time for network threads. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app for a while (images loading, answers arriving). */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end, ms + 1000);
    }

    /** The next activity that the app started, once it has started one; null if none within the time. */
    public static Intent nextStarted(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        try {
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        } catch (AssertionError e) {
            return null;
        }
        return next[0];
    }

    /** The texts of the visible text views, top to bottom. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Sets the default zone so that the clock now reads hh:mm; returns the zone to restore. */
    public static TimeZone clockAt(int hour, int minute, long now) {
        TimeZone saved = TimeZone.getDefault();
        long shift = Math.floorMod((hour * 60 + minute) * 60_000L - now, 86_400_000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (shift > 43_200_000L ? shift - 86_400_000L : shift), "clock"));
        return saved;
    }
}
