/*
 * Follows one user through the promoter flow in a single test. The application screen's form
 * checks come first, then a submitted application, a refusal and a re-application. Approval
 * follows, with commissions and a settlement shown on the promoter's page and its two detail
 * lists. Review and payouts are driven from the backend side through MineEndpoints, and each is
 * followed by a fresh start of the screen that should show the result.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dordeno.mine.ui.ApplyPopularizeActivity;
import com.dordeno.mine.ui.ApplyPopularizeResultActivity;
import com.dordeno.mine.ui.CommissionDetailActivity;
import com.dordeno.mine.ui.PopularizeActivity;
import com.dordeno.mine.ui.SettlementDetailActivity;
import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.MineEndpoints;
import backend.State;

/** Promoter: apply with a partner's lines, the review's answer, then the promoter's page with commissions and settlements. */
@RunWith(RobolectricTestRunner.class)
public class PromoterTest {

    @Test
    public void appliesIsReviewedAndEarnsCommissions() throws Exception {
        State.User u = Mine.login("13800000051", "李雷");
        Activity apply = Mine.start(ApplyPopularizeActivity.class);
        RecyclerView partners = apply.findViewById(R.id.recyclerView);
        // The partner list must load before a row can be expanded or picked.
        Mine.until(() -> Mine.items(partners) > 0);
        Mine.click(apply, R.id.btn_commit);
        assertEquals("请输入姓名", Mine.toast());
        Mine.type(apply, R.id.et_name, "李雷");
        Mine.type(apply, R.id.et_phone, "13800000051");
        // The submit button was just pressed, so the test waits out the double-click guard.
        Mine.pause();
        Mine.click(apply, R.id.btn_commit);
        assertEquals("请选择路线", Mine.toast());

        Mine.row(partners, 1).findViewById(R.id.tv_more).performClick();
        // Expanding the second partner lists its lines in a dialog, expected to hold four rows.
        assertEquals(4, ((RecyclerView) Mine.inDialog(R.id.recyclerView)).getAdapter().getItemCount());
        Mine.inDialog(R.id.iv_close).performClick();
        Mine.row(partners, 1).performClick();
        Mine.pause();
        Mine.click(apply, R.id.btn_commit);
        Activity result = Mine.next(ApplyPopularizeResultActivity.class);
        Mine.until(() -> Host.texts(result).contains("提交申请成功，等待审核"));
        assertTrue(Host.texts(result).contains("李雷    13800000051"));
        // A submitted application leaves promote_status at 10 in the backend state.
        assertEquals(10, u.promote_status);

        MineEndpoints.review(u.uid, false, "资料不全");
        Activity refused = Mine.start(ApplyPopularizeResultActivity.class);
        // The refusal reason appears quoted inside the result text.
        Mine.until(() -> Host.texts(refused).contains("因'资料不全'，未通过审核"));
        Mine.click(refused, R.id.btn_commit);
        Mine.next(ApplyPopularizeActivity.class);

        MineEndpoints.review(u.uid, true, "");
        // The 12.5 is settled before the 3 arrives, so the page totals 12.5 + 3 = 15.50 and shows
        // 3.00 and 12.50 separately.
        MineEndpoints.commission(u.uid, "13900001111", 12.5);
        MineEndpoints.settle(u.uid);
        MineEndpoints.commission(u.uid, "13900002222", 3);
        Activity home = Mine.start(PopularizeActivity.class);
        Mine.until(() -> Host.texts(home).contains("¥ 15.50"));
        assertTrue(Host.texts(home).contains("¥ 3.00") && Host.texts(home).contains("¥ 12.50"));
        Mine.click(home, R.id.tv_right);
        Activity commissions = Mine.next(CommissionDetailActivity.class);
        Mine.until(() -> Host.texts(commissions).contains("+3.00"));
        // The commission's phone number is shown masked, with only its first three and last four
        // digits.
        assertTrue(Host.texts(commissions).contains("139****1111"));
        Mine.click(home, R.id.ll3);
        Activity settlements = Mine.next(SettlementDetailActivity.class);
        Mine.until(() -> Host.texts(settlements).contains("12.50"));
    }
}
