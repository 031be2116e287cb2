/*
 * Robolectric tests of the intercity address chooser, opened once from a prepared intent and once
 * from the index's intercity tab. Each test logs a user in through Ic, then drives the screens by
 * clicks and waits on Host. Both paths end in guangzhouOnTheMap. That helper picks 广州市 from the
 * city index, confirms the map spot and returns the intent for ItineraryListActivity, so each test
 * can check the addresses it carries.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.entity.AddressEntity;
import com.dordeno.intercity_main.R;
import com.dordeno.intercity_main.ui.IntercityChooseAddressActivity;
import com.dordeno.intercity_main.ui.IntercityFragment;
import com.dordeno.intercity_main.ui.ItineraryListActivity;
import com.melroria.host.Host;
import com.melroria.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddressTest {
    /** Destination (tag 2): the cities that a line reaches, then a spot picked on the map inside the pick-up area. */
    @Test
    public void destinationOnTheMapOpensTheTrips() throws Exception {
        // A mobile number used only by this test.
        Ic.login("13900000102");
        AddressEntity start = new AddressEntity();
        start.setCity("深圳市");
        start.setName("市民中心");
        // AddressEntity keeps coordinates as strings, so the start gets 深圳's centre from Ic as
        // text.
        start.setLat("" + Ic.SZ_LAT);
        start.setLon("" + Ic.SZ_LON);
        // tag 2 asks the chooser for a destination. Start area and start city are both the id
        // Ic.area finds for 深圳市, and Ic.area fails the test if no area has that title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntercityChooseAddressActivity.class)
                .putExtra("tag", 2).putExtra("trip_point_type", 2).putExtra("startAreaId", Ic.area("深圳市"))
                .putExtra("startCityId", Ic.area("深圳市")).putExtra("startAddress", start);
        Intent next = guangzhouOnTheMap(Host.start(intent));
        AddressEntity end = (AddressEntity) next.getSerializableExtra("endAddress");
        assertEquals(String.valueOf(Ic.area("广州市")), end.getArea_id());
        // The latitude is the map spot's, Ic.GZ_LAT, within 1e-6, while the name is taken from a
        // nearby place.
        assertEquals(Ic.GZ_LAT, Double.parseDouble(end.getLat()), 1e-6);
        assertEquals("人民公园", end.getName());   // the place of 广州市 nearest the spot
    }

    /** Start (tag 1) on the index in 深圳: a place found by search stays in the list and the field, and the trips open from it. */
    @Test
    public void startFoundBySearchOpensTheTripsFromIt() throws Exception {
        // Puts 深圳's centre into these location properties for the index; the finally block clears
        // them so they do not carry over to other tests in the same JVM.
        System.setProperty("amap.lat", "" + Ic.SZ_LAT);
        System.setProperty("amap.lon", "" + Ic.SZ_LON);
        try {
            Ic.login("13900000103");
            FragmentActivity index = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
            // Looked up afresh on each call, since IntercityTabTest.tab returns null until the
            // fragment has a view.
            Supplier<View> tab = () -> IntercityTabTest.tab(index, IntercityFragment.class).getView();
            // The tab is ready once its start field shows text, with a 20_000 limit.
            Host.waitFor(() -> IntercityTabTest.tab(index, IntercityFragment.class) != null
                    && ((TextView) tab.get().findViewById(R.id.tv_start)).length() > 0, 20_000);
            tab.get().findViewById(R.id.tv_start).performClick();
            Activity from = Ic.next();
            RecyclerView list = from.findViewById(R.id.recyclerView);
            // Name of the first place in the adapter's data, or null while it is empty; it is read
            // anew at each call so later loads are seen.
            Supplier<String> first = () -> {
                List<?> found = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
                return found.isEmpty() ? null : ((AddressEntity) found.get(0)).getName();
            };
            Host.waitFor(() -> first.get() != null, 10_000);                        // the places around the start
            // An extra idle after the wait, so the checks below run after any later change to the
            // list or the field.
            Host.idle(2_000);
            EditText search = from.findViewById(R.id.etLoc);
            search.setText("世界之窗");
            Host.waitFor(() -> "世界之窗".equals(first.get()), 10_000);
            Host.idle(2_000);
            assertEquals("世界之窗", search.getText().toString());
            assertEquals("世界之窗", first.get());
            // The click on the place should close the chooser, which the wait on isFinishing
            // checks.
            Ic.clickRow(list, 1);                                                   // below the history header
            Host.waitFor(from::isFinishing, 10_000);

            // Back on the tab, the destination field opens the chooser from the start just picked.
            tab.get().findViewById(R.id.tv_end).performClick();
            Intent next = guangzhouOnTheMap(Ic.next());
            AddressEntity start = (AddressEntity) next.getSerializableExtra("startAddress");
            assertEquals("世界之窗", start.getName());
            // 22.5367 differs from Ic.SZ_LAT, which shows the start came from the search result
            // and not from the device location.
            assertEquals(22.5367, Double.parseDouble(start.getLat()), 1e-6);
        } finally {
            System.clearProperty("amap.lat");
            System.clearProperty("amap.lon");
        }
    }

    /** In the destination chooser from 深圳: 广州市 from the cities, the spot the map shows, then the trip list opens. */
    private static Intent guangzhouOnTheMap(Activity choose) {
        // The city list is the indexable layout's first child, fetched through a supplier at each
        // wait rather than held once.
        ViewGroup cities = choose.findViewById(R.id.indexable_layout);
        Supplier<RecyclerView> list = () -> (RecyclerView) cities.getChildAt(0);
        // Six items put 广州市 at position 3: header D, 东莞市, header G, 广州市, header H, 杭州市.
        Host.waitFor(() -> list.get().getAdapter().getItemCount() == 6, 10_000);   // 东莞市, 广州市, 杭州市 under their letters
        Ic.clickRow(list.get(), 3);                                                // 广州市: a line run as trips
        // The map panel must show before the submit button is pressed.
        Host.waitFor(() -> choose.findViewById(R.id.layout_choose_loc).isShown(), 10_000);
        choose.findViewById(R.id.btn_submit).performClick();
        // The intent is only checked and returned, not started, so callers read its extras.
        Intent next = Host.nextStarted(10_000);
        assertEquals(ItineraryListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
