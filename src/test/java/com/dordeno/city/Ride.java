package com.dordeno.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.Place;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.entity.AddressEntity;
import com.dordeno.base_library.entity.WebSocketEntity;
import com.dordeno.base_library.service.WebSocketService;
import com.dordeno.city_order.R;
import com.dordeno.city_order.ui.PushCityOrderActivity;
import com.melroria.host.Host;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;

/** What the city tests share: a logged-in rider in Hangzhou, the app's screens as it opens them, the driver's pushes. */
final class Ride {
    private static int phones;
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    static State.User user;
    static String token;

    private Ride() {
    }

    /** A new user logged in as after an SMS code, the device's location allowed. */
    static void login() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        token = State.login("1390000" + String.format("%04d", ++phones));
        BaseApplication.Companion.getInstance().setToken(token);
        user = State.tokens.get(token);
    }

    /** Ends the screens the test opened, so they no longer take the app's events. */
    static void close() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static State.Area area(String title) {
        for (State.Area a : State.areas.values()) if (a.title.equals(title)) return a;
        throw new AssertionError(title);
    }

    /** A place of the search table as the address chooser hands it on. */
    static AddressEntity address(String name) {
        for (Place p : Place.ALL) {
            if (!p.name.equals(name)) continue;
            AddressEntity a = new AddressEntity();
            a.setName(p.name);
            a.setAddress(p.address);
            a.setCity(p.city);
            a.setLat(String.valueOf(p.lat));
            a.setLon(String.valueOf(p.lon));
            a.setArea_id(String.valueOf(area(p.city).id));
            return a;
        }
        throw new AssertionError(name);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the app opens next, which must be of the given class. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent next = Host.nextStarted(10_000);
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return start(next);
    }

    static void until(BooleanSupplier condition) {
        Host.waitFor(condition, 20_000);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view; the app's listeners ignore a second tap on the same view within a second. */
    static void tap(View v) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The order form as the address chooser opens it (Wulin Square to Lingyin Temple), then its order screen after 确认呼叫. */
    static <T extends Activity> T order(boolean taxi, Class<T> screen) {
        Intent form = new Intent(RuntimeEnvironment.getApplication(), PushCityOrderActivity.class)
                .putExtra("startAddress", address("武林广场")).putExtra("endAddress", address("灵隐寺"))
                .putExtra("appointTime", "").putExtra("orderType", 1).putExtra("is_taxi", taxi ? 1 : 0);
        PushCityOrderActivity a = start(form);
        until(() -> shown(a, R.id.choose_view));
        tap(a.findViewById(R.id.btn_submit));
        return follow(screen);
    }

    static int orderId(Activity a) {
        return Integer.parseInt(a.getIntent().getStringExtra("orderId"));
    }

    /** Runs the app's push service and makes sure its socket speaks for this user (the app says who it is on open). */
    static void pushes() {
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().get();
        Probe probe = new Probe();
        EventBus.getDefault().register(probe);
        WebSocketEntity hello = new WebSocketEntity();
        hello.setTypes("0");
        hello.setExtraParams0("user_" + token);
        for (int i = 0; i < 50 && !probe.heard; i++) {
            service.send(hello);
            Backend.push(user.uid, "probe", 0);
            long end = System.currentTimeMillis() + 200;
            while (!probe.heard && System.currentTimeMillis() < end) shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().unregister(probe);
        if (!probe.heard) throw new AssertionError("no push reached the app");
    }

    /** Moves the order on as its driver would; the app hears it through the push. */
    static void driver(int orderId) {
        Backend.driver(orderId);
    }

    public static final class Probe {
        volatile boolean heard;

        @Subscribe
        public void onEvent(String message) {
            if (message.contains("probe")) heard = true;
        }
    }
}
