package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dordeno.base_library.entity.AddressEntity;
import com.dordeno.intercity_main.R;
import com.dordeno.intercity_main.ui.IntercityChooseAddressActivity;
import com.dordeno.intercity_main.ui.ItineraryListActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddressTest {
    /** Destination (tag 2): the cities that a line reaches, then a spot picked on the map inside the pick-up area. */
    @Test
    public void destinationOnTheMapOpensTheTrips() throws Exception {
        Ic.login("13900000102");
        AddressEntity start = new AddressEntity();
        start.setCity("深圳市");
        start.setName("市民中心");
        start.setLat("" + Ic.SZ_LAT);
        start.setLon("" + Ic.SZ_LON);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntercityChooseAddressActivity.class)
                .putExtra("tag", 2).putExtra("trip_point_type", 2).putExtra("startAreaId", Ic.area("深圳市"))
                .putExtra("startCityId", Ic.area("深圳市")).putExtra("startAddress", start);
        Activity choose = Host.start(intent);
        ViewGroup cities = choose.findViewById(R.id.indexable_layout);
        Supplier<RecyclerView> list = () -> (RecyclerView) cities.getChildAt(0);
        Host.waitFor(() -> list.get().getAdapter().getItemCount() == 6, 10_000);   // 东莞市, 广州市, 杭州市 under their letters
        Ic.clickRow(list.get(), 3);                                                // 广州市: a line run as trips
        Host.waitFor(() -> choose.findViewById(R.id.layout_choose_loc).isShown(), 10_000);
        choose.findViewById(R.id.btn_submit).performClick();
        Intent next = Host.nextStarted(10_000);
        assertEquals(ItineraryListActivity.class.getName(), next.getComponent().getClassName());
        AddressEntity end = (AddressEntity) next.getSerializableExtra("endAddress");
        assertEquals(String.valueOf(Ic.area("广州市")), end.getArea_id());
        assertEquals(Ic.GZ_LAT, Double.parseDouble(end.getLat()), 1e-6);
        assertEquals("人民公园", end.getName());   // the place of 广州市 nearest the spot
    }
}
