// Test helpers of the intercity part: a logged-in user, orders placed as the booking screens do, list rows.
package com.dordeno.intercity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.entity.UserInfoEntity;
import com.dordeno.base_library.utils.PreferencesService;
import com.melroria.host.Host;

import org.robolectric.RuntimeEnvironment;

import backend.State;

final class Ic {
    /** 深圳市 and 东莞市: a line without trips; 深圳市 and 广州市: a line with trips. */
    static final double SZ_LAT = 22.5431, SZ_LON = 114.0579, DG_LAT = 23.0207, DG_LON = 113.7518, GZ_LAT = 23.1291, GZ_LON = 113.2644;

    /** Logs a user in (token and profile, as the index saves them); the device allows location. */
    static State.User login(String mobile) {
        backend.Backend.start();
        String token = State.login(mobile);
        BaseApplication.Companion.getInstance().setToken(token);
        UserInfoEntity info = new UserInfoEntity();
        State.User user = State.tokens.get(token);
        info.setUsername(user.username);
        info.setMobile(user.mobile);
        PreferencesService.Companion.getInstance().save(info, RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return user;
    }

    /** Places an order for the user as the booking screens do (tomorrow 10:00, city centre to city centre); returns its id. */
    static String order(State.User user, boolean delivery, String from, double fromLat, double fromLon, String to, double toLat, double toLon) throws Exception {
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("token", user.token).add("from_area_id", "" + area(from)).add("from_city", from)
                .add("from_location", from + "站").add("from_latitude", "" + fromLat).add("from_longitude", "" + fromLon).add("to_area_id", "" + area(to))
                .add("to_city", to).add("to_location", to + "站").add("to_latitude", "" + toLat).add("to_longitude", "" + toLon)
                .add("appointment_time", tomorrow + " 10:00").add("user_count", "1").add("order_type", "1").add("package_type_id", "1")
                .add("package_type_name", "文件").add("package_weight", "2").add("sender_name", "寄件人").add("sender_mobile", "13900009991")
                .add("receiver_name", "收件人").add("receiver_mobile", "13900009992").add("is_prepayment", "1").build();
        String path = delivery ? "passenger/v12.DeliveryOrder/createOrder" : "passenger/v12.OrderUse/createOrder";
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(backend.Backend.base + path).post(form).build()).execute();
        String body = r.body().string();
        return body.replaceAll(".*\"order_id\":\"(\\d+)\".*", "$1");
    }

    static int area(String title) {
        for (State.Area a : State.areas.values()) if (a.title.equals(title)) return a.area_id;
        throw new AssertionError(title);
    }

    /** Starts the activity that the app started last, or fails. */
    static Activity next() throws ClassNotFoundException {
        Intent intent = Host.nextStarted(10_000);
        if (intent == null) throw new AssertionError("no activity started");
        return Host.start(intent);
    }

    /** A list row's view, once the list shows it. */
    static View row(RecyclerView list, int position) {
        Host.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 10_000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }
}
