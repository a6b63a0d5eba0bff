/*
 * Builds a confirm dialog entirely in code: a rounded white card with a message, a divider and a
 * row of cancel and confirm buttons. Confirm dismisses the dialog before calling the listener.
 * Cancel goes through cancel(), so an OnCancelListener fires as it does for Back, which is how
 * ConsultEvaluateDialog tells the two apart. Making it non-cancelable hides the cancel button and
 * its divider.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: a message with a cancel and a confirm button. Confirm closes the dialog and then
 * calls the listener; cancel only closes it. When the dialog is not cancelable, the cancel button
 * is hidden and Back does nothing, so the user has to confirm.
 */
public class CustomDialog extends Dialog {

    private TextView tv_content, tv_cancel, tv_confirm;
    private View v_button_divider;
    private OnDialogListener listener;

    /**
     * Both shorter constructors create a cancelable dialog; the listener may be null and is then
     * ignored on confirm.
     */
    public CustomDialog(Context context) {
        this(context, true, null);
    }

    public CustomDialog(Context context, OnDialogListener listener) {
        this(context, true, listener);
    }

    public CustomDialog(Context context, boolean cancelAble, OnDialogListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // Corner radius in dp; at density 3 this is 24 px.
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        tv_content = new TextView(context);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setTextColor(0xff333333);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_content.setPadding((int) (20 * density), (int) (28 * density), (int) (20 * density), (int) (28 * density));
        root.addView(tv_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed 48 dp row; each button gets weight 1, so they split the width evenly.
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        tv_cancel = newButton(context, "取消", 0xff84909d);
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        v_button_divider = new View(context);
        v_button_divider.setBackgroundColor(0xffe5e5e5);
        buttons.addView(v_button_divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_confirm = newButton(context, "确定", 0xff3bbe54);
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike dismiss(), also triggers the cancel listener.
                cancel();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener may show another dialog or finish the
                // activity without this one still on screen.
                dismiss();
                if (CustomDialog.this.listener != null) {
                    CustomDialog.this.listener.OnDialogConfirmListener();
                }
            }
        });

        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        // A transparent window background lets the rounded corners of the card show instead of the
        // default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = window.getAttributes();
        // Width is 80% of the screen, e.g. 864 px on a 1080 px wide display; height follows the
        // content.
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        setCancelAbility(cancelAble);
    }

    private static TextView newButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    public void setCancelAbility(boolean cancelAble) {
        setCancelable(cancelAble);
        // With the cancel button and divider gone, the weighted confirm button fills the whole
        // row.
        tv_cancel.setVisibility(cancelAble ? View.VISIBLE : View.GONE);
        v_button_divider.setVisibility(cancelAble ? View.VISIBLE : View.GONE);
    }

    public void setContentText(String text) {
        tv_content.setText(text);
    }

    public void setConfirmText(String text) {
        tv_confirm.setText(text);
    }

    public void setCancelText(String text) {
        tv_cancel.setText(text);
    }

    /**
     * Replaces the confirm listener; passing null makes confirm only close the dialog.
     */
    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public interface OnDialogListener {
        void OnDialogConfirmListener();
    }
}
