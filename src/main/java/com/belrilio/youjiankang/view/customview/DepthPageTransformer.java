/*
 * Page transition that keeps pages between -1 and 1 in place and shrinks them toward 75% as they
 * move away from the center.
 */
package com.belrilio.youjiankang.view.customview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE=0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth= view.getWidth();

        if (position<=-1){
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position<=1){
            //position是指当前页面的值，view是当前页面
            view.setTranslationX(pageWidth*-position);
            // Position 0.5 gives 0.75 + 0.5 * 0.25 = 0.875; position 0 gives full size.
            float scaleFactor= MIN_SCALE+(1-Math.abs(position))*(1-MIN_SCALE);//逐渐放大
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

}
