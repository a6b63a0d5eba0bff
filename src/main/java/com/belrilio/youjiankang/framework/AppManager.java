package com.belrilio.youjiankang.framework;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Stack of the live activities (BaseActivity adds itself in onCreate and removes itself in
 * onDestroy), plus a "task start" activity: endTask() closes every activity above it, so a
 * multi-screen flow returns to the screen it was started from.
 */
public class AppManager {
    private static AppManager instance;

    private Stack<Activity> activityStack = new Stack<>();

    private Activity taskStartActivity;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The activity added last, or null when there is none.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public boolean hasContainActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void setTaskStartActivity(Activity activity) {
        taskStartActivity = activity;
    }

    public Activity getTaskStartActivity() {
        return taskStartActivity;
    }

    /**
     * Finishes every activity above the task start activity; the start activity stays. Does
     * nothing when no start activity is set or it is no longer on the stack.
     */
    public void endTask() {
        int index = activityStack.indexOf(taskStartActivity);
        if (taskStartActivity == null || index < 0) {
            return;
        }
        while (activityStack.size() > index + 1) {
            Activity activity = activityStack.remove(activityStack.size() - 1);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Closes all activities and ends the process.
     */
    public void AppExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
