package com.belrilio.youjiankang.view.common.ActivityTransition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with the options of ActivityOptionsCompatICS. The options travel in the
 * intent; the started activity plays the transition with TransitionCompat.startTransition.
 */
public class ActivityCompatICS {

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        intent.putExtra(ActivityOptionsCompatICS.KEY_OPTIONS, options);
        activity.startActivity(intent);
        // The shared views move instead of the window sliding in.
        activity.overridePendingTransition(0, 0);
    }
}
