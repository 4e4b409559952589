package com.garletix.shopping.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lazily created singleton keeping its own activity list, separate from
 * ShoppingApplication.activitys.
 */
public class ActivityManager {
    /**
     * The single instance.
     */
    private static ActivityManager mActivityManager;
    /**
     * The activity list.
     */
    private ArrayList<Activity> activityList = new ArrayList<Activity>();

    private ActivityManager() {
    }

    /**
     * The Function is use for return a instance for the class.
     */
    public static ActivityManager getInstance() {
        if (mActivityManager == null) {
            mActivityManager = new ActivityManager();
        }
        return mActivityManager;
    }

    /**
     * The Function is use for return the top activity in the task.
     */
    public Activity getTopActivity() {
        // The last added activity counts as the top; an empty list throws
        // IndexOutOfBoundsException.
        return activityList.get(activityList.size() - 1);
    }

    /**
     * The Function use for return Activity by Activity ClassName.
     */
    public Activity getActivityByClassName(String ClassName) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Substring match on the fully qualified class name; the first match in insertion
            // order wins, otherwise null.
            if (activity.getClass().getName().indexOf(ClassName) >= 0) {
                return activity;
            }
        }
        return null;
    }

    /**
     * function use for get the activity by Activity Class
     */
    public Activity getActivityByClass(Class activity) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity localActivity = iterator.next();
            // Exact class match; subclasses do not match.
            if (localActivity.getClass().equals(activity)) {
                return localActivity;
            }
        }
        return null;
    }


    public void addActivity(Activity ac){
        activityList.add(ac);
    }


    public void removeAllActivity() {
        for (Activity activity : activityList) {
            // Null and already-finishing entries are skipped; the list is cleared either way.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }


}
