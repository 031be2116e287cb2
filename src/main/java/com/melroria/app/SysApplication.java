/*
 * Keeps one process-wide list of activities that register themselves. Each add first drops entries
 * that are already finishing, so closed screens do not pile up.
 */
package com.melroria.app;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The screens the older code registers as open.
 */
public class SysApplication {
    private static final SysApplication instance = new SysApplication();
    private final List<Activity> activities = new LinkedList<Activity>();

    public static SysApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Iterator.remove is used because removing through the list while looping over it would
        // throw ConcurrentModificationException; adding the same activity twice keeps two entries.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.add(activity);
    }
}
