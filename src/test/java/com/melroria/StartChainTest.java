/*
 * Tests the app's start chain through Host: welcome screen, then either the guide or straight to
 * the index depending on the first-open preference. It also covers the startup ad cached from the
 * index screen. Each test sets up the state the welcome screen reads, which is the first-open flag
 * and stored ad rows, then launches the app. It then checks the intents started and the calls
 * recorded by the backend.
 */
package com.melroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dordeno.base_library.entity.SplashAdEntity;
import com.dordeno.base_library.splash_ad.SplashAdDao;
import com.dordeno.base_library.splash_ad.SplashAdManager;
import com.dordeno.base_library.utils.FileUtil;
import com.dordeno.base_library.utils.PreferencesService;
import com.dordeno.base_library.web.WebActivity;
import com.melroria.host.Host;
import com.melroria.ui.GuideWelcomeActivity;
import com.melroria.ui.IndexActivity;
import com.melroria.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void setUp() {
        Backend.start();
        // Location is granted up front, so the index screen can look up the device's city without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void firstOpenGoesThroughTheGuideToTheIndexAndTheSecondStartStraightToIt() throws Exception {
        Activity welcome = Host.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // On a first open, the welcome screen moves on to the guide within 10 seconds.
        Intent next = Host.nextStarted(10_000);
        assertEquals(GuideWelcomeActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = Host.start(next);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Jumps to item 2 without animation, then idles so the pager lays out its pages. The
        // pager's last child view is then tapped as the guide's final page.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        next = Host.nextStarted(5_000);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // Finishing the guide clears the first-open flag, which is why the second launch below
        // goes straight to the index.
        assertFalse(PreferencesService.Companion.getInstance().isFirstOpen(guide));

        // the served area is found for the city of the device's location (the location stand-in's Hangzhou)
        Activity index = Host.start(next);
        TextView city = index.findViewById(R.id.tv_city);
        // The label is read only after the area lookup call has been recorded.
        Host.waitFor(() -> Backend.calls.stream().anyMatch(c -> c.path.endsWith("v12.Area/getLocBusiness")), 20_000);
        assertEquals("杭州市", city.getText().toString());

        Host.launch();
        assertEquals(IndexActivity.class.getName(), Host.nextStarted(10_000).getComponent().getClassName());
    }

    /** The index screen caches the area's startup ad; the next start shows it, counts the view, and a tap opens its page. */
    @Test
    public void theNextStartShowsTheCachedStartupAdAndATapOpensItsPage() throws Exception {
        // Marks the app as already opened, so the launch below goes from the welcome screen
        // straight on and not to the guide.
        PreferencesService.Companion.getInstance().saveNotFirstOpen(RuntimeEnvironment.getApplication());
        Host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        // the ad's picture is downloaded into the cache after its row is stored: only then read the rows
        File cache = new File(FileUtil.getDiskCacheDir(RuntimeEnvironment.getApplication()));
        Host.waitFor(() -> cache.list() != null && Arrays.stream(cache.list()).anyMatch(f -> f.endsWith(".png")), 20_000);
        SplashAdManager ads = new SplashAdManager(RuntimeEnvironment.getApplication());
        // A new manager reads the stored ad rows. The test waits until one of them qualifies for
        // showing.
        Host.waitFor(() -> ads.getNeedShowAd() != null, 20_000);

        // Calls made while the index screen cached the ad are skipped, so only the show and click
        // reports of this launch count.
        int before = Backend.calls.size();
        Activity welcome = Host.launch();
        welcome.findViewById(R.id.iv_welcome).performClick();
        Intent page = Host.nextStarted(5_000);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The tapped ad opens WebActivity with "from" set to "welcome".
        assertEquals("welcome", page.getStringExtra("from"));
        // Each op type is waited for on its own. Both must appear among the new calls, in either
        // order.
        for (String op : new String[]{"show", "click"}) {
            Host.waitFor(() -> Backend.calls.stream().skip(before)
                    .anyMatch(c -> c.path.endsWith("updateStartupStatistics") && op.equals(c.p.get("op_type"))), 10_000);
        }
    }

    /** A cached ad in its time window whose weight is 0 is never picked: the start shows the banner and goes on. */
    @Test
    public void aCachedAdOfWeightZeroIsNotShownAndTheStartGoesOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(FileUtil.getDiskCacheDir(app), "zero.png");
        // An empty picture file is enough for the row to point at an existing cache path.
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        SplashAdEntity ad = new SplashAdEntity();
        ad.setMedia_id(900);
        ad.setWeight(0);
        // The ad's window runs from 60 seconds ago to an hour from now, in seconds since the
        // epoch, so only the weight of 0 keeps it from being chosen.
        ad.setBegin_time(System.currentTimeMillis() / 1000 - 60);
        ad.setEnd_time(System.currentTimeMillis() / 1000 + 3600);
        ad.setLast_time(3);
        ad.setAttach_cache_path(picture.getAbsolutePath());
        new SplashAdDao().insert(app, ad);

        Activity welcome = Host.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // The first-open flag is not saved in this test, so after the banner the start goes on to
        // the guide.
        assertEquals(GuideWelcomeActivity.class.getName(), Host.nextStarted(10_000).getComponent().getClassName());
    }
}
