/*
 * Drives the home screen's city tab under Robolectric against the test backend. Each test logs a
 * fresh user in through Ride, opens IndexActivity or the address chooser, then follows each screen
 * the app starts with Ride.follow and checks its intent extras and the recorded backend calls. The
 * tab helper finds the CityFragment in the activity's fragment manager. Row and has find a
 * laid-out list row by its visible text, so the checks work on what is rendered. Ride.close in
 * tearDown destroys every opened screen, so one test's activities take no events in the next.
 */
package com.dordeno.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.entity.AddressEntity;
import com.dordeno.base_library.web.WebActivity;
import com.dordeno.city_main.R;
import com.dordeno.city_main.ui.ChooseAddressActivity;
import com.dordeno.city_main.ui.CityFragment;
import com.dordeno.city_order.ui.PushCityOrderActivity;
import com.dordeno.login_register.ui.LoginActivity;
import com.melroria.ui.IndexActivity;

import org.junit.After;
import org.junit.Before;
import com.melroria.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Backend;
import backend.State;

/** The 专车 tab of the home screen: where to, the place search, then the order form. */
@RunWith(RobolectricTestRunner.class)
public class CityTabTest {
    /**
     * Ride.login starts the backend, grants fine location and logs in a new phone number, so each
     * test has its own user and token.
     */
    @Before
    public void setUp() {
        Ride.login();
    }

    /**
     * Pauses, stops and destroys each screen Ride opened and clears the queue of started intents,
     * so the next test cannot follow a leftover intent.
     */
    @After
    public void tearDown() {
        Ride.close();
    }

    /**
     * Returns the first CityFragment whose view exists. A fragment that is added but not yet
     * inflated is skipped, so callers polling with Ride.until see null until the tab is laid out.
     */
    private static CityFragment tab(IndexActivity index) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) if (f instanceof CityFragment && f.getView() != null) return (CityFragment) f;
        return null;
    }

    /**
     * Starts the home screen, then waits until the tab is shown and its start field has text, so
     * each test begins only once the start is filled.
     */
    private static IndexActivity index() {
        IndexActivity index = Ride.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        // the located city (Hangzhou) offers the special car tab; the map's centre becomes its start
        Ride.until(() -> tab(index) != null && ((TextView) tab(index).getView().findViewById(R.id.tv_start)).length() > 0);
        return index;
    }

    @Test
    public void whereToSearchesThePlacesOfTheCityAndOpensTheOrderForm() {
        CityFragment tab = tab(index());
        Ride.tap(tab.getView().findViewById(R.id.tv_end));
        ChooseAddressActivity chooser = Ride.follow(ChooseAddressActivity.class);
        // The tab opens the chooser with tag 2. getIntExtra gives the default 0 if the extra is
        // absent, so this also proves the extra was sent.
        assertEquals(2, chooser.getIntent().getIntExtra("tag", 0));

        ((EditText) chooser.findViewById(R.id.etLoc)).setText("灵隐");
        // Typing into etLoc runs the place search. The wait needs exactly one match and its view
        // holder bound, because the row is clicked through that holder.
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> places = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Adapter positions count the header rows first, so the first data item sits at
        // getHeaderLayoutCount() and not at 0.
        Ride.until(() -> places.getData().size() == 1 && list.findViewHolderForAdapterPosition(places.getHeaderLayoutCount()) != null);
        assertEquals("灵隐寺", ((AddressEntity) places.getData().get(0)).getName());
        list.findViewHolderForAdapterPosition(places.getHeaderLayoutCount()).itemView.performClick();

        // Picking a place starts the order form with both ends. The end is the picked temple, and
        // the start still carries the Hangzhou area id that the tab set. The chooser must be
        // finishing.
        PushCityOrderActivity form = Ride.follow(PushCityOrderActivity.class);
        assertEquals("灵隐寺", ((AddressEntity) form.getIntent().getSerializableExtra("endAddress")).getName());
        assertEquals(String.valueOf(Ride.area("杭州市").id), ((AddressEntity) form.getIntent().getSerializableExtra("startAddress")).getArea_id());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void withoutLogInWhereToAsksToLogIn() {
        CityFragment tab = tab(index());
        // The tab is found while logged in and the token is emptied only afterwards. The tap
        // therefore sees a logged-out user and must start LoginActivity instead of the chooser.
        BaseApplication.Companion.getInstance().setToken("");
        Ride.tap(tab.getView().findViewById(R.id.tv_end));
        Ride.follow(LoginActivity.class);
    }

    /** The home screen hands the tab an empty banner list; a page still shown opens its link. */
    @Test
    public void aBannerTappedAfterTheBannersWereEmptiedOpensItsPage() {
        CityFragment tab = tab(index());
        // The banner widget's first child is its ViewPager. It has pages only once banner data
        // arrived, hence the wait.
        ViewPager pages = (ViewPager) ((ViewGroup) tab.getView().findViewById(R.id.banner)).getChildAt(0);
        Ride.until(() -> pages.getChildCount() > 0);
        // The list is emptied while a page is still attached. A click on that page must still
        // start a web page.
        tab.setList(new ArrayList<>());
        // Drops the intents the home screen started earlier, so nextStarted returns the one the
        // banner click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pages.getChildAt(0).performClick();
        Intent web = Host.nextStarted(10_000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url need only match one of the banners in State.banners(2), whichever page happened
        // to be first.
        assertTrue(State.banners(2).stream().anyMatch(b -> b.url.equals(web.getStringExtra("url"))));
    }

    /** The taxi tab's chooser offers the cities with taxis; a city without them is not found, a chosen one's places come and carry it. */
    @Test
    public void theCityListOffersTheServedCitiesAndAChosenCityBringsItsPlaces() {
        // Opens the chooser as the taxi tab would, with is_taxi 1 and Shanghai as the start. The
        // places picked later must carry Hangzhou, not this startAreaId.
        ChooseAddressActivity chooser = Ride.start(new Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity.class)
                .putExtra("tag", 2).putExtra("is_taxi", 1).putExtra("startAreaId", Ride.area("上海市").id).putExtra("startName", "上海市")
                .putExtra("startAddress", Ride.address("外滩")).putExtra("orderType", 1));
        Ride.tap(chooser.findViewById(R.id.ll_from_loc));
        // Tapping ll_from_loc shows the indexed city list. Its first child is the RecyclerView
        // that row searches.
        RecyclerView cities = (RecyclerView) ((ViewGroup) chooser.findViewById(R.id.indexable_layout)).getChildAt(0);
        Ride.until(() -> row(cities, "北京市") != null);
        // The city list must have been requested with area_type 4. This checks the request
        // parameters, not the rows.
        assertTrue(Backend.calls.stream().anyMatch(c -> c.path.endsWith("getEffectiveDataByLetterSort") && "4".equals(c.p.get("area_type"))));

        EditText city = chooser.findViewById(R.id.etCity);
        // 东莞 matches no offered city, so tv_empty must show before the filter text is changed.
        city.setText("东莞");
        Ride.until(() -> Ride.shown(chooser, R.id.tv_empty));
        Host.idle(300);
        city.setText("杭");
        Ride.until(() -> row(cities, "杭州市") != null);
        // Clicking the Hangzhou row must fill etCity with the full name and load that city's
        // places, 武林广场 among them.
        row(cities, "杭州市").performClick();
        RecyclerView places = chooser.findViewById(R.id.recyclerView);
        Ride.until(() -> places.isShown() && ((BaseQuickAdapter<?, ?>) places.getAdapter()).getData().stream()
                .anyMatch(p -> "武林广场".equals(((AddressEntity) p).getName())));
        assertEquals("杭州市", city.getText().toString());

        // the place chosen there carries the chosen city's area, not the one the screen opened with
        Ride.until(() -> row(places, "武林广场") != null);
        row(places, "武林广场").performClick();
        PushCityOrderActivity form = Ride.follow(PushCityOrderActivity.class);
        assertEquals(String.valueOf(Ride.area("杭州市").id), ((AddressEntity) form.getIntent().getSerializableExtra("endAddress")).getArea_id());
    }

    /**
     * Returns the first attached child of the list that contains a TextView with exactly this
     * text, or null. Only rows already laid out are searched, so callers wait with Ride.until.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean has(View v, String text) {
        // Depth-first over the view tree. A TextView matches only on equal text, and any other
        // leaf view never matches.
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
