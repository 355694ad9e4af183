/*
 * Lazily created singleton that remembers registered activities, finishes them all at once and
 * then forgets them.
 */
package com.ng.mangazone.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of one flow (sign-in) so that they can be finished together.
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The list keeps each activity until finishAllActivities runs, even one that has already
        // finished on its own; adding the same activity twice stores it twice.
        activities.add(activity);
    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped, so finish is not called on them a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
