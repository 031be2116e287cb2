package com.dordeno.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.dordeno.mine.ui.AdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(State.banners(4).size(), pager.getAdapter().getCount());
        Mine.click(ads, R.id.btn);
        assertTrue(Mine.inDialog(com.dordeno.base_library.R.id.dialog_item_wx_share_iv_session).isShown());
    }
}
