package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView whose fling velocity is divided by the given speed factor, so a fling
 * carries it only a little way.
 */
public class SpeedHorizonScrollView extends HorizontalScrollView {

    private final int mSpeed;

    public SpeedHorizonScrollView(Context context, int speed) {
        super(context);
        mSpeed = speed;
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX / mSpeed);
    }
}
