/*
 * Shows a cancelable, untitled dialog that inflates dialog_light_loading over the dialog_bg
 * background, a quarter of the screen wide and as tall as its content.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.ScreenUtils;

public class LightLoadingDialog extends Dialog {

    public LightLoadingDialog(Context context) {
        super(context);
        View vContent = LayoutInflater.from(context).inflate(R.layout.dialog_light_loading, null, false);
        // The title feature must be requested before content is set on the window, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setContentView(vContent);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams p = window.getAttributes();
        // For example, a 1080 px wide screen gives a 270 px wide dialog.
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.25);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        setCancelable(true);
    }
}
