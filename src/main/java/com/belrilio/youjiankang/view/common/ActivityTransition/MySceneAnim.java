/*
 * Plays an activity's exit transition by sliding its scene root out with the slide_bottom_out
 * animation, then reports completion to the TransitionAnimation base through exitAnimsEnd; the
 * enter animation does nothing.
 */
package com.belrilio.youjiankang.view.common.ActivityTransition;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.ActivityTransition.transition.TransitionAnimation;

public class MySceneAnim extends TransitionAnimation {
    public MySceneAnim(Activity activity) {
        super(activity);
        getActivity();
        getAnimsDuration();
        getAnimsInterpolator();
        getBackground();
        getAnimsStartDelay();
        getSceneRoot();
    }

    @Override
    public void playScreenEnterAnims() {

    }

    @Override
    public void playScreenExitAnims() {
        View contentParent = getSceneRoot();

        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_bottom_out);
        // A fixed one-second duration replaces whatever duration the animation resource declares.
        animation.setDuration(1000);

        animation.setAnimationListener(new TransitionAnimation.TransitionAnimsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // exitAnimsEnd runs only from this end callback, so the exit is reported once the
                // view has finished sliding out.
                super.onAnimationEnd(animation);
                exitAnimsEnd();
            }
        });
        contentParent.startAnimation(animation);
    }
}
