/*
 * Follows a taxi order on the rider's order screen. setUp logs in, places a taxi order through
 * Ride.order and waits for the 等待应答 title. Each test then moves the order on through Ride.driver,
 * the payment dialogs or the cancel screens. The screen field and order id are shared by the
 * helpers, which poll tv_title and read text views on that screen. Tests that change backend state
 * behind the screen start a new TaxiOrderActivity from the same intent, so it loads the order
 * again.
 */
package com.dordeno.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.base_library.dialog.EvaluationDialog;
import com.dordeno.base_library.dialog.WaitingCancelDialog;
import com.dordeno.base_library.view.StarRatingBar;
import com.dordeno.city_order.R;
import com.dordeno.city_order.ui.CancelReasonActivity;
import com.dordeno.city_order.ui.TaxiOrderActivity;
import com.melroria.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;

/** A taxi order followed from waiting to paid and rated, or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderTest {
    /**
     * The order screen being checked. Tests reassign it when they restart the screen.
     */
    private TaxiOrderActivity screen;
    /**
     * Backend order id, parsed from the screen's orderId extra.
     */
    private int id;

    @Before
    public void setUp() {
        Ride.login();
        screen = Ride.order(true, TaxiOrderActivity.class);
        id = Ride.orderId(screen);
        title("等待应答");
    }

    @After
    public void tearDown() {
        Ride.close();
    }

    /**
     * Polls until tv_title shows exactly this text. contentEquals compares the CharSequence
     * directly, so no String conversion is needed.
     */
    private void title(String title) {
        Ride.until(() -> title.contentEquals(((TextView) screen.findViewById(R.id.tv_title)).getText()));
    }

    private String text(int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** The driver moves the order on step by step; each push refreshes the screen. */
    private void driveTo(int status, String title) {
        while (State.orders.get(id).status < status) Ride.driver(id);
        // Ride.driver advances the backend order one step per call until its status reaches the
        // target, for example from 10 up to 20. Only then is the title polled, so the screen must
        // have applied the last push.
        title(title);
    }

    @Test
    public void theDriverComesDrivesAndAsksForTheFareThenCashPaysAndTheRiderRates() {
        assertTrue(Ride.shown(screen, R.id.ll_waiting_order));
        // Ride.pushes starts the socket service and waits until a probe push arrives, so the
        // driver's later moves reach this screen and are not sent before the socket is open.
        Ride.pushes();
        driveTo(10, "等待接驾");
        assertTrue(text(R.id.tv_driver_name).endsWith("师傅"));
        driveTo(20, "待上车");
        // At 待上车 the layout_no_waiting_price view must be visible.
        Ride.until(() -> Ride.shown(screen, R.id.layout_no_waiting_price));
        driveTo(30, "行程中");
        driveTo(40, "行程结束");
        // At the end of the trip the summary line starts with 全程.
        assertTrue(text(R.id.tv_top_tip1).startsWith("全程"));
        driveTo(50, "待支付");

        // Alipay answers unpaid: the order stays to be paid
        Ride.tap(screen.findViewById(R.id.btn_go_to_pay));
        // The pay dialog is the latest one shown. The first attempt uses tv_ali_pay, which ends
        // unpaid: pay_status stays 0, the dialog closes and status stays 50.
        Dialog pay = ShadowDialog.getLatestDialog();
        Ride.tap(pay.findViewById(R.id.tv_ali_pay));
        Ride.tap(pay.findViewById(R.id.btn_pay));
        Ride.until(() -> State.orders.get(id).pay_status == 0 && !pay.isShowing());
        assertEquals(50, State.orders.get(id).status);

        // The second attempt pays in cash. The evaluation row then appears and pay_status becomes
        // 1.
        Ride.tap(screen.findViewById(R.id.btn_go_to_pay));
        Dialog cash = ShadowDialog.getLatestDialog();
        Ride.tap(cash.findViewById(R.id.tv_rmb_pay));
        Ride.tap(cash.findViewById(R.id.btn_pay));
        Ride.until(() -> Ride.shown(screen, R.id.ll_evaluation));
        assertEquals(1, State.orders.get(id).pay_status);

        Ride.tap(screen.findViewById(R.id.ll_evaluation));
        EvaluationDialog rate = (EvaluationDialog) ShadowDialog.getLatestDialog();
        StarRatingBar stars = rate.findViewById(R.id.srb_star);
        // The fifth child of the StarRatingBar is the fifth star. The evaluation items must load
        // before submitting.
        Ride.tap(stars.getChildAt(4));
        Ride.until(() -> ((RecyclerView) rate.findViewById(R.id.rv_evaluation)).getAdapter().getItemCount() > 0);
        Ride.tap(rate.findViewById(R.id.btn_evaluation));
        // After submitting, tv_evaluation shows the star_five string and the request carried
        // evaluate_star 5.
        Ride.until(() -> screen.getString(R.string.star_five).equals(text(R.id.tv_evaluation)));
        assertTrue(Backend.calls.stream().anyMatch(c -> c.path.endsWith("Evaluate/orderEvaluate") && "5".equals(c.p.get("evaluate_star"))));
    }

    @Test
    public void cancellingWhileWaitingNeedsAReason() {
        CancelReasonActivity reasons = cancelReasons();
        RecyclerView list = reasons.findViewById(R.id.rv_cancel_reason);

        // Submitting with no reason chosen and no text shows a toast and leaves the screen open.
        Ride.tap(reasons.findViewById(R.id.btn_submit));
        assertEquals("请选择取消原因或填写其他建议", Ride.toast());
        assertFalse(reasons.isFinishing());

        // Choosing the first listed reason is enough. The screen closes, the order drops to status
        // 0 and the title becomes the cancelled string.
        Ride.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_child));
        Ride.tap(reasons.findViewById(R.id.btn_submit));
        Ride.until(reasons::isFinishing);
        assertEquals(0, State.orders.get(id).status);
        title(screen.getString(R.string.city_order_have_cancel));
    }

    @Test
    public void aTypedReasonAloneCancels() {
        CancelReasonActivity reasons = cancelReasons();
        ((EditText) reasons.findViewById(R.id.et_other_reason)).setText("等太久了");
        // Only the free-text reason is filled and no list item is chosen, yet the order still
        // cancels.
        Ride.tap(reasons.findViewById(R.id.btn_submit));
        Ride.until(reasons::isFinishing);
        assertEquals(0, State.orders.get(id).status);
    }

    /** Taps cancel on the waiting order and returns the reasons screen once its reasons are shown. */
    private CancelReasonActivity cancelReasons() {
        Ride.tap(screen.findViewById(R.id.tv_wait_cancel));
        CancelReasonActivity reasons = Ride.follow(CancelReasonActivity.class);
        RecyclerView list = reasons.findViewById(R.id.rv_cancel_reason);
        // Waits for the first reason row to be bound, because the tests click it by adapter
        // position.
        Ride.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        return reasons;
    }

    @Test
    public void afterThreeMinutesWaitingTheRiderIsOfferedToCancel() {
        // create_time is lowered by 175, so the restarted screen loads an older order and must
        // show the WaitingCancelDialog.
        State.orders.get(id).create_time -= 175;
        screen = Ride.start(screen.getIntent());
        title("等待应答");
        Ride.until(() -> ShadowDialog.getLatestDialog() instanceof WaitingCancelDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterTheDriverArrivedCancellingIsNotFree() {
        while (State.orders.get(id).status < 20) Ride.driver(id);
        // A new screen from the same intent shows the order at 待上车 without waiting for a push.
        screen = Ride.start(screen.getIntent());
        title("待上车");
        Ride.tap(screen.findViewById(R.id.tv_driver_cancel));
        // Tapping the driver-side cancel starts no screen within 2 s, unlike the waiting cancel
        // that opens CancelReasonActivity.
        assertNull(Host.nextStarted(2_000));
    }
}
