/*
 * Gives ViewPager pages a slight zoom-out. A page shrinks linearly from full size when centred to
 * 0.95 at one page away, and is nudged horizontally towards the centre to offset the shrink. Pages
 * at or beyond one page away stay at the minimum scale and full opacity.
 */
package com.belrilio.youjiankang.view.customview;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	
	private static final float MIN_SCALE = 0.95f;
    private static final float MIN_ALPHA = 1f;

    @SuppressLint("NewApi")
	@Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        Log.e("TAG", view + " , " + position);
        if (position <= -1) { // [-Infinity,-1]
            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            float vertMargin = pageHeight * (1 - MIN_SCALE) / 2;
            float horzMargin = pageWidth * (1 - MIN_SCALE) / 2;
            view.setTranslationX(horzMargin - vertMargin / 2);
        } else if (position < 1) { // (-1,1)
            // Modify the default slide transition to shrink the page as well

            float scaleFactor = 1 - (1 - MIN_SCALE) * Math.abs(position);
            // E.g. position 0.5 gives scale 0.975. For a 1000 by 600 page, horzMargin is 12.5 and
            // vertMargin 7.5, so a page on the right moves by -12.5 + 3.75 = -8.75 pixels.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // Pages left of centre move right and pages right of centre move left, by the same
            // amount at the same distance.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // [1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            float vertMargin = pageHeight * (1 - MIN_SCALE) / 2;
            float horzMargin = pageWidth * (1 - MIN_SCALE) / 2;
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
    }
}
