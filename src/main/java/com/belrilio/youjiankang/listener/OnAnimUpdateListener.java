package com.belrilio.youjiankang.listener;

/**
 * Frame callback of util.AnimatorUtil.
 */
public interface OnAnimUpdateListener {
    void onAnimationUpdate(float value);

    void onAnimationFinish();
}
