/*
 * Covers booking an intercity ride with PushIntercityOrderActivity. The booking helper opens the
 * screen with a given start and Dongguan station as the end. It answers the time dialog shown on
 * open with day 1 and hour 10, then returns the activity. Each test calls Ic.login with its own
 * phone number, then checks one of these: the price, the screen started by tv_push_order_go, the
 * refusal for a start outside the pick-up area, the other passenger, coupons across quotes, or the
 * first time slot near midnight. Backend effects are read from State.orders and Backend.calls.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dordeno.base_library.dialog.CommonThreeBtnDialog;
import com.dordeno.base_library.dialog.PassengerTimeDialog;
import com.dordeno.base_library.entity.AddressEntity;
import com.dordeno.base_library.utils.DateUtil;
import com.dordeno.intercity_order.R;
import com.dordeno.intercity_order.ui.ChangePassengerActivity;
import com.dordeno.intercity_order.ui.ClientWaitDriverActivity;
import com.dordeno.intercity_order.ui.PushIntercityOrderActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
    /**
     * Builds an AddressEntity from raw coordinates. The name is used as the address too, and the
     * area id is String.valueOf(Ic.area(city)).
     */
    static AddressEntity address(String city, double lat, double lon, String name) {
        AddressEntity a = new AddressEntity();
        a.setArea_id(String.valueOf(Ic.area(city)));
        a.setCity(city);
        a.setName(name);
        a.setAddress(name);
        a.setLat("" + lat);
        a.setLon("" + lon);
        return a;
    }

    /** Opens the booking screen as the address screen does (a line without trips) and picks tomorrow 10:00. */
    static Activity booking(AddressEntity start) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushIntercityOrderActivity.class)
                .putExtra("startAddress", start).putExtra("endAddress", address("东莞市", Ic.DG_LAT, Ic.DG_LON, "东莞站"))
                .putExtra("line_time_text", "发车时间");
        Activity book = Host.start(intent);
        // The screen opens its time dialog on start, so the latest dialog is that picker.
        Dialog time = ShadowDialog.getLatestDialog();
        NumberPicker day = time.findViewById(R.id.numberPickerDay), hour = time.findViewById(R.id.numberPickerHour);
        // setValue does not notify the listener, so the change from 0 to 1 is delivered by hand
        // before the hour is set to 10 and submitted.
        day.setValue(1);
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);
        hour.setValue(10);
        time.findViewById(R.id.tv_submit).performClick();
        return book;
    }

    /** A booking inside both pick-up areas is priced from the route, then placed; the passenger waits for a driver. */
    @Test
    public void bookingOpensWaitForDriver() throws Exception {
        State.User user = Ic.login("13900000103");
        Activity book = booking(address("深圳市", Ic.SZ_LAT, Ic.SZ_LON, "市民中心"));
        TextView price = book.findViewById(R.id.tv_price);
        // The price reads '-' until a quote arrives. The wait needs non-empty text other than '-'.
        Host.waitFor(() -> !price.getText().toString().equals("-") && price.length() > 0, 10_000);
        book.findViewById(R.id.tv_push_order_go).performClick();
        // The wait-for-driver screen gets order_id as a string extra, which finds the stored
        // order. Its departure must end with the picked 10:00, and the booking screen must finish.
        Intent next = Host.nextStarted(10_000);
        assertEquals(ClientWaitDriverActivity.class.getName(), next.getComponent().getClassName());
        State.Order order = State.orders.get(Integer.parseInt(next.getStringExtra("order_id")));
        assertEquals(user.uid, order.uid);
        assertTrue(order.departure.endsWith(" 10:00"));
        assertTrue(book.isFinishing());
    }

    /** A start outside the pick-up area (407): no price, and booking offers to change the start or call. */
    @Test
    public void startOutsidePickUpAreaIsRefused() throws Exception {
        Ic.login("13900000104");
        // Adding 0.3 to the latitude moves the start out of the pick-up area. The wait for the
        // calculationIntercity request comes before submitting, so the refusal is already known.
        Activity book = booking(address("深圳市", Ic.SZ_LAT + 0.3, Ic.SZ_LON, "郊外"));
        Host.waitFor(() -> backend.Backend.calls.stream().anyMatch(r -> r.path.endsWith("calculationIntercity")), 10_000);
        book.findViewById(R.id.tv_push_order_go).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonThreeBtnDialog, 10_000);
        // The price stays '-', and the three-button dialog's title names the refusal.
        assertEquals("-", ((TextView) book.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("起点不在上车区域内", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.tv_title)).getText().toString());
    }

    /** Another passenger for the booking: a wrong phone is refused; a right one is kept in the history and named on the booking. */
    @Test
    public void changePassenger() throws Exception {
        State.User user = Ic.login("13900000115");
        Activity book = booking(address("深圳市", Ic.SZ_LAT, Ic.SZ_LON, "市民中心"));
        book.findViewById(R.id.tvMobile).performClick();
        Activity change = Ic.next();
        // Tapping tvMobile must have opened ChangePassengerActivity, checked by the class of the
        // next screen.
        assertEquals(ChangePassengerActivity.class, change.getClass());
        ((EditText) change.findViewById(R.id.et_name)).setText("王五");
        ((EditText) change.findViewById(R.id.etNumber)).setText("1390000");
        // 1390000 has seven digits and is refused with the format toast.
        change.findViewById(R.id.tv_right).performClick();
        assertEquals("请检查您的输入格式是否有误", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.etNumber)).setText("13900007777");
        Thread.sleep(1100);                                                        // the button takes one click a second
        change.findViewById(R.id.tv_right).performClick();
        // After confirming, tvMobile shows the name. The addReplaceMobile request is matched on
        // this user's token, so a request from another user cannot satisfy the wait.
        assertEquals("王五", ((TextView) book.findViewById(R.id.tvMobile)).getText().toString());
        Host.waitFor(() -> backend.Backend.calls.stream().anyMatch(r -> r.path.endsWith("addReplaceMobile") && r.str("token").equals(user.token)), 10_000);
        book.findViewById(R.id.tv_push_order_go).performClick();
        // The order request must carry the other passenger's mobile and username.
        Host.waitFor(() -> backend.Backend.calls.stream().anyMatch(r -> r.path.endsWith("OrderUse/createOrder") && r.str("token").equals(user.token)
                && r.str("mobile").equals("13900007777") && r.str("username").equals("王五")), 10_000);
    }

    /** Opened at 23:55 the first slot is 00:00 of the next day: the dialog gives tomorrow's date, not a past time today. */
    @Test
    public void aTimeChosenJustBeforeMidnightIsTomorrow() throws Exception {
        Ic.login("13900000116");
        long now = System.currentTimeMillis();
        TimeZone saved = Host.clockAt(23, 55, now);
        try {
            Host.start(new Intent(RuntimeEnvironment.getApplication(), PushIntercityOrderActivity.class)
                    .putExtra("startAddress", address("深圳市", Ic.SZ_LAT, Ic.SZ_LON, "市民中心"))
                    .putExtra("endAddress", address("东莞市", Ic.DG_LAT, Ic.DG_LON, "东莞站")).putExtra("line_time_text", "发车时间"));
            // The dialog shown on open gets a capturing listener. Submitting without moving any
            // picker returns the first slot.
            PassengerTimeDialog time = (PassengerTimeDialog) ShadowDialog.getLatestDialog();
            String[] picked = new String[1];
            time.setOnPassengerTimeDialogClick(new PassengerTimeDialog.OnPassengerTimeDialogListener() {
                @Override public void onPassengerTimeDialogClick(String t) { picked[0] = t; }
                @Override public void onPassengerTimeDialogCancel() { }
            });
            time.findViewById(R.id.tv_submit).performClick();
            // Expected text: the day after now, as yyyy-MM-dd in the zone clockAt installed,
            // followed by 00:00.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 86_400_000L)) + " 00:00", picked[0]);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** Just before midnight the earliest departure rounds up to 00:00 of the next day, and says tomorrow. */
    @Test
    public void theEarliestTimeJustBeforeMidnightSaysTomorrow() {
        TimeZone saved = Host.clockAt(23, 53, System.currentTimeMillis());
        try {
            // At 23:53 the earliest time from DateUtil.getNowTime must end in 00:00, and
            // getDateDetails must name its day 明天.
            String earliest = DateUtil.getNowTime();
            assertTrue(earliest.endsWith(" 00:00"));
            assertEquals("明天", DateUtil.getDateDetails(earliest));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** A coupon quoted for three seats is not sent once one seat is quoted without a coupon. */
    @Test
    public void couponOfAnEarlierQuoteIsNotSent() throws Exception {
        State.User user = Ic.login("13900000122");
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        // Before booking, the test reads this user's coupon list over HTTP, so it holds coupons a
        // quote can apply.
        String offered = http.newCall(new okhttp3.Request.Builder().url(backend.Backend.base + "passenger/v12.Coupon/index")
                .post(new okhttp3.FormBody.Builder().add("token", user.token).add("page", "1").build()).build()).execute().body().string();
        // Coupon ids are taken from the raw JSON with a regex on "coupon_id": followed by digits.
        // Each one is posted to Coupon/get, and the response is closed.
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"coupon_id\":(\\d+)").matcher(offered);
        while (id.find()) http.newCall(new okhttp3.Request.Builder().url(backend.Backend.base + "passenger/v12.Coupon/get")
                .post(new okhttp3.FormBody.Builder().add("token", user.token).add("coupon_id", id.group(1)).build()).build()).execute().close();
        Activity book = booking(address("广州市", Ic.GZ_LAT, Ic.GZ_LON, "广州站"));
        TextView discount = book.findViewById(R.id.tvDiscount);
        // Three seats must show a coupon, so the discount text differs from 暂无优惠券可用; one seat must
        // show that text. The wait compares the two booleans.
        for (int seats : new int[]{3, 1}) {
            Host.idle(1100);                              // vehicle types and the last price arrive; one click a second
            book.findViewById(R.id.tvWithSeat).performClick();
            Dialog seat = ShadowDialog.getLatestDialog();
            ((NumberPicker) seat.findViewById(R.id.numberPicker_count)).setValue(seats);
            seat.findViewById(R.id.btn_submit).performClick();
            Host.waitFor(() -> discount.getText().toString().equals("暂无优惠券可用") == (seats == 1), 10_000);
        }
        book.findViewById(R.id.tv_push_order_go).performClick();
        Host.waitFor(() -> backend.Backend.calls.stream().anyMatch(r -> r.path.endsWith("OrderUse/createOrder") && r.str("token").equals(user.token)), 10_000);
        // Every createOrder request from this user must have an empty coupon_rid, so the
        // three-seat coupon was not kept.
        assertTrue(backend.Backend.calls.stream().filter(r -> r.path.endsWith("OrderUse/createOrder") && r.str("token").equals(user.token))
                .allMatch(r -> r.str("coupon_rid").isEmpty()));
    }
}
