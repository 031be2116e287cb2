/*
 * Robolectric tests of the delivery flow: the sender and receiver forms, booking, cancelling while
 * waiting, and confirming receipt. The sender form hands its result back through EventBus. While
 * registered, the test object collects those events into senders. Other tests check the intents
 * the screens start, the backend's record of calls and the orders State stores. Ic.order places
 * orders straight on the backend so that the waiting and detail screens have an order to load.
 */
package com.dordeno.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dordeno.base_library.entity.AddressEntity;
import com.dordeno.base_library.entity.PointEntity;
import com.dordeno.base_library.event.FlashAddressPersonFromToEvent;
import com.dordeno.intercity_main.R;
import com.dordeno.intercity_main.ui.ItineraryListActivity;
import com.dordeno.intercity_main.ui.flash.FillPersonInformationActivity;
import com.dordeno.intercity_main.ui.flash.FlashChooseAddressActivity;
import com.dordeno.intercity_order.ui.PushIntercityFlashOrderActivity;
import com.dordeno.intercity_order.ui.flash.FlashClientWaitActivity;
import com.dordeno.intercity_order.ui.flash.FlashOrderActivity;
import com.melroria.host.Host;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    /**
     * Events received while registered; JUnit builds a new test instance for each test method, so
     * the list starts empty every time.
     */
    private final List<FlashAddressPersonFromToEvent> senders = new ArrayList<>();

    /**
     * Receives the sender form's result; only senderNeedsAName registers this object on the bus.
     */
    @Subscribe
    public void onEvent(FlashAddressPersonFromToEvent event) {
        senders.add(event);
    }

    /** The sender's form (as the delivery tab opens it): the contact's name is required; a full form hands sender and address back. */
    @Test
    public void senderNeedsAName() throws Exception {
        Ic.login("13900000110");
        PointEntity point = new PointEntity();
        point.setLat(Ic.SZ_LAT);
        point.setLon(Ic.SZ_LON);
        // tag 1 opens the form for the sender. Empty name and phone extras start those fields
        // blank, and pointEntity gives the spot.
        Activity form = Host.start(new Intent(RuntimeEnvironment.getApplication(), FillPersonInformationActivity.class)
                .putExtra("tag", 1).putExtra("startName", "深圳市").putExtra("startAreaId", Ic.area("深圳市")).putExtra("startCityId", Ic.area("深圳市"))
                .putExtra("startLoc", "市民中心").putExtra("pointEntity", point).putExtra("startPersonName", "").putExtra("startPersonPhone", ""));
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900001234");
        // A phone without a name is refused with a toast; the bus registration comes only after
        // this click, so nothing from it is counted.
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().register(this);
        try {
            ((EditText) form.findViewById(R.id.et_person)).setText("张三");
            Thread.sleep(1100);                                                    // the button takes one click a second
            form.findViewById(R.id.tv_ok).performClick();
        } finally {
            // Unregistered in finally so a failing click does not leave this object on the default
            // bus.
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event, from the full form's submission.
        assertEquals(1, senders.size());
        assertEquals("张三", senders.get(0).getPersonName());
        assertEquals("市民中心", senders.get(0).getAddressEntity().getName());
        // The form closes after handing the result back.
        assertTrue(form.isFinishing());
    }

    /** The receiver's address: delivery lines from 杭州 run as trips, so a full receiver form leads to the trips. */
    @Test
    public void receiverAddressOnTheMap() throws Exception {
        Ic.login("13900000111");
        // A start in 杭州市, built by BookTest.address.
        AddressEntity start = BookTest.address("杭州市", 30.2741, 120.1551, "武林广场");
        Activity form = Host.start(new Intent(RuntimeEnvironment.getApplication(), FillPersonInformationActivity.class)
                .putExtra("tag", 2).putExtra("startAreaId", Ic.area("杭州市")).putExtra("startCityId", Ic.area("杭州市"))
                .putExtra("startAddress", start).putExtra("startPersonName", "张三").putExtra("startPersonPhone", "13900001234"));
        // The location row starts FlashChooseAddressActivity; the test checks that intent and
        // starts it by hand.
        form.findViewById(R.id.layout_location).performClick();
        Intent pick = Host.nextStarted(5_000);
        assertEquals(FlashChooseAddressActivity.class.getName(), pick.getComponent().getClassName());
        Activity choose = Host.start(pick);
        RecyclerView cities = (RecyclerView) ((ViewGroup) choose.findViewById(R.id.indexable_layout)).getChildAt(0);
        Host.waitFor(() -> cities.getAdapter().getItemCount() == 6, 10_000);      // 东莞市, 广州市, 深圳市 under their letters
        // Position 5 is 深圳市, the last item: header D, 东莞市, header G, 广州市, header S, 深圳市.
        Ic.clickRow(cities, 5);
        Host.waitFor(() -> choose.findViewById(R.id.layout_choose_loc).isShown(), 10_000);
        // Submitting the chooser fills the form's location field, which must then start with 深圳市.
        choose.findViewById(R.id.btn_submit).performClick();
        TextView location = form.findViewById(R.id.tv_location);
        Host.waitFor(() -> location.getText().toString().startsWith("深圳市"), 10_000);
        ((EditText) form.findViewById(R.id.et_person)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900005678");
        form.findViewById(R.id.tv_ok).performClick();
        Intent next = Host.nextStarted(5_000);
        assertEquals(ItineraryListActivity.class.getName(), next.getComponent().getClassName());
        // The trip list gets business_type 3 here, against the 1 that ItineraryTest passes for
        // passenger trips.
        assertEquals(3, next.getIntExtra("business_type", 0));
        assertEquals("李四", next.getStringExtra("endPersonName"));
    }

    /** Booking a delivery on a line without trips: package type and weight, time, price, then the wait for a driver. */
    @Test
    public void bookADelivery() throws Exception {
        State.User user = Ic.login("13900000112");
        // Both addresses and both contacts come in as extras. Per Ic, 深圳 to 东莞 is a line without
        // trips.
        Activity book = Host.start(new Intent(RuntimeEnvironment.getApplication(), PushIntercityFlashOrderActivity.class)
                .putExtra("startAddress", BookTest.address("深圳市", Ic.SZ_LAT, Ic.SZ_LON, "市民中心"))
                .putExtra("endAddress", BookTest.address("东莞市", Ic.DG_LAT, Ic.DG_LON, "东莞站"))
                .putExtra("startPersonName", "张三").putExtra("startPersonPhone", "13900001234")
                .putExtra("endPersonName", "李四").putExtra("endPersonPhone", "13900005678").putExtra("line_time_text", "发车时间"));
        // The package dialog opens on its own; the wait is for a dialog that is showing.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        Dialog product = ShadowDialog.getLatestDialog();
        RecyclerView types = product.findViewById(com.dordeno.intercity_order.R.id.rv_choose_three);
        Ic.clickRow(types, 1);                                                     // 数码产品
        ((EditText) product.findViewById(com.dordeno.intercity_order.R.id.et_number)).setText("3");
        product.findViewById(com.dordeno.intercity_order.R.id.tv_ok).performClick();
        // Confirming the package dialog opens the time dialog, which is now the latest dialog.
        Dialog time = ShadowDialog.getLatestDialog();
        NumberPicker day = time.findViewById(com.dordeno.intercity_order.R.id.numberPickerDay);
        day.setValue(1);
        // NumberPicker.setValue does not notify the listener, so the test calls it itself with old
        // value 0 and new value 1.
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);
        ((NumberPicker) time.findViewById(com.dordeno.intercity_order.R.id.numberPickerHour)).setValue(10);
        time.findViewById(com.dordeno.intercity_order.R.id.tv_submit).performClick();
        TextView price = book.findViewById(com.dordeno.intercity_order.R.id.tv_price);
        // The price field holds "-" until a price arrives.
        Host.waitFor(() -> !price.getText().toString().equals("-"), 10_000);
        book.findViewById(com.dordeno.intercity_order.R.id.tv_push_order_go).performClick();
        Intent next = Host.nextStarted(10_000);
        assertEquals(FlashClientWaitActivity.class.getName(), next.getComponent().getClassName());
        // order_id comes back as a string; State.orders is keyed by its int value.
        State.Order order = State.orders.get(Integer.parseInt(next.getStringExtra("order_id")));
        assertEquals("flash", order.kind);
        assertEquals(user.uid, order.uid);
        // The stored payable must match the shown price to within 0.001.
        assertEquals(Double.parseDouble(price.getText().toString()), order.payable, 0.001);
    }

    /** Waiting for a delivery driver: the parcel shows; cancelling asks a delivery reason and shows the order. */
    @Test
    public void cancelADeliveryWhileWaiting() throws Exception {
        State.User user = Ic.login("13900000113");
        // true sends the order to the DeliveryOrder path rather than OrderUse.
        String id = Ic.order(user, true, "深圳市", Ic.SZ_LAT, Ic.SZ_LON, "东莞市", Ic.DG_LAT, Ic.DG_LON);
        Activity wait = Host.start(new Intent(RuntimeEnvironment.getApplication(), FlashClientWaitActivity.class).putExtra("order_id", id));
        TextView what = wait.findViewById(com.dordeno.intercity_order.R.id.tv_product_type);
        // 文件 is the package type name that Ic.order sends, so seeing it means the order has
        // loaded.
        Host.waitFor(() -> what.getText().toString().equals("文件"), 10_000);
        wait.findViewById(com.dordeno.intercity_order.R.id.tvCancel).performClick();
        // Confirms the dialog with 还剩3次, which leads to the reasons screen.
        WaitAndCancelTest.dialogSaying("还剩3次").findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        Activity reasons = Ic.next();
        RecyclerView list = reasons.findViewById(com.dordeno.intercity_order.R.id.rv_cancel_reason);
        Host.waitFor(() -> list.getAdapter() != null, 10_000);
        // The first reason is picked through its row child before submitting.
        Ic.row(list, 0).findViewById(com.dordeno.base_library.R.id.rl_child).performClick();
        reasons.findViewById(com.dordeno.intercity_order.R.id.btn_submit).performClick();
        WaitAndCancelTest.dialogSaying("取消订单").findViewById(com.dordeno.base_library.R.id.btn_positive).performClick();
        Activity detail = Ic.next();
        assertEquals(FlashOrderActivity.class, detail.getClass());
        TextView status = detail.findViewById(com.dordeno.intercity_order.R.id.tv_status);
        Host.waitFor(() -> status.getText().toString().equals("已取消"), 10_000);
        // The backend logged a DeliveryOrder cancel whose reason starts with the first reason's
        // text.
        assertTrue(Backend.calls.stream().anyMatch(r -> r.path.endsWith("DeliveryOrder/cancelOrder") && r.str("reason").startsWith("行程有变")));
    }

    /** A delivered parcel's detail: the receiver confirms, and the order is done. */
    @Test
    public void confirmTheParcel() throws Exception {
        State.User user = Ic.login("13900000114");
        String id = Ic.order(user, true, "深圳市", Ic.SZ_LAT, Ic.SZ_LON, "东莞市", Ic.DG_LAT, Ic.DG_LON);
        while (Backend.driver(Integer.parseInt(id)) < 35) ;
        Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), FlashOrderActivity.class).putExtra("order_id", id));
        TextView status = detail.findViewById(com.dordeno.intercity_order.R.id.tv_status);
        Host.waitFor(() -> status.getText().toString().equals("已送达，待确认收货"), 10_000);
        // 收件人 and 13900009992 are the receiver name and mobile that Ic.order sends.
        assertEquals("收件人：收件人  13900009992", ((TextView) detail.findViewById(com.dordeno.intercity_order.R.id.tv_end_person)).getText().toString());
        detail.findViewById(com.dordeno.intercity_order.R.id.tv_confirm).performClick();
        Host.waitFor(() -> status.getText().toString().equals("已完成"), 10_000);
        // After confirming, the stored order's status is 60.
        assertEquals(60, State.orders.get(Integer.parseInt(id)).status);
    }
}
