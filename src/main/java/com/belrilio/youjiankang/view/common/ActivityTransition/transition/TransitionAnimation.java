package com.belrilio.youjiankang.view.common.ActivityTransition.transition;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * Base of a screen's own enter and exit animations. A subclass plays them on the scene root (the
 * activity's content view) and calls exitAnimsEnd when the exit animation is over, which closes
 * the activity without a window animation.
 */
public abstract class TransitionAnimation {

    private Activity activity;
    private Interpolator animsInterpolator = new AccelerateDecelerateInterpolator();

    public TransitionAnimation(Activity activity) {
        this.activity = activity;
    }

    public abstract void playScreenEnterAnims();

    public abstract void playScreenExitAnims();

    public Activity getActivity() {
        return activity;
    }

    public View getSceneRoot() {
        return activity.findViewById(android.R.id.content);
    }

    public Drawable getBackground() {
        return activity.getWindow().getDecorView().getBackground();
    }

    public long getAnimsDuration() {
        return 300;
    }

    public long getAnimsStartDelay() {
        return 0;
    }

    public Interpolator getAnimsInterpolator() {
        return animsInterpolator;
    }

    public void exitAnimsEnd() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /** Animation listener with empty callbacks; subclasses override what they need. */
    public static class TransitionAnimsListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
