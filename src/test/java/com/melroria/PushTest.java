package com.melroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.dordeno.city_order.ui.CityOrderActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Opening an order's push notification opens the order, over the index when the app is not in front. */
    @Test
    public void anOpenedOrderNotificationOpensTheOrder() {
        opened("司机已接单", "{\"module_name\":\"order_detail\",\"order_id\":\"12\",\"action\":\"driverPickPassengers\"}");
        Intent order = Host.nextStarted(5_000);
        assertEquals(CityOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("12", order.getStringExtra("orderId"));
    }

    /** Opening a notification whose extras name no module starts nothing (and does not crash). */
    @Test
    public void anOpenedNotificationWithoutAModuleOpensNothing() {
        opened("系统通知", "{}");
        assertNull(Host.nextStarted(1_000));
    }

    /** The push service tells the app that the user opened a notification with this title and extras. */
    private static void opened(String title, String extraMap) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("title", title)
                .putExtra("extraMap", extraMap));
    }
}
