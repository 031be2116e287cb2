/*
 * Walks the whole invoice flow in one test against orders put straight into the backend state. Two
 * paid orders are picked and totalled, and the invoice form is first rejected for a missing tax
 * number, then sent. The history tab then shows the issued invoice, its detail and the resend form
 * with its email check. Each screen is reached through Mine.next, which fails if the app started
 * any other activity.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordeno.mine.ui.ClientOrdersActivity;
import com.dordeno.mine.ui.InvoiceAgainActivity;
import com.dordeno.mine.ui.InvoiceDetailActivity;
import com.dordeno.mine.ui.InvoiceSuccessActivity;
import com.dordeno.mine.ui.InvoiceWriteActivity;
import com.dordeno.mine.ui.MakeInvoiceActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;

/** Invoices: choose paid orders, fill the invoice, confirm; then the issued invoice, its detail and sending it again. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Test
    public void invoicesPaidOrdersAndSendsTheInvoiceAgain() throws Exception {
        State.User u = Mine.login("13800000021", "孙七");
        // Both orders get status 60 and a positive amount, so pay_status is 1. Their payable
        // amounts sum to 30.5 + 12.25 = 42.75, the total checked on this screen and again in the
        // invoice detail.
        Mine.order(u, "intercity", 60, 30.5);
        Mine.order(u, "city", 60, 12.25);
        Activity orders = Mine.start(ClientOrdersActivity.class);
        Mine.click(orders, R.id.tv_right);
        Activity make = Mine.next(MakeInvoiceActivity.class);
        RecyclerView list = page(make, 0);
        // The list loads asynchronously, and waiting for exactly two items confirms only the two
        // orders made here are offered.
        Mine.until(() -> Mine.items(list) == 2);
        Mine.row(list, 0).performClick();
        Mine.row(list, 1).performClick();
        assertEquals("2", Mine.text(make, R.id.tv_num));
        assertEquals("42.75", Mine.text(make, R.id.tv_price_all));
        Mine.click(make, R.id.btn_go);

        Activity write = Mine.next(InvoiceWriteActivity.class);
        Mine.type(write, R.id.et_company_name, "某某科技有限公司");
        Mine.type(write, R.id.et_email, "a@b.cn");
        confirm(write);
        Mine.until(() -> "请填写公司税号".equals(Mine.toast()));
        // No screen may start while the tax number is empty; the toast is the only answer.
        assertNull(Host.nextStarted(500));
        Mine.type(write, R.id.et_company_num, "91440300MA5");
        // The confirm button was just pressed, so the test waits past the double-click guard
        // before pressing it again.
        Mine.pause();
        confirm(write);
        Mine.next(InvoiceSuccessActivity.class);

        Activity history = Mine.start(MakeInvoiceActivity.class);
        ((com.flyco.tablayout.CommonTabLayout) history.findViewById(R.id.tab_balance_info)).getChildAt(1).performClick();
        // Tab index 1 is the history tab, and the title switching confirms the tab change before
        // its list is read.
        assertEquals("开票历史", Mine.text(history, R.id.tv_title));
        RecyclerView issued = page(history, 1);
        Mine.until(() -> Mine.items(issued) == 1);
        // After invoicing, the selectable order list on the first page is empty.
        assertEquals(0, Mine.items(page(history, 0)));
        Mine.row(issued, 0).performClick();
        Activity detail = Mine.next(InvoiceDetailActivity.class);
        Mine.until(() -> Mine.text(detail, R.id.tv_price).equals("发票金额  42.75元"));
        // One invoice covers the two orders chosen earlier.
        assertEquals("1 张发票，含2个订单", Mine.text(detail, R.id.tv_content));
        Mine.click(detail, R.id.btn_go);
        Activity again = Mine.next(InvoiceAgainActivity.class);
        Mine.type(again, R.id.et_email, "not-an-email");
        Mine.click(again, R.id.btn_commit);
        // A malformed email is rejected with a toast and no screen change; the corrected address
        // is sent after the pause.
        Mine.until(() -> "请填写正确的邮箱".equals(Mine.toast()));
        Mine.type(again, R.id.et_email, "c@d.cn");
        Mine.pause();
        Mine.click(again, R.id.btn_commit);
        Mine.next(InvoiceSuccessActivity.class);
    }

    /** The write screen's button opens the confirm dialog; its OK sends the invoice. */
    private static void confirm(Activity write) {
        Mine.click(write, R.id.btn_go);
        Mine.inDialog(R.id.tv_invoice_ok).performClick();
    }

    private static RecyclerView page(Activity make, int position) {
        // The main looper is drained first so pending fragment transactions have attached the
        // pages. Position 0 is the order list and 1 the issued list, as the test uses them.
        Mine.idle();
        View page = ((FragmentActivity) make).getSupportFragmentManager().getFragments().get(position).getView();
        return page.findViewById(R.id.recyclerView);
    }
}
