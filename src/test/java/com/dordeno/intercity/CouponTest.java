/*
 * Robolectric test of the coupon screens: the user's coupon list, opened through the router, and
 * the coupon centre that hands coupons out. It learns that the list has loaded for this user from
 * the backend's record of calls. It then counts adapter data in both lists.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.router.RouterConfig;
import com.dordeno.intercity_main.R;
import com.dordeno.intercity_main.ui.CollarCenterActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Counts the adapter's data, not laid-out rows, so the count holds before any layout.
     */
    static int items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** My coupons (the user centre's route): none yet; the coupon centre hands one out, which then shows as unused. */
    @Test
    public void takeACouponInTheCentre() throws Exception {
        Ic.login("13900000109");
        ARouter.getInstance().build(RouterConfig.COUPONLIST).navigation();
        Activity mine = Ic.next();
        RecyclerView coupons = mine.findViewById(R.id.recyclerView);
        // Waits for a logged mineCoupon call with this user's token, so the zero below is the
        // loaded answer and not the empty start.
        Host.waitFor(() -> backend.Backend.calls.stream().anyMatch(r -> r.path.endsWith("mineCoupon") && r.str("token").equals(backend.State.users.get("13900000109").token)), 10_000);
        assertEquals(0, items(coupons));
        mine.findViewById(R.id.tv_to_get).performClick();
        Intent next = Host.nextStarted(5_000);
        assertEquals(CollarCenterActivity.class.getName(), next.getComponent().getClassName());
        Activity centre = Host.start(next);
        RecyclerView offered = centre.findViewById(R.id.recyclerView);
        // Three coupons on offer; taking the first leaves two, and a toast confirms it.
        Host.waitFor(() -> items(offered) == 3, 10_000);
        Ic.row(offered, 0).findViewById(com.dordeno.base_library.R.id.btn_collar_center).performClick();
        Host.waitFor(() -> items(offered) == 2, 10_000);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // The first screen is still alive; its unused tab must now show the one coupon taken.
        mine.findViewById(R.id.layout_unused).performClick();
        Host.waitFor(() -> items(coupons) == 1, 10_000);
    }
}
