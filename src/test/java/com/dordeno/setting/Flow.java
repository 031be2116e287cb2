package com.dordeno.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dordeno.base_library.base.BaseApplication;
import com.melroria.ui.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test steps for the setting and message screens: log in, follow the screen the app opened, wait for answers. */
public final class Flow {
    /** Starts the backend with its first state. */
    public static void start() {
        Backend.start();
        State.reset();
    }

    /** The program's home screen (the device's user allowed location before). */
    public static IndexActivity index() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** Logs the phone in on the backend and in the app; returns the backend's user. */
    public static State.User login(String mobile) {
        String token = State.login(mobile);
        BaseApplication.Companion.getInstance().setToken(token);
        return State.users.get(mobile);
    }

    /** Idles the main looper until the condition holds (network answers arrive from OkHttp threads). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The intent of the activity the app started last (null: none). */
    public static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity the app starts next (waiting for it), checked to be cls, then created and resumed. */
    public static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = started()) != null);
        Intent intent = next[0];
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
