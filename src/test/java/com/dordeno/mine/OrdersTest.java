/*
 * Checks the orders list against orders put straight into the backend state. Three orders of
 * different kinds and statuses are listed with the open one first. A row opens its business type's
 * detail screen, only a finished order offers deletion, and a reused row shows its own price. The
 * list is the first fragment's RecyclerView under a ClientOrdersAdapter, read once loading has
 * filled its data.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.mine.adapter.ClientOrdersAdapter;
import com.dordeno.mine.ui.ClientOrdersActivity;
import com.dordeno.mine.ui.MakeInvoiceActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.State;

/** My orders: the list from the orders the user made, grouped in progress / finished, each row's state by its business type, and deleting a finished one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void listsOrdersAndDeletesAFinishedOne() throws Exception {
        State.User u = Mine.login("13800000011", "赵六");
        State.Order done = Mine.order(u, "intercity", 60, 45);
        // Status 10 with nothing paid is the open order; vt_id 2 is expected to show as 舒适型 in the
        // row's time line.
        State.Order open = Mine.order(u, "city", 10, 0);
        open.vt_id = 2;
        open.appointment_time = 0;   // an order for now, made an hour ago
        open.create_time -= 3600;
        Mine.order(u, "flash", 30, 0);
        Activity orders = Mine.start(ClientOrdersActivity.class);
        RecyclerView list = list(orders);
        ClientOrdersAdapter adapter = (ClientOrdersAdapter) list.getAdapter();
        Mine.until(() -> adapter.getData().size() == 3);
        // The open city order sorts first although it was created second.
        assertEquals(String.valueOf(open.order_id), adapter.getData().get(0).getOrder_id());
        String texts = Host.texts(orders);
        assertTrue(texts, texts.contains("进行中") && texts.contains("市内出行") && texts.contains("深圳市·科技园"));
        // With no appointment time, the row shows the creation time. The time is formatted MM-dd
        // HH:mm in the default zone from seconds times 1000, followed by two spaces and the car
        // class.
        String made = new SimpleDateFormat("MM-dd HH:mm").format(new Date(open.create_time * 1000));
        assertEquals(made + "  舒适型", ((TextView) Mine.row(list, 0).findViewById(R.id.tvTime)).getText().toString());

        Mine.row(list, 0).performClick();
        Intent detail = Host.nextStarted(2_000);
        // The detail screen is named by class name, and the id travels as the string extra
        // orderId.
        assertEquals("com.dordeno.city_order.ui.CityOrderActivity", detail.getComponent().getClassName());
        assertEquals(String.valueOf(open.order_id), detail.getStringExtra("orderId"));
        Mine.row(list, 0).performLongClick();
        // Either no dialog appears or the one shown has no confirm button, so an order in progress
        // offers no delete.
        assertTrue("an order in progress can't be deleted", Mine.dialog() == null || Mine.dialog().findViewById(com.dordeno.base_library.R.id.btn_positive) == null);
        // Scrolling first makes the list bind that row, so Mine.row can find its holder.
        list.scrollToPosition(1);
        assertEquals("派送中", ((TextView) Mine.row(list, 1).findViewById(R.id.tvStatus)).getText().toString());
        list.scrollToPosition(2);
        TextView group = Mine.row(list, 2).findViewById(R.id.item_tv_type);
        assertEquals("已完成", group.getText().toString());
        Mine.row(list, 2).performLongClick();
        // Confirming the dialog deletes the finished order; the list then drops to two and the
        // toast reports success.
        Mine.inDialog(com.dordeno.base_library.R.id.btn_positive).performClick();
        Mine.until(() -> adapter.getData().size() == 2);
        assertEquals("删除成功", Mine.toast());

        Mine.click(orders, R.id.tv_right);
        Mine.next(MakeInvoiceActivity.class);
    }

    @Test
    public void aReusedRowShowsItsOwnOrdersPrice() throws Exception {
        State.User u = Mine.login("13800000012", "钱七");
        Mine.order(u, "intercity", 60, 45);
        State.Order flash = Mine.order(u, "flash", 30, 0);
        flash.payable = 12;
        Activity orders = Mine.start(ClientOrdersActivity.class);
        RecyclerView list = list(orders);
        ClientOrdersAdapter adapter = (ClientOrdersAdapter) list.getAdapter();
        Mine.until(() -> adapter.getData().size() == 2);
        // the open delivery comes first; one row view shows the finished intercity order, then is reused for it
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 0);
        // 12.0 is payable 12 as Java prints a double; the finished order's 45 must not remain.
        assertEquals("12.0", ((TextView) row.itemView.findViewById(R.id.tv_price)).getText().toString());
    }

    private static RecyclerView list(Activity activity) {
        Mine.idle();
        // The Mine.idle call above lets the fragment attach, so get(0) exists and has a view.
        Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        return page.getView().findViewById(R.id.recyclerView);
    }
}
