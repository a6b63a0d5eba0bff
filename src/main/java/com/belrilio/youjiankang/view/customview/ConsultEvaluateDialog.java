package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to evaluate the consultation before leaving it. Confirm calls
 * OnDialogConfirmListener; the cancel button and Back call OnDialogCancelListener.
 */
public class ConsultEvaluateDialog extends CustomDialog {

    public ConsultEvaluateDialog(Context context, final OnEvaluateDialogListener listener) {
        super(context, new OnDialogListener() {
            @Override
            public void OnDialogConfirmListener() {
                listener.OnDialogConfirmListener();
            }
        });
        setContentText("您还没有评价本次咨询，是否去评价？");
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.OnDialogCancelListener();
            }
        });
    }

    public interface OnEvaluateDialogListener {
        void OnDialogConfirmListener();

        void OnDialogCancelListener();
    }
}
