// The start command (README): starts the app under Robolectric from its launcher, as a first open (welcome, the
// guide, the index) and then as a second start (straight to the index); prints each screen's texts and writes
// screenshots to app/target/start/. Not a test: surefire runs it only when named (-Dtest=StartApp).
package com.melroria;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melroria.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File out = new File(System.getProperty("start.dir", "target/start"));

    @Test
    public void start() throws Exception {
        backend.Backend.start();
        // the device's user allowed location before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity welcome = Host.launch();
        show("1-welcome", welcome);
        Intent next = Host.nextStarted(10_000);
        Activity guide = Host.start(next);
        show("2-guide", guide);
        if (guide.getClass().getSimpleName().equals("GuideWelcomeActivity")) {
            ViewPager pager = guide.findViewById(R.id.viewPager);
            pager.setCurrentItem(2, false);
            Host.waitFor(() -> pager.getChildCount() > 0, 5_000);
            pager.getChildAt(pager.getChildCount() - 1).performClick();
            next = Host.nextStarted(5_000);
        }
        Activity index = Host.start(next);
        Host.waitFor(() -> located(index), 20_000);
        show("3-index", index);

        // the user leaves the app with Back and starts it again
        Host.leave();
        Host.launch();
        Activity second = Host.start(Host.nextStarted(10_000));
        Host.waitFor(() -> located(second), 20_000);
        show("4-second-start", second);
    }

    /** The located city is in the title and its service tab shows its panel. */
    private static boolean located(Activity index) {
        return ((TextView) index.findViewById(R.id.tv_city)).getText().length() > 0 && Host.texts(index).contains("现在");
    }

    private void show(String name, Activity activity) throws IOException {
        Host.idle(1500);
        String text = "== " + name + ": " + activity.getClass().getName() + "\n" + Host.texts(activity);
        System.out.println(text);
        out.mkdirs();
        try (FileWriter w = new FileWriter(new File(out, "screens.txt"), !name.startsWith("1"))) {
            w.write(text + "\n");
        }
        Host.screenshot(activity, new File(out, name + ".png"));
    }
}
