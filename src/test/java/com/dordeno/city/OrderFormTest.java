/*
 * Exercises the order form PushCityOrderActivity for special-car and taxi rides, opened from Wulin
 * Square to Lingyin Temple as the chooser passes them. Each test logs in a fresh user and waits
 * for the car-type view. It then taps submit or the passenger row and follows the screen started,
 * checking the UI together with what the backend recorded in State.orders or Backend.calls. The
 * midnight test moves the clock with Host.clockAt and restores the saved default time zone in
 * finally, so later tests are not affected.
 */
package com.dordeno.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dordeno.base_library.dialog.CityPassengerTimeDialog;
import com.dordeno.base_library.dialog.CityReservationPassengerTimeDialog;
import com.dordeno.city_order.R;
import com.dordeno.city_order.ui.ChangePassengerActivity;
import com.dordeno.city_order.ui.CityOrderActivity;
import com.dordeno.city_order.ui.PushCityOrderActivity;
import com.dordeno.city_order.ui.TaxiOrderActivity;
import com.melroria.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import backend.Backend;
import backend.State;

/** The order form: car types priced from the route, another passenger, 确认呼叫. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {
    /**
     * Each test gets a new logged-in user, so the open-order refusal in one test cannot come from
     * another test's order.
     */
    @Before
    public void setUp() {
        Ride.login();
    }

    /**
     * Destroys the screens opened and clears pending started intents.
     */
    @After
    public void tearDown() {
        Ride.close();
    }

    /**
     * Builds the form intent with both addresses as AddressEntity extras, an empty appointTime and
     * orderType 1. is_taxi is 1 for taxi and 0 otherwise, which picks the layout that the tests
     * check.
     */
    private static PushCityOrderActivity form(boolean taxi) {
        PushCityOrderActivity form = Ride.start(new Intent(RuntimeEnvironment.getApplication(), PushCityOrderActivity.class)
                .putExtra("startAddress", Ride.address("武林广场")).putExtra("endAddress", Ride.address("灵隐寺"))
                .putExtra("appointTime", "").putExtra("orderType", 1).putExtra("is_taxi", taxi ? 1 : 0));
        // Waits until choose_view is VISIBLE, so submit is tapped only after the car choice is in
        // place.
        Ride.until(() -> Ride.shown(form, R.id.choose_view));
        return form;
    }

    @Test
    public void specialCarOrderGoesToTheServerAndOpensItsOrderScreen() {
        PushCityOrderActivity form = form(false);
        // three special car types, priced from the same route the map draws
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.rv_choose_three)).getAdapter().getItemCount());
        // Ride.tap sleeps 1.1 s before clicking, because the app ignores a second tap within a
        // second.
        Ride.tap(form.findViewById(R.id.btn_submit));
        CityOrderActivity screen = Ride.follow(CityOrderActivity.class);
        // The order screen carries the order id as a string extra. Ride.orderId parses it to find
        // the stored order, which must belong to this user, be of kind city with vt_id 1 and end
        // at the temple.
        State.Order o = State.orders.get(Ride.orderId(screen));
        assertEquals(Ride.user.uid, o.uid);
        assertEquals("city", o.kind);
        assertEquals(1, o.vt_id);
        assertEquals("灵隐寺", o.to_location);
        // The title reads 等待应答 only after the screen has loaded the order, so it is polled.
        Ride.until(() -> "等待应答".contentEquals(((TextView) screen.findViewById(R.id.tv_title)).getText()));

        // a second ride while this one is open is refused
        PushCityOrderActivity again = form(false);
        Ride.tap(again.findViewById(R.id.btn_submit));
        // The refusal shows only as a toast. Nothing may start within 500 ms, so assertNull proves
        // no second order screen opened.
        Ride.until(() -> "您有进行中的订单，请先完成".equals(Ride.toast()));
        assertNull(Host.nextStarted(500));
    }

    @Test
    public void taxiHasTheMeteredFareOnly() {
        PushCityOrderActivity form = form(true);
        // A taxi shows the single-choice view with its taxi price label instead of the three-type
        // list.
        assertTrue(Ride.shown(form, R.id.view_choose_one));
        assertTrue(form.findViewById(R.id.view_choose_one).findViewById(R.id.tv_taxi_price).isShown());
        Ride.tap(form.findViewById(R.id.btn_submit));
        // The taxi form starts TaxiOrderActivity, and the stored order has kind taxi.
        assertEquals("taxi", State.orders.get(Ride.orderId(Ride.follow(TaxiOrderActivity.class))).kind);
    }

    @Test
    public void anotherPassengerRidesAfterAValidPhoneNumber() {
        PushCityOrderActivity form = form(false);
        Ride.tap(form.findViewById(R.id.ll_change_passenger));
        ChangePassengerActivity change = Ride.follow(ChangePassengerActivity.class);
        ((EditText) change.findViewById(R.id.et_name)).setText("王五");
        ((EditText) change.findViewById(R.id.etNumber)).setText("1391234567");
        // 1391234567 has ten digits, one short of a mobile number, so confirm is refused with the
        // format toast and the screen stays open.
        Ride.tap(change.findViewById(R.id.btn_certain));
        assertEquals("请检查您的输入格式是否有误", Ride.toast());

        ((EditText) change.findViewById(R.id.etNumber)).setText("13912345678");
        // With eleven digits the screen finishes, and the form shows the passenger's name where
        // the number was.
        Ride.tap(change.findViewById(R.id.btn_certain));
        assertTrue(change.isFinishing());
        assertEquals("王五", ((TextView) form.findViewById(R.id.tv_change_passenger)).getText().toString());
        // The number is also saved on the server through addReplaceMobile. That request is polled
        // for rather than asserted at once.
        Ride.until(() -> Backend.calls.stream().anyMatch(c -> c.path.endsWith("index/addReplaceMobile") && "13912345678".equals(c.p.get("mobile"))));

        Ride.tap(form.findViewById(R.id.btn_submit));
        Ride.follow(CityOrderActivity.class);
        // The createOrder request must carry change_name 王五, and the request log must mark it as
        // encrypted.
        assertTrue(Backend.calls.stream().anyMatch(c -> c.path.endsWith("Cityorder/createOrder") && "王五".equals(c.p.get("change_name")) && c.encrypted));
    }

    /** At 23:32 the first slot is 00:00 of the next day: "今天" of both time dialogs gives that day's date. */
    @Test
    public void todayPickedAt2332IsTheNextDate() {
        PushCityOrderActivity form = form(false);
        long now = System.currentTimeMillis();
        // The returned zone is set back as the default in finally, so later tests run with the
        // real zone.
        TimeZone saved = Host.clockAt(23, 32, now);
        try {
            // Expected text: the date one day (86 400 000 ms) after now, formatted yyyy-MM-dd in
            // the zone clockAt installed, followed by 00:00.
            String next = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 86_400_000L)) + " 00:00";
            // One slot per dialog, each filled by that dialog's click callback.
            String[] picked = new String[2];
            CityPassengerTimeDialog time = new CityPassengerTimeDialog(form, 1).setOnPassengerTimeDialogClick(
                    new CityPassengerTimeDialog.OnPassengerTimeDialogListener() {
                        @Override public void onPassengerTimeDialogClick(String t) { picked[0] = t; }
                        @Override public void onPassengerTimeDialogCancel() { }
                    });
            time.show();
            NumberPicker day = time.findViewById(R.id.numberPickerDay);
            day.setValue(1);                                                   // 今天
            // NumberPicker.setValue does not notify its listener, so the change from 0 to 1 is
            // delivered by hand, as if the user scrolled to 今天.
            shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);
            time.findViewById(R.id.tv_submit).performClick();
            assertEquals(next, picked[0]);

            CityReservationPassengerTimeDialog booking = new CityReservationPassengerTimeDialog(form, 1).setOnPassengerTimeDialogClick(
                    new CityReservationPassengerTimeDialog.OnPassengerTimeDialogListener() {
                        @Override public void onPassengerTimeDialogClick(String t) { picked[1] = t; }
                        @Override public void onPassengerTimeDialogCancel() { }
                    });
            booking.show();
            booking.findViewById(R.id.tv_submit).performClick();                // the first slot, 今天 00:00
            assertEquals(next, picked[1]);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void aContactPickWithoutAContactLeavesTheScreenOpen() {
        PushCityOrderActivity form = form(false);
        Ride.tap(form.findViewById(R.id.ll_change_passenger));
        ChangePassengerActivity change = Ride.follow(ChangePassengerActivity.class);
        Ride.tap(change.findViewById(R.id.ll_choose_passenger));
        // The contact pick is answered with RESULT_OK and an empty intent, as when no contact was
        // chosen. Idling the main looper runs that result handling before the check.
        shadowOf(change).receiveResult(Host.nextStarted(5_000), Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(change.isFinishing());
    }
}
