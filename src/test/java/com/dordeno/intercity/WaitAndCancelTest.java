/*
 * Tests the passenger's waiting-for-driver screen in two ways. One test cancels through a
 * confirmation dialog, the cancel-reason screen and a second confirmation. The other posts the
 * order-detail refresh event after Backend.driver advances the order, and the screen must hand
 * over to the detail. waiting opens the screen and returns only once the order's start address has
 * loaded. dialogSaying picks a confirmation dialog by its title text, which lets two dialogs in
 * one flow be told apart.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordeno.base_library.R;
import com.dordeno.base_library.event.RefreshOrderDetailBus;
import com.dordeno.intercity_order.ui.ClientCancelReasonActivity;
import com.dordeno.intercity_order.ui.ClientOrderDetailActivity;
import com.dordeno.intercity_order.ui.ClientWaitDriverActivity;
import com.melroria.host.Host;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class WaitAndCancelTest {
    /**
     * Waits on tvStart because that field is filled only once the order has loaded, so callers can
     * assert on screen data straight away.
     */
    static Activity waiting(String orderId) throws Exception {
        Activity wait = Host.start(new Intent(RuntimeEnvironment.getApplication(), ClientWaitDriverActivity.class).putExtra("order_id", orderId));
        TextView start = wait.findViewById(com.dordeno.intercity_order.R.id.tvStart);
        Host.waitFor(() -> start.length() > 0, 10_000);
        return wait;
    }

    /**
     * Matching on title text rather than dialog class separates the two confirmations in the
     * cancel flow, which both use btn_positive.
     */
    static Dialog dialogSaying(String text) {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString().contains(text), 10_000);
        return ShadowDialog.getLatestDialog();
    }

    /** Waiting: the order shows; cancelling tells the cancels left, asks the reason, cancels and shows the order. */
    @Test
    public void cancelWhileWaiting() throws Exception {
        State.User user = Ic.login("13900000105");
        String id = Ic.order(user, false, "深圳市", Ic.SZ_LAT, Ic.SZ_LON, "东莞市", Ic.DG_LAT, Ic.DG_LON);
        Activity wait = waiting(id);
        // The start label joins the city and its station with a middle dot, taken from the order
        // placed above.
        assertEquals("深圳市·深圳市站", ((TextView) wait.findViewById(com.dordeno.intercity_order.R.id.tvStart)).getText().toString());
        wait.findViewById(com.dordeno.intercity_order.R.id.tvCancel).performClick();
        // The first dialog's title must state that three cancels are left before its positive
        // button is pressed.
        dialogSaying("还剩3次").findViewById(R.id.btn_positive).performClick();
        // Confirming does not cancel yet: it launches the reason screen, which Host.start then
        // creates from the captured intent.
        Intent next = Host.nextStarted(5_000);
        assertEquals(ClientCancelReasonActivity.class.getName(), next.getComponent().getClassName());
        Activity reasons = Host.start(next);
        reasons.findViewById(com.dordeno.intercity_order.R.id.btn_submit).performClick();   // no reason chosen yet: refused
        assertEquals("请选择取消原因或填写其他建议", ShadowToast.getTextOfLatestToast());
        // The adapter is set asynchronously, so the test waits for it before Ic.row picks the
        // first reason.
        RecyclerView list = reasons.findViewById(com.dordeno.intercity_order.R.id.rv_cancel_reason);
        Host.waitFor(() -> list.getAdapter() != null, 10_000);
        Ic.row(list, 0).findViewById(R.id.rl_child).performClick();
        reasons.findViewById(com.dordeno.intercity_order.R.id.btn_submit).performClick();
        // A second dialog, titled about cancelling the order, has to be confirmed before the
        // cancel goes through.
        dialogSaying("取消订单").findViewById(R.id.btn_positive).performClick();
        next = Host.nextStarted(10_000);
        assertEquals(ClientOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // Cancellation is checked through status 0 on the order in State.
        assertEquals(0, State.orders.get(Integer.parseInt(id)).status);
    }

    /** A driver taking the order (its push) turns the waiting screen into the order's detail. */
    @Test
    public void driverTakesOrder() throws Exception {
        State.User user = Ic.login("13900000106");
        String id = Ic.order(user, false, "深圳市", Ic.SZ_LAT, Ic.SZ_LON, "东莞市", Ic.DG_LAT, Ic.DG_LON);
        Activity wait = waiting(id);
        // The first Backend.driver call on this fresh order returns 10. The push is then imitated
        // by posting RefreshOrderDetailBus on the default EventBus.
        assertEquals(10, Backend.driver(Integer.parseInt(id)));
        EventBus.getDefault().post(new RefreshOrderDetailBus(id));
        Intent next = Host.nextStarted(5_000);
        assertEquals(ClientOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The waiting screen finishes itself as it hands over to the detail screen.
        assertTrue(wait.isFinishing());
    }
}
