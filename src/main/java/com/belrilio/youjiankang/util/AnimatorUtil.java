package com.belrilio.youjiankang.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.belrilio.youjiankang.listener.OnAnimUpdateListener;

/**
 * Runs a ValueAnimator and passes every frame's value, and the end, to an OnAnimUpdateListener.
 */
public class AnimatorUtil {

    /**
     * Animates from 0 to 1 over duration ms; the listener gets the (interpolated) fraction.
     */
    public static void valueAnimator(int duration, OnAnimUpdateListener listener) {
        valueAnimator(0f, 1f, duration, listener);
    }

    /**
     * Animates from start to end over duration ms.
     */
    public static void valueAnimator(float start, float end, int duration, final OnAnimUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationFinish();
            }
        });
        animator.start();
    }
}
