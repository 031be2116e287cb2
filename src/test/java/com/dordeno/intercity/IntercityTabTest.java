package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dordeno.intercity_main.R;
import com.dordeno.intercity_main.ui.IntercityChooseAddressActivity;
import com.dordeno.intercity_main.ui.IntercityFragment;
import com.dordeno.intercity_main.ui.flash.FlashFragment;
import com.melroria.host.Host;
import com.melroria.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntercityTabTest {
    /** In a city with lines the index shows the intercity and delivery tabs; choosing a destination opens the address screen. */
    @Test
    public void indexShowsIntercityTab() throws Exception {
        Ic.login("13900000101");
        IntercityFragment.Companion.setFragment(null);
        FlashFragment.Companion.setFragment(null);
        Activity index = Host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        Host.waitFor(() -> IntercityFragment.Companion.getFragment() != null && IntercityFragment.Companion.getFragment().getComplete()
                && ((TextView) IntercityFragment.Companion.getFragment().getView().findViewById(R.id.tv_start)).length() > 0, 20_000);
        assertTrue(FlashFragment.Companion.getFragment() != null);
        IntercityFragment.Companion.getFragment().getView().findViewById(R.id.tv_end).performClick();
        Intent next = Host.nextStarted(5_000);
        assertEquals(IntercityChooseAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tag", 0));
        assertEquals(Ic.area("深圳市"), next.getIntExtra("startAreaId", 0));
    }
}
