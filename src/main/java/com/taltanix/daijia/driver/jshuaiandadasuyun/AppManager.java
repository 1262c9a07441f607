/*
 * Keeps one process-wide list of the activities registered with addActivity and closes them by
 * simple class name. An entry leaves the list only inside finish: it is removed after being
 * finished there, or when it is found already finishing or destroyed. There is no locking around
 * the list.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的界面栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * Holds strong references until finish removes them; there is no duplicate check on add.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** finishes the open screens whose class name is one of the given simple names; all of them when none is given */
    private void finish(String... names) {
        // The iterator's remove is needed because entries are dropped while the loop walks the
        // list.
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Stale entries are dropped without calling finish again, for example a second copy of
            // an activity that was already finished earlier in the same loop.
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
                continue;
            }
            boolean match = names.length == 0;
            for (String name : names) {
                // Matching uses the exact simple name, so a subclass with another name is never
                // matched.
                match |= activity.getClass().getSimpleName().equals(name);
            }
            if (match) {
                activity.finish();
                it.remove();
            }
        }
    }

    public void finishAllActivity() {
        finish();
    }

    public void finishWaiting() {
        finish("WaitingDriverActivity");
    }

    public void finishWorkCarLineBookingWork() {
        // Closes the same screens as finishWaiting.
        finish("WaitingDriverActivity");
    }

    public void finishAllOrderActivity() {
        finish("DJFlowActivity", "ZCFlowActivity", "PTFlowActivity", "HYFlowActivity", "ZXFlowActivity",
                "PtUpFlowActivity", "OldTaximeterActivity", "OldMiddleWaitActivity", "SettleActivity");
    }
}
