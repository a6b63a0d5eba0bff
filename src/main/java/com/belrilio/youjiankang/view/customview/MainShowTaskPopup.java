/*
 * A full-width popup with a close control and three record actions for steps, blood pressure and
 * blood sugar. Clicks on the record actions go to the listener given at construction, while close
 * dismisses the popup. setActive dims an action to mark it, and every dismissal resets the
 * activity window brightness to full through ScreenUtils.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.ScreenUtils;

public class MainShowTaskPopup extends PopupWindow implements View.OnClickListener{
    private TaskPopupListener taskPopupListener;
    private Activity activity;
    private View step;
    private View bloodPressure;
    private View bloodSugar;

    public MainShowTaskPopup(Activity activity,TaskPopupListener taskPopupListener) {
        super(activity);
        this.activity=activity;
        this.taskPopupListener =taskPopupListener;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_main_task_pop, null);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        step = view.findViewById(R.id.tv_record_step);
        bloodPressure = view.findViewById(R.id.tv_record_bp);
        bloodSugar = view.findViewById(R.id.tv_record_bs);
        step.setOnClickListener(this);
        bloodPressure.setOnClickListener(this);
        bloodSugar.setOnClickListener(this);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background is the long-standing requirement for a PopupWindow to be closed by
        // the back key and by touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // 1.0 is full brightness; the reset runs however the popup is closed, not only
                // through the close control.
                ScreenUtils.setWindowBrightness(MainShowTaskPopup.this.activity,1.f);
            }
        });
    }

    /**
     * Mission type 1 is the step action, 2 blood pressure and 3 blood sugar; an active action is
     * drawn at 60 percent opacity, an inactive one fully opaque, and any other type changes
     * nothing.
     */
    public void setActive(int missionType,boolean isActive){
        switch (missionType){
            case 1:
                if(isActive){
                    step.setAlpha(0.6f);
                }else{
                    step.setAlpha(1f);
                }

                break;
            case 2:
                if(isActive){
                    this.bloodPressure.setAlpha(0.6f);
                }else{
                    this.bloodPressure.setAlpha(1f);
                }
                break;
            case 3:
                if(isActive){
                    this.bloodSugar.setAlpha(0.6f);
                }else{
                    this.bloodSugar.setAlpha(1f);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_close:
                MainShowTaskPopup.this.dismiss();
                break;
            case R.id.tv_record_step:
                // Record actions leave the popup open and are ignored when no listener was given.
                if(taskPopupListener!=null)
                    taskPopupListener.onStepClickListener();
                break;
            case R.id.tv_record_bp:
                if(taskPopupListener!=null)
                    taskPopupListener.onBloodPressureClickListener();
                break;
            case R.id.tv_record_bs:
                if(taskPopupListener!=null)
                    taskPopupListener.onBloodSugarClickListener();
                break;
            default:
                break;
        }
    }

    public interface TaskPopupListener{
        void onStepClickListener();
        void onBloodPressureClickListener();
        void onBloodSugarClickListener();
    }
}
