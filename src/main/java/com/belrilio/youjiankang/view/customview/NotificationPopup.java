/*
 * A popup that fills the screen and shows one notification text. It takes focus, does not react to
 * touches outside itself, and keeps the previous text when setNotification gets null or empty
 * input.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrilio.youjiankang.R;

public class NotificationPopup extends PopupWindow {
    private View rootView;
    private TextView tv_notification;

    public NotificationPopup(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.pop_notification, null);
        // Must run after rootView is inflated, because it looks up the text view inside it.
        initRootView();
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    public void setNotification(String notification) {
        if (!TextUtils.isEmpty(notification)) {
            tv_notification.setText(notification);
        }
    }

    private void initRootView(){
        tv_notification = (TextView) rootView.findViewById(R.id.tv_notification);
    }
}
