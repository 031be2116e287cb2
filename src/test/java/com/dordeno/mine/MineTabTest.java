/*
 * Checks the user-centre tab on the index screen. The header fills with the logged-in user's name
 * and each row starts its screen. The help page keeps the app's own links and hands others to the
 * browser, and the promoter row picks its screen from promote_status. With the token cleared, rows
 * ask for log-in. A row's target is checked by the intent Host.nextStarted returns, so the started
 * screens are mostly not driven further.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordeno.base_library.web.WebActivity;

import com.dordeno.mine.ui.ApplyPopularizeActivity;
import com.dordeno.mine.ui.ApplyPopularizeResultActivity;
import com.dordeno.mine.ui.ClientOrdersActivity;
import com.dordeno.mine.ui.ContactUsActivity;
import com.dordeno.mine.ui.PopularizeActivity;
import com.dordeno.mine.ui.UpdateUserInfoActivity;
import com.melroria.host.Host;
import com.melroria.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;

/** The user centre in the index page: its header and the rows that open the part's screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void headerShowsTheUserAndRowsOpenTheirScreens() throws Exception {
        Mine.login("13800000001", "张三");
        Activity index = Mine.start(IndexActivity.class);
        Mine.click(index, com.melroria.R.id.iv_mine);
        // Tapping the mine icon must make the user-centre frame visible before its views are read.
        assertEquals(View.VISIBLE, index.findViewById(com.melroria.R.id.fl_mine).getVisibility());
        // The name arrives from the backend asynchronously, so the test polls instead of reading
        // once.
        Mine.until(() -> "张三".equals(Mine.text(index, R.id.tv_name)));

        Mine.click(index, R.id.layout_order);
        Mine.next(ClientOrdersActivity.class);
        Mine.click(index, R.id.rl_me);
        Mine.next(UpdateUserInfoActivity.class);
        Mine.click(index, R.id.layout_contact_us);
        Activity contact = Mine.next(ContactUsActivity.class);
        Mine.click(contact, R.id.tv_phone);
        // The phone number opens the dialer with a tel: URI (ACTION_DIAL) rather than placing a
        // call.
        Intent dial = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }

    /** The help centre's page gets the log-in; a link there to another site opens in the browser, not in the page. */
    @Test
    public void helpCentreOpensOtherSitesInTheBrowser() throws Exception {
        Mine.login("13800000004", "赵六");
        Activity index = Mine.start(IndexActivity.class);
        Mine.until(() -> "赵六".equals(Mine.text(index, R.id.tv_name)));
        Mine.click(index, R.id.layout_help_center);
        WebView page = Mine.next(WebActivity.class).findViewById(com.dordeno.base_library.R.id.web);
        // The help page URL carries the token as a query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("token="));

        WebViewClient client = shadowOf(page).getWebViewClient();
        // false means the WebView loads this help-detail URL itself.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://api.app.example/wap/app_activity/help_detail"));
        String away = "https://elsewhere.example/page";
        // true means the client took the URL over: it starts an ACTION_VIEW intent with that exact
        // URL, checked next.
        assertTrue(client.shouldOverrideUrlLoading(page, away));
        Intent browser = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(away, browser.getDataString());
    }

    @Test
    public void promoterRowFollowsThePromoteStatus() throws Exception {
        State.User u = Mine.login("13800000002", "李四");
        Activity index = Mine.start(IndexActivity.class);
        Mine.until(() -> "李四".equals(Mine.text(index, R.id.tv_name)));
        // screens[i] is the screen expected for status[i]: 0 opens the application, 10 and -1 the
        // result screen, and 1 the promoter page.
        Class<?>[] screens = {ApplyPopularizeActivity.class, ApplyPopularizeResultActivity.class, PopularizeActivity.class, ApplyPopularizeResultActivity.class};
        int[] status = {0, 10, 1, -1};
        for (int i = 0; i < status.length; i++) {
            u.promote_status = status[i];
            // Each status is saved as the index page would store the user, before the row is
            // tapped.
            Mine.saveUser(u);
            // Every tap after the first hits the same row, so it waits past the one-second
            // double-click guard.
            if (i > 0) Mine.pause();
            Mine.click(index, R.id.layout_tui_guang);
            assertEquals(screens[i].getName(), Host.nextStarted(2_000).getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutRowsAskToLogIn() throws Exception {
        Mine.login("13800000003", "王五");
        // Clearing the token after login leaves the backend user in place but the app logged out.
        com.dordeno.base_library.base.BaseApplication.Companion.getInstance().setToken("");
        Activity index = Mine.start(IndexActivity.class);
        Mine.idle();
        Mine.click(index, R.id.layout_order);
        assertEquals(com.dordeno.login_register.ui.LoginActivity.class.getName(), Host.nextStarted(2_000).getComponent().getClassName());
        // While logged out, the header must not show the backend user's name.
        assertNotEquals("王五", Mine.text(index, R.id.tv_name));
    }
}
