/*
 * Drives a passenger's inter-city order detail screen under Robolectric against the backend
 * package's Backend and State. A logged-in user places an order and Backend.driver moves it
 * forward. The test then uses the screen's call, pay and rate buttons, checking the dial intent,
 * the order record in State and the requests recorded in Backend.calls. The pay and rate steps
 * rely on latest, because their dialogs appear only some time after the click.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeno.base_library.R;
import com.dordeno.base_library.dialog.ChoosePayDialog;
import com.dordeno.base_library.dialog.EvaluationDialog;
import com.dordeno.base_library.event.RefreshOrderDetailBus;
import com.dordeno.intercity_order.ui.ClientOrderDetailActivity;
import com.melroria.host.Host;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * Waits up to 10_000 ms for Robolectric's most recent dialog to be both an instance of type
     * and showing, then casts it. Checking both conditions keeps it from returning an earlier
     * dialog still on record or one not yet shown.
     */
    static <T extends Dialog> T latest(Class<T> type) {
        Host.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The ride's detail: call the driver through a virtual number; once arrived, pay in cash, then rate. */
    @Test
    public void callPayAndRate() throws Exception {
        State.User user = Ic.login("13900000107");
        String id = Ic.order(user, false, "深圳市", Ic.SZ_LAT, Ic.SZ_LON, "东莞市", Ic.DG_LAT, Ic.DG_LON);
        // Backend.driver and State.orders take the numeric id, while the screen's order_id extra
        // carries the string form.
        int orderId = Integer.parseInt(id);
        // One Backend.driver call before the screen opens, so the first status the test waits for
        // is the taken-order text.
        Backend.driver(orderId);
        Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), ClientOrderDetailActivity.class).putExtra("order_id", id));
        TextView status = detail.findViewById(com.dordeno.intercity_order.R.id.tv_status);
        // The status label is filled only after the detail loads, so waiting on its text makes the
        // clicks that follow act on a loaded order.
        Host.waitFor(() -> status.getText().toString().equals("司机已接单"), 10_000);
        detail.findViewById(com.dordeno.intercity_order.R.id.tv_call_driver).performClick();
        Intent dial = Host.nextStarted(10_000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Host.nextStarted hands back the next intent the app launched, and only the number's 170
        // prefix is checked.
        assertTrue(dial.getData().toString().startsWith("tel:170"));

        while (Backend.driver(orderId) < 40) ;
        // The unnumbered loop above calls Backend.driver until it returns at least 40. Posting
        // RefreshOrderDetailBus then makes the open screen reload, and it must show the
        // awaiting-payment status.
        EventBus.getDefault().post(new RefreshOrderDetailBus(id));
        Host.waitFor(() -> status.getText().toString().equals("待支付"), 10_000);
        detail.findViewById(com.dordeno.intercity_order.R.id.tv_pay).performClick();
        ChoosePayDialog pay = latest(ChoosePayDialog.class);
        // The cash option is picked before btn_pay, so the payment that goes through is the cash
        // one.
        pay.findViewById(R.id.tv_rmb_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Host.waitFor(() -> status.getText().toString().equals("已完成"), 10_000);
        // pay_status 1 in State confirms the payment was recorded on the backend side, not only
        // shown in the label.
        assertEquals(1, State.orders.get(orderId).pay_status);

        detail.findViewById(com.dordeno.intercity_order.R.id.tv_evaluate).performClick();
        EvaluationDialog rate = latest(EvaluationDialog.class);
        ((ViewGroup) rate.findViewById(R.id.srb_star)).getChildAt(4).performClick();
        // The fifth child of the star bar was clicked just above, so the recorded orderEvaluate
        // request must carry evaluate_star 5.
        rate.findViewById(R.id.btn_evaluation).performClick();
        View evaluate = detail.findViewById(com.dordeno.intercity_order.R.id.tv_evaluate);
        Host.waitFor(() -> evaluate.getVisibility() == View.GONE, 10_000);
        assertTrue(Backend.calls.stream().anyMatch(r -> r.path.endsWith("orderEvaluate") && r.str("evaluate_star").equals("5")));
    }
}
