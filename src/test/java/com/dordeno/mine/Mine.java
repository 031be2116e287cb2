package com.dordeno.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.utils.PreferencesService;
import com.melroria.host.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

/** What the mine tests share: a logged-in user, waiting for the app, and the screens' views. */
final class Mine {
    private Mine() {
    }

    /** Logs a user in as the app does after an SMS code: the server's token in the app. */
    static State.User login(String mobile, String name) {
        Backend.start();
        String token = State.login(mobile);
        BaseApplication.Companion.getInstance().setToken(token);
        State.User u = State.tokens.get(token);
        u.name = name;
        return u;
    }

    static State.Order order(State.User u, String kind, int status, double paid) {
        State.Order o = new State.Order();
        o.order_id = State.nextId();
        o.uid = u.uid;
        o.kind = kind;
        o.status = status;
        o.pay_status = paid > 0 ? 1 : 0;
        o.payable = paid;
        o.from_city = "深圳市";
        o.from_location = "科技园";
        o.to_city = "广州市";
        o.to_location = "天河城";
        o.appointment_time = System.currentTimeMillis() / 1000;
        State.orders.put(o.order_id, o);
        return o;
    }

    /** Stores the user as the index page does after v12.user/personal. */
    static void saveUser(State.User u) {
        com.dordeno.base_library.entity.UserInfoEntity e = new com.dordeno.base_library.entity.UserInfoEntity();
        e.setName(u.name);
        e.setPromote_status(u.promote_status);
        e.setEmergent_contact_status(u.emergent_contact_status);
        PreferencesService.Companion.getInstance().save(e, RuntimeEnvironment.getApplication());
    }

    static Activity start(Class<? extends Activity> type) throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity the app started next, checking it is the expected one. */
    static Activity next(Class<? extends Activity> type) throws Exception {
        Intent intent = Host.nextStarted(10_000);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        return Host.start(intent);
    }

    static void until(java.util.function.BooleanSupplier condition) {
        Host.waitFor(condition, 10_000);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** How many items a list's adapter holds (its header, empty and load-more rows not counted). */
    static int items(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The row views of a list once the app has bound n items. */
    static View row(RecyclerView list, int position) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static android.app.Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The view of the last shown dialog that holds it (a loading dialog may show meanwhile). */
    static View inDialog(int id) {
        idle();
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** NoDoubleClickListener lets the same view act once a second. */
    static void pause() throws InterruptedException {
        Thread.sleep(1050);
    }
}
