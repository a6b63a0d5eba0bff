/*
 * Dialog for fetching a report with a verification code. The send-code button calls the listener,
 * and only startTimeCount starts the 30-second countdown that shows on the button and blocks
 * repeat sends; stopTimeCount ends it early. Confirm requires trimmed, non-empty input that passes
 * StringUtil.isIntegerString, then hands the code to the listener and dismisses the dialog.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;

public class GetReportByCodeDialog extends Dialog {
    private View view;
    private Context context;

    private TextView tv_confirm, tv_cancel, tv_send_code;
    private EditText et_code;
    private OnReportDialogListener listener;
    /**
     * True from startTimeCount until the countdown finishes or stopTimeCount runs; while true,
     * send-code taps only show a toast.
     */
    private boolean isGetting;

    private TimeCount time;


    public GetReportByCodeDialog(Context context, OnReportDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        time = new TimeCount(30000, 1000);//构造CountDownTimer对象
        view = LayoutInflater.from(context).inflate(R.layout.dialog_gethealthreportbycode, null, false);
        initView();
        initWindow();
    }

    private void initWindow() {
        // Must run before setContentView below, because the platform rejects window features
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = this.getWindow();

        window.setContentView(view);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);

        WindowManager.LayoutParams p = window.getAttributes();
        // 80% of the screen width, e.g. 864 px on a 1080 px screen.
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    private void initView() {
        et_code = (EditText) view.findViewById(R.id.et_code);

        tv_send_code = (TextView) view.findViewById(R.id.tv_sendCode);
        tv_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGetting) {
                    Toast.makeText(context, "验证码已发送，请稍后再试。", Toast.LENGTH_SHORT).show();
                } else {
                    // The tap does not start the countdown itself, so repeated taps reach the
                    // listener until startTimeCount is called.
                    listener.OnSendCodeButtonClickListener();
                }
            }
        });

        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so input of only whitespace counts as empty.
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    Toast.makeText(context, "请输入验证码。", Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isIntegerString(et_code.getText().toString().trim())){
                    Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else {
                    listener.OnReportDialogConfirmListener(et_code.getText().toString().trim());
                    // Dismisses only after a code passes both checks; invalid input keeps the
                    // dialog open.
                    dismiss();
                }
            }
        });
    }

    /**
     * Cancels the countdown, restores the button label and allows sending again, the same end
     * state as onFinish.
     */
    public void stopTimeCount(){
        //结束倒计时
        time.cancel();
        tv_send_code.setText("发送验证码");
        isGetting = false;
    }

    public void startTimeCount(){
        isGetting=true;
        time.start();
    }



    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_send_code.setText("发送验证码");
            isGetting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division shows whole seconds: with 29500 ms left, the label shows 29.
            tv_send_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    public interface OnReportDialogListener {
        void OnReportDialogConfirmListener(String code);
        void OnSendCodeButtonClickListener();
    }
}
