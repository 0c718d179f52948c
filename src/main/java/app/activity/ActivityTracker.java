/*
 * Keeps every created activity on a stack in creation order, each with an optional name tag, so
 * callers can close all activities above a named one. Once registered as the application's
 * lifecycle callbacks, creation pushes an activity and registers it with no name, and destruction
 * drops it from both structures. setActivityName only tags activities that are already tracked.
 * finishUntil first checks that the name exists, then walks the stack from the top down to the
 * newest match and finishes everything above it.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityTracker instance;
    /**
     * The bottom holds the oldest created activity and the top the newest; order follows creation,
     * not which activity is in front.
     */
    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * A key being present marks an activity as tracked; its value stays null until a name is set.
     */
    private final Map<Activity, String> activityNames = new HashMap<>();

    /**
     * Creates the shared instance on first use; synchronized so concurrent first calls still
     * create only one.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Finishes every activity above the topmost one tagged with the given name.
     * Returns false if no tracked activity carries that name.
     */
    public boolean finishUntil(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        boolean found = false;
        // Checks every tag first, so an unknown name returns false without finishing anything.
        for (String activityName : activityNames.values()) {
            if (TextUtils.equals(activityName, name)) {
                found = true;
            }
        }
        if (!found) {
            return false;
        }

        List<Activity> activitiesTobeFinished = new ArrayList<>();
        // Example: stack [A tagged "home", B, C] with name "home" visits C, then B, and stops at
        // A, so C and B are finished and A stays.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (TextUtils.equals(activityNames.get(activity), name)) {
                break;
            }
            activitiesTobeFinished.add(activity);
        }

        // Finishing after the walk leaves the stack unchanged during the loop; entries leave only
        // later through onActivityDestroyed.
        for(Activity activity : activitiesTobeFinished) {
            activity.finish();
        }

        return true;
    }

    public void setActivityName(Activity activity, String name) {
        // Untracked activities are ignored, so a name must be set after onActivityCreated has run
        // for that activity.
        if (activityNames.containsKey(activity)) {
            activityNames.put(activity, name);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activityStack.push(activity);
        activityNames.put(activity, null);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Removing from both structures keeps destroyed activities from being finished again or
        // matched by name.
        activityStack.remove(activity);
        activityNames.remove(activity);
    }
}
