/*
 * Robolectric tests of the trip list for 深圳市 to 广州市, a line run as trips, built by
 * shenzhenToGuangzhou for both tests. The first test books tomorrow's second trip and follows it
 * through the pick-up areas to the order detail, checking the stored departure. The second holds
 * State's lock while tapping tomorrow, so the answer arrives after the tap. It then checks that
 * every trip shown is tomorrow's.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.entity.TripEntity;
import com.dordeno.intercity_main.R;
import com.dordeno.intercity_main.ui.ItineraryListActivity;
import com.dordeno.intercity_main.ui.PickUpAreaActivity;
import com.dordeno.intercity_order.ui.ClientOrderDetailActivity;
import com.dordeno.intercity_order.ui.PushIntercityOrderActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {
    /** A line run as trips: tomorrow's trips, one booked at its fixed time; the booking shows the pick-up areas. */
    @Test
    public void bookTomorrowsTrip() throws Exception {
        Ic.login("13900000108");
        Activity list = Host.start(shenzhenToGuangzhou());
        RecyclerView trips = list.findViewById(R.id.recyclerView);
        Host.waitFor(() -> trips.getAdapter().getItemCount() == 3, 10_000);   // the answer shows today's trips first
        list.findViewById(R.id.layout_second).performClick();
        // Three trips again, now tomorrow's.
        Host.waitFor(() -> trips.getAdapter().getItemCount() == 3, 10_000);
        // Row 1 is the second trip, whose time must end in 13:00.
        Ic.clickRow(trips, 1);
        Intent next = Host.nextStarted(5_000);
        assertEquals(PushIntercityOrderActivity.class.getName(), next.getComponent().getClassName());
        TripEntity trip = (TripEntity) next.getSerializableExtra("trip");
        assertTrue(trip.getTime().endsWith(" 13:00"));

        Activity book = Host.start(next);
        TextView price = book.findViewById(com.dordeno.intercity_order.R.id.tv_price);
        // The booking screen's price must equal the trip's own price string.
        Host.waitFor(() -> price.getText().toString().equals(trip.getPrice()), 10_000);
        // The pick-up areas screen is started by hand from the intent, and its two circles must
        // name the line's cities.
        book.findViewById(com.dordeno.intercity_order.R.id.layout_to_look).performClick();
        Intent area = Host.nextStarted(5_000);
        assertEquals(PickUpAreaActivity.class.getName(), area.getComponent().getClassName());
        Activity pickUp = Host.start(area);
        TextView from = pickUp.findViewById(R.id.tv_from_circle);
        Host.waitFor(() -> from.getText().toString().equals("深圳市"), 10_000);
        assertEquals("广州市", ((TextView) pickUp.findViewById(R.id.tv_to_circle)).getText().toString());

        // The booking screen is still alive; placing the order opens the order detail.
        book.findViewById(com.dordeno.intercity_order.R.id.tv_push_order_go).performClick();
        next = Host.nextStarted(10_000);
        assertEquals(ClientOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        State.Order order = State.orders.get(Integer.parseInt(next.getStringExtra("order_id")));
        // The stored departure equals the trip's time, so the booking kept that trip's fixed time.
        assertEquals(trip.getTime(), order.departure);
    }

    /** Tomorrow's tab tapped before the trips arrive: the answer shows tomorrow's trips there. */
    @Test
    public void dayTappedBeforeTheAnswerKeepsItsTrips() throws Exception {
        Ic.login("13900000121");
        Activity list;
        synchronized (State.class) {                  // the server answers only after the tap
            list = Host.start(shenzhenToGuangzhou());
            list.findViewById(R.id.layout_second).performClick();
        }
        RecyclerView trips = list.findViewById(R.id.recyclerView);
        Host.waitFor(() -> trips.getAdapter().getItemCount() == 3, 10_000);
        // One day ahead (86_400_000 ms), with a trailing space to match the date part of times
        // like the one ending " 13:00" above.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd ").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        // Every trip shown must be tomorrow's; the failure message is the time that broke the
        // rule.
        for (Object trip : ((BaseQuickAdapter<?, ?>) trips.getAdapter()).getData())
            assertTrue(((TripEntity) trip).getTime(), ((TripEntity) trip).getTime().startsWith(tomorrow));
    }

    /** The trip list of the line 深圳市 to 广州市, run as trips. */
    private static Intent shenzhenToGuangzhou() {
        // business_type 1 here, against the 3 that FlashTest's receiver form sends on to the trip
        // list.
        return new Intent(RuntimeEnvironment.getApplication(), ItineraryListActivity.class)
                .putExtra("startAddress", BookTest.address("深圳市", Ic.SZ_LAT, Ic.SZ_LON, "市民中心"))
                .putExtra("endAddress", BookTest.address("广州市", Ic.GZ_LAT, Ic.GZ_LON, "广州站"))
                .putExtra("type", 1).putExtra("line_time_text", "发车时间").putExtra("business_type", 1);
    }
}
