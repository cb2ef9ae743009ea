/*
 * Keeps one process-wide list of the activities passed to addActivity, so that finishAllActivity
 * can finish each one still running and then empty the list.
 */
package com.prilero.legend.view.other.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，用于一次关闭全部
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    /**
     * Entries are added in order with no duplicate check, so adding the same activity twice stores
     * it twice.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped, so finish is not called on them
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
