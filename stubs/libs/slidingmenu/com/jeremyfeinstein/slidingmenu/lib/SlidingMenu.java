// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), not served by the Maven registry.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds the activity's content above a menu on the left; toggle() slides the content aside. */
public class SlidingMenu extends FrameLayout {
    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindWidth;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        behind.setVisibility(GONE);
    }

    /**
     * Ignored: the menu always sits on the left, unlike SlidingMenu, which sets the side here.
     */
    public void setMode(int mode) {
    }

    /**
     * Ignored: no drag opens the menu, unlike SlidingMenu, which sets the touch mode here.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.getLayoutParams().width = width;
        behind.requestLayout();
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public void toggle() {
        if (menuShowing) {
            showContent(true);
        } else {
            behind.setVisibility(VISIBLE);
            above.setTranslationX(behindWidth);
            menuShowing = true;
        }
    }

    public void showContent(boolean animate) {
        above.setTranslationX(0);
        behind.setVisibility(GONE);
        menuShowing = false;
    }
}
