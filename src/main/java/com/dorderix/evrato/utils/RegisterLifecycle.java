/*
 * Watches every activity's lifecycle and turns the raw events into three hooks: a first start of
 * each activity instance, a return of the app to the foreground, and an activity's destruction.
 * Each callback appends an event tag and the activity's toString to a shared static log.
 * onActivityResumed reads the last two log entries to spot a stop followed by a start of the same
 * instance. The three LifecycleCall fields must be assigned before any event arrives, because the
 * callbacks call them directly.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RegisterLifecycle {
    public static boolean registered;
    public static LifecycleCall foregroundCall;
    public static LifecycleCall firstStartCall;
    public static LifecycleCall destroyCall;
    /** The activity on screen, for ads that no lifecycle event brings (the timer's). */
    public static Activity resumedActivity;
    /**
     * Entries pair an event tag with the activity's toString, so matching is per instance, not per
     * class.
     */
    public static List<Pair<String, String>> eventLog = new LinkedList<>();
    /**
     * Holds the toString of each activity that has started and not yet been destroyed.
     */
    public static final Set<String> startedActivities = new HashSet<>();
    /**
     * Matched against class names, unlike the other collections, which hold toString values.
     */
    public static final Set<String> excludedActivities = new HashSet<>(Arrays.asList(
            "com.dorderix.evrato.activity.TTSplashActivity",
            "com.dorderix.evrato.activity.TTFullVideoActivity"
    ));

    public interface LifecycleCall {
        void call(Activity activity);
    }

    public static class AppForeBackStatusCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d("RegisterLifecycle", "onActivityCreated: " + activity);
            eventLog.add(new Pair<>("create", activity.toString()));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d("RegisterLifecycle", "onActivityStarted: " + activity);
            // Fires firstStartCall once per instance, so a stop and restart of the same activity
            // does not fire it again.
            if (!startedActivities.contains(activity.toString())) {
                startedActivities.add(activity.toString());
                firstStartCall.call(activity);
            }
            eventLog.add(new Pair<>("start", activity.toString()));
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d("RegisterLifecycle", "onActivityResumed: " + activity);
            resumedActivity = activity;
            if (!excludedActivities.contains(activity.getClass().getName())) {
                int size = eventLog.size();
                // On a first launch the log ends with create A, start A, so no foreground call
                // fires; after going to the background and coming back it ends with stop A, start
                // A, so it does.
                if (size >= 2) {
                    Pair<String, String> eventNow = eventLog.get(size - 1);
                    Pair<String, String> eventBefore = eventLog.get(size - 2);
                    String activityName = activity.toString();
                    // a stop followed by a start of the same activity means the app came back to the foreground
                    if (eventNow.first.equals("start") && eventNow.second.equals(activityName) &&
                            eventBefore.first.equals("stop") && eventBefore.second.equals(activityName)) {
                        foregroundCall.call(activity);
                    }
                }
            }
            // Appended only after the check, so the check sees the start entry as the last one.
            eventLog.add(new Pair<>("resume", activity.toString()));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d("RegisterLifecycle", "onActivityPaused: " + activity);
            eventLog.add(new Pair<>("pause", activity.toString()));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d("RegisterLifecycle", "onActivityStopped: " + activity);
            eventLog.add(new Pair<>("stop", activity.toString()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.d("RegisterLifecycle", "onActivitySaveInstanceState: " + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d("RegisterLifecycle", "onActivityDestroyed: " + activity);
            destroyCall.call(activity);
            // Cleared only when the destroyed activity is the current one, so destroying a
            // background activity keeps the reference.
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
            startedActivities.remove(activity.toString());
            eventLog.add(new Pair<>("destroy", activity.toString()));
        }
    }

}
