/*
 * Shows a short text message in its own window without using the platform toast. The private
 * constructor builds a centred, half-transparent, non-focusable window layout with a padded
 * white-on-dark TextView. show() posts the view's addition to the WindowManager and posts its
 * removal after the given duration, so one instance is meant to be shown once. Exceptions thrown
 * while posting are swallowed.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrilio.youjiankang.R;

public class Toast {
    private WindowManager windowManager;

    private WindowManager.LayoutParams lp;

    private TextView textView;

    private long duration;

    private Toast(Context context, String text, long duration) {

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        lp = new WindowManager.LayoutParams();

        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.8f;
        lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        lp.format = PixelFormat.TRANSPARENT;
        // Not focusable and not touch-modal, so touches and key focus keep going to the window
        // underneath.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.bg_toast_black);
        lp.x = -textView.getMeasuredWidth()/2;
        lp.y = -textView.getMeasuredHeight()/2;

        // The padding is 10dp converted to pixels, e.g. 20px at density 2.0.
        int margin = dp2px(context, 10);
        textView.setPadding(margin, margin, margin, margin);

        this.duration = duration;
    }

    public static Toast makeText(Context context, String text, long duration) {
        return new Toast(context, text, duration);
    }

    public void show() {
        try {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // The add and the removal are both posted through the TextView, and the
                    // removal is delayed by duration milliseconds.
                    windowManager.addView(textView, lp);
                }
            });

            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(textView);
                }
            }, duration);
        } catch (Exception ex) {}
    }

    public static int dp2px(Context context, int i) {
        float dimension = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 10dp becomes
        // 15.5 and then 15, and at 2.0 it becomes 20.
        return (int)((dimension * i) + 0.5f);
    }

    public static int px2dp(Context context, int i) {
        float dimension = context.getResources().getDisplayMetrics().density;
        return (int)((i / dimension) + 0.5f);
    }
}
