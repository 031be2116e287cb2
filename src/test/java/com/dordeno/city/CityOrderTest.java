/*
 * Each test logs in through Ride in setUp and closes it in tearDown. A test places an order,
 * advances it on the server with backend helpers, and then reopens the order screen from the same
 * intent to check what is shown. Results are checked against the backend's State, its recorded
 * calls and the SMS it records, not only against the views.
 */
package com.dordeno.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordeno.city_order.R;
import com.dordeno.city_order.ui.CityOrderActivity;
import com.dordeno.city_order.ui.OrderMoneyInfoActivity;
import com.melroria.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Backend;
import backend.MineEndpoints;
import backend.State;

/** A special car order: to be paid (the server's pay types, the fare detail, WeChat missing, then an invoice), trip sharing. */
@RunWith(RobolectricTestRunner.class)
public class CityOrderTest {
    @Before
    public void setUp() {
        Ride.login();
    }

    @After
    public void tearDown() {
        Ride.close();
    }

    @Test
    public void payTypesComeFromTheServerAndThePaidOrderOffersAnInvoice() {
        CityOrderActivity screen = Ride.order(false, CityOrderActivity.class);
        int id = Ride.orderId(screen);
        while (State.orders.get(id).status < 50) Backend.driver(id);
        // A new screen built from the same intent shows the advanced state.
        CityOrderActivity order = Ride.start(screen.getIntent());
        Ride.until(() -> Ride.shown(order, R.id.ll_go_pay) && Ride.shown(order, R.id.tv_money_info));

        Ride.tap(order.findViewById(R.id.tv_money_info));
        OrderMoneyInfoActivity fare = Ride.follow(OrderMoneyInfoActivity.class);
        String url = shadowOf((WebView) fare.findViewById(R.id.web)).getLastLoadedUrl();
        // The fare detail is a web page under the backend base URL that carries this order's id.
        assertTrue(url, url.startsWith(Backend.base) && url.contains("price_detail.html?orderId=" + id));

        Ride.tap(order.findViewById(R.id.btn_go_to_pay));
        Ride.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("现金支付", ((TextView) pay.findViewById(R.id.tv_rmb_pay)).getText().toString());
        // no WeChat on this device: nothing is sent
        long sent = Backend.calls.stream().filter(c -> c.path.endsWith("Cityorder/toPayOrder")).count();
        // WeChat is chosen and pay is pressed, counted against the pay calls recorded just before.
        Ride.tap(pay.findViewById(R.id.tv_wx_pay));
        Ride.tap(pay.findViewById(R.id.btn_pay));
        assertEquals("未安装微信", Ride.toast());
        // The count is unchanged, so choosing WeChat sent no pay request.
        assertEquals(sent, Backend.calls.stream().filter(c -> c.path.endsWith("Cityorder/toPayOrder")).count());

        Ride.tap(order.findViewById(R.id.btn_go_to_pay));
        // Waits for a new dialog, not the earlier pay dialog.
        Ride.until(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().isShowing());
        Dialog cash = ShadowDialog.getLatestDialog();
        Ride.tap(cash.findViewById(R.id.tv_rmb_pay));
        Ride.tap(cash.findViewById(R.id.btn_pay));
        // The cash payment counts once the server sets pay_status to 1.
        Ride.until(() -> State.orders.get(id).pay_status == 1);
        CityOrderActivity paid = Ride.start(order.getIntent());
        Ride.until(() -> Ride.shown(paid, R.id.tv_make_invoice));
        Ride.tap(paid.findViewById(R.id.tv_make_invoice));
        // The invoice screen belongs to another module, so it is checked by class name only.
        assertEquals("com.dordeno.mine.ui.MakeInvoiceActivity", Host.nextStarted(5_000).getComponent().getClassName());
    }

    /** From the order in progress the safety centre shares the trip by SMS with the emergency contacts. */
    @Test
    public void theSafetyCentreSharesTheTripWithTheEmergencyContacts() {
        // One emergency contact with status 0 is added server-side before the order is placed.
        Ride.user.contacts.add(Backend.map("id", State.nextId(), "name", "妈妈", "mobile", "13900000001", "status", 0));
        CityOrderActivity screen = Ride.order(false, CityOrderActivity.class);
        // One driver step brings the order to waiting for pickup (等待接驾).
        Ride.driver(Ride.orderId(screen));
        CityOrderActivity order = Ride.start(screen.getIntent());
        Ride.until(() -> "等待接驾".contentEquals(((TextView) order.findViewById(R.id.tv_title)).getText()));
        Ride.tap(order.findViewById(R.id.rl_security_center));
        Ride.tap(ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.ll_share));
        Ride.tap(ShadowDialog.getLatestDialog().findViewById(com.dordeno.base_library.R.id.tv_share_sms));
        Ride.until(() -> "已将行程短信发送给妈妈".equals(Ride.toast()));
        // The newest SMS recorded by the backend must go to the contact's number.
        Map<String, Object> sms = MineEndpoints.sms.get(MineEndpoints.sms.size() - 1);
        assertEquals("13900000001", sms.get("mobile"));
    }
}
