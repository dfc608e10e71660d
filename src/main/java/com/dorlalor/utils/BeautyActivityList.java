/*
 * Keeps a process-wide list of Activity instances in a lazily created singleton, so that clear can
 * finish all registered screens at once.
 */
package com.dorlalor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BeautyActivityList {
    private static BeautyActivityList instance;

    private List<Activity> acts = new ArrayList<Activity>();

    public static BeautyActivityList getInstance() {
        if (instance == null) {
            instance = new BeautyActivityList();
        }

        return instance;
    }

    /**
     * 增加Activity到列表
     * @param act
     */
    public void add(Activity act) {
        acts.add(act);
    }

    public void remove(Activity act) {
        acts.remove(act);
    }

    /**
     * 结束列表中所有Activity，并清空列表
     */
    public void clear() {
        // Skips null entries, finishes each activity, then empties the list; activities never
        // passed to add are untouched.
        int max = acts.size();
        for (int i = 0; i < max; i++) {
            if (acts.get(i) != null) {
               acts.get(i).finish();

            }
        }
        acts.clear();
    }

}
