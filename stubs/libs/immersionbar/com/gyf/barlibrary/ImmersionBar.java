// Stand-in for ImmersionBar (com.gyf.barlibrary), not served by the Maven registry.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Sets the status bar colour, dark status-bar text and fitsSystemWindows on init(). */
public class ImmersionBar {
    private final Activity activity;
    private int statusBarColorRes = -1;
    private boolean darkFont;
    private boolean fits;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        statusBarColorRes = statusBarColor;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    /**
     * statusAlpha is ignored here; ImmersionBar uses it to darken the status bar on devices that
     * cannot show dark status-bar text.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (statusBarColorRes != -1) {
            window.setStatusBarColor(activity.getResources().getColor(statusBarColorRes));
        }
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (fits && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    public void destroy() {
    }
}
