/*
 * Drives the invite screen against the test backend and checks its share path. Each test logs in
 * through Mine and starts AdsActivity. It waits for the pager to fill from State.banners(4), then
 * checks that the share button or the page's JavaScript bridge opens the share choice dialog.
 */
package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.dordeno.base_library.js.JSInterface;
import com.dordeno.mine.ui.AdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.State;

/** The invite page's pictures (the share backgrounds the server offers) and its share choice. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void showsTheSharePicturesAndOffersSharing() throws Exception {
        Mine.login("13800000061", "韩梅梅");
        Activity ads = Mine.start(AdsActivity.class);
        ViewPager pager = ads.findViewById(R.id.viewpager);
        Mine.until(() -> pager.getAdapter() != null);
        // The pager holds one page per entry State.banners(4) returns, so changing those banners
        // changes the expected count.
        assertEquals(State.banners(4).size(), pager.getAdapter().getCount());
        Mine.click(ads, R.id.btn);
        // Mine.inDialog searches the showing dialogs from newest back, so a loading dialog shown
        // meanwhile does not hide the share choice.
        assertTrue(Mine.inDialog(com.dordeno.base_library.R.id.dialog_item_wx_share_iv_session).isShown());
    }

    /** A page's share button calls the bridge on its own thread: the share choice still opens, nothing throws. */
    @Test
    public void pageShareFromTheBridgeThreadOpensTheShareChoice() throws Exception {
        Mine.login("13800000062", "李雷");
        Activity ads = Mine.start(AdsActivity.class);
        JSInterface js = new JSInterface(ads);
        // A one-element array lets the lambda hand any throwable from the bridge thread back to
        // the test thread.
        Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try { js.shareclick("http://example.invalid/share.png"); } catch (Throwable t) { failed[0] = t; }
        });
        bridge.start();
        // join makes the assertions wait until shareclick has returned on the other thread.
        bridge.join();
        assertNull(failed[0]);
        assertTrue(Mine.inDialog(com.dordeno.base_library.R.id.dialog_item_wx_share_iv_session).isShown());
    }

    @Test
    public void sharingWithNoSharePictureDoesNotCrash() throws Exception {
        Mine.login("13800000062", "李雷");
        List<State.Banner> shares = State.banners(4);
        // The removed banners go back in the finally block, so later tests that read State.banners
        // still find them.
        State.banners.removeAll(shares);   // the server offers no share picture
        try {
            Activity ads = Mine.start(AdsActivity.class);
            ViewPager pager = ads.findViewById(R.id.viewpager);
            Mine.until(() -> pager.getAdapter() != null);
            Mine.click(ads, R.id.btn);
            // Tapping a share target with no picture must leave the activity open rather than
            // crash or finish it.
            Mine.inDialog(com.dordeno.base_library.R.id.dialog_item_wx_share_iv_session).performClick();
            assertFalse(ads.isFinishing());
        } finally {
            State.banners.addAll(shares);
        }
    }
}
