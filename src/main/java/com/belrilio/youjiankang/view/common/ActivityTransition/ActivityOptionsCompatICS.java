package com.belrilio.youjiankang.view.common.ActivityTransition;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

/**
 * Builds the options of a shared-element start: for each pair, the view's place on screen and the
 * id of the view that takes its place in the started activity.
 */
public class ActivityOptionsCompatICS {

    public static final String KEY_OPTIONS = "ActivityTransition.options";
    public static final String KEY_IDS = "ids";
    public static final String KEY_BOUNDS = "bounds";

    public static Bundle getSceneTransitionAnimationBundle(Activity activity, Pair<View, Integer>... sharedElements) {
        int[] ids = new int[sharedElements.length];
        // left, top, width, height of each view on screen
        int[] bounds = new int[sharedElements.length * 4];
        int[] location = new int[2];
        for (int i = 0; i < sharedElements.length; i++) {
            View view = sharedElements[i].first;
            ids[i] = sharedElements[i].second;
            view.getLocationOnScreen(location);
            bounds[i * 4] = location[0];
            bounds[i * 4 + 1] = location[1];
            bounds[i * 4 + 2] = view.getWidth();
            bounds[i * 4 + 3] = view.getHeight();
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray(KEY_IDS, ids);
        bundle.putIntArray(KEY_BOUNDS, bounds);
        return bundle;
    }
}
