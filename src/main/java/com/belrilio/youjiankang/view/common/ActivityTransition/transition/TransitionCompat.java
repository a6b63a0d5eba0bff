/*
 * Plays the entering shared-element transition in the started activity. It reads the id and bounds
 * arrays that ActivityOptionsCompatICS packed into the intent. Before the first frame is drawn, it
 * shifts and scales each named view onto its old place, then animates the view back to its own
 * layout. Nothing is set up when the intent carries no options.
 */
package com.belrilio.youjiankang.view.common.ActivityTransition.transition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.belrilio.youjiankang.view.common.ActivityTransition.ActivityOptionsCompatICS;

/**
 * Plays the entering shared-element transition in the started activity: each view named in the
 * options starts at the place and size of its counterpart in the previous screen and moves to its
 * own. Without options nothing happens.
 */
public class TransitionCompat {

    private static final long DURATION = 500;

    public static void startTransition(final Activity activity, int layoutId) {
        Bundle options = activity.getIntent().getBundleExtra(ActivityOptionsCompatICS.KEY_OPTIONS);
        if (options == null) {
            return;
        }
        final int[] ids = options.getIntArray(ActivityOptionsCompatICS.KEY_IDS);
        final int[] bounds = options.getIntArray(ActivityOptionsCompatICS.KEY_BOUNDS);
        final View root = activity.getWindow().getDecorView();
        // Runs once, just before the first draw after layout. By then each view has a real size
        // and screen position to compare with the saved bounds.
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first keeps later frames from resetting the views to their
                // starting spot again.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] location = new int[2];
                for (int i = 0; i < ids.length; i++) {
                    View view = activity.findViewById(ids[i]);
                    // A zero size would mean dividing by zero in the scale below, so such views,
                    // and ids the layout lacks, are left untouched.
                    if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                        continue;
                    }
                    view.getLocationOnScreen(location);
                    // With the pivot at the top-left corner, scaling keeps that corner where the
                    // translation puts it. For example, if the saved left is 100 and the view sits
                    // at 40, translationX is 60. If the saved width is 200 and the view is 400
                    // wide, scaleX is 0.5, so the view starts exactly over the old one.
                    view.setPivotX(0);
                    view.setPivotY(0);
                    view.setTranslationX(bounds[i * 4] - location[0]);
                    view.setTranslationY(bounds[i * 4 + 1] - location[1]);
                    view.setScaleX((float) bounds[i * 4 + 2] / view.getWidth());
                    view.setScaleY((float) bounds[i * 4 + 3] / view.getHeight());
                    view.animate().translationX(0).translationY(0).scaleX(1).scaleY(1)
                            .setDuration(DURATION).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                }
                // Returning true lets this frame draw, already showing the starting transforms.
                return true;
            }
        });
    }
}
