/*
 * Robolectric test of the index's intercity tab, plus the tab lookup that ChooseAddressTest also
 * uses. tab walks the activity's fragments and returns the first one of the given type that has a
 * view, or else null. Callers therefore wait on it until the tab is built.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dordeno.intercity_main.R;
import com.dordeno.intercity_main.ui.IntercityChooseAddressActivity;
import com.dordeno.intercity_main.ui.IntercityFragment;
import com.melroria.host.Host;
import com.melroria.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class IntercityTabTest {
    static <T extends Fragment> T tab(FragmentActivity index, Class<T> type) {
        // A fragment without a view is skipped, so a tab that exists but has no view yet counts as
        // absent.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    /** In a city with lines the index shows the intercity and delivery tabs; choosing a destination opens the address screen. */
    @Test
    public void indexShowsIntercityTab() throws Exception {
        Ic.login("13900000101");
        FragmentActivity index = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        // The start field showing text marks the tab as loaded, with a 20_000 limit.
        Host.waitFor(() -> tab(index, IntercityFragment.class) != null
                && ((TextView) tab(index, IntercityFragment.class).getView().findViewById(R.id.tv_start)).length() > 0, 20_000);
        PagerAdapter tabs = ((ViewPager) index.findViewById(com.melroria.R.id.view_pager)).getAdapter();
        // At least one page title in the pager must be 闪送.
        assertTrue(IntStream.range(0, tabs.getCount()).anyMatch(i -> "闪送".equals(tabs.getPageTitle(i))));
        tab(index, IntercityFragment.class).getView().findViewById(R.id.tv_end).performClick();
        Intent next = Host.nextStarted(5_000);
        assertEquals(IntercityChooseAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tag", 0));
        // The start area passed on is 杭州市's; unlike ChooseAddressTest, this test sets no location
        // properties.
        assertEquals(Ic.area("杭州市"), next.getIntExtra("startAreaId", 0));
    }
}
