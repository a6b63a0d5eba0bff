/*
 * Screen for entering a blood sugar reading together with a measurement status picked from a
 * bottom wheel popup. A decimal slider writes the value into a text view. The confirm button
 * requires a chosen status, maps the popup index to a status code through two parallel lists,
 * checks the value range and sends type and value to a controller. The controller replies through
 * a Handler whose callback is this activity. On success the record is broadcast and the screen
 * closes; otherwise the result's description is shown.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.BloodSugarMeasureController;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.HorizonSliderRulerWithDecimal;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodSugarMeasureActivity extends BaseActivity implements Handler.Callback {
    @Bind(R.id.tv_title_left)
    TextView tv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.tv_value)
    TextView tv_value;
    @Bind(R.id.hs_bloodsugar)
    HorizonSliderRulerWithDecimal hs_bloodsugar;
    @Bind(R.id.ll_mearsure_status)
    LinearLayout ll_mearsure_status;
    @Bind(R.id.tv_measure_status)
    TextView tv_measure_status;

    @Bind(R.id.tv_confirm)
    TextView tv_confirm;

    BloodSugarMeasureController bloodSugarMeasureController;

    /**
     * Labels shown in the popup, index-aligned with statusValueList; both lists must keep the same
     * order and length.
     */
    List<String> statusTextList;

    /**
     * Status codes sent as type: index 0 maps to 0, 1 to 3 and 2 to 4, so picking the second label
     * sends type 3.
     */
    List<Integer> statusValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_bloodsugar);
        ButterKnife.bind(this);
        initView();
        // The lists are filled after initView; they are first read only from click handlers, which
        // run after onCreate returns.
        bloodSugarMeasureController = new BloodSugarMeasureController(this, new Handler(this));
        statusTextList = new ArrayList<>();
        statusTextList.add("空腹"); //0
        statusTextList.add("餐后2小时"); //3
        statusTextList.add("随机"); //4
        statusValueList = new ArrayList<>();
        statusValueList.add(0);
        statusValueList.add(3);
        statusValueList.add(4);
    }


    private void initView() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("记录血糖");
        hs_bloodsugar.setSliderChangedListener(new HorizonSliderRulerWithDecimal.SliderChangedListener() {
            @Override
            public void OnChanged(float bloodsugar) {
                // The float keeps its decimal form, e.g. 5.6 shows as "5.6", which Float.valueOf
                // reads back on confirm.
                tv_value.setText(String.valueOf(bloodsugar));
            }
        });

        ll_mearsure_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created lazily in showPop, so null means it was never opened, and
                // index -1 is treated as no selection.
                if (pop_measure_status == null || pop_measure_status.getSelectedIndex() == -1) {
                    Toast.makeText(BloodSugarMeasureActivity.this, "请选择测量状态。", Toast.LENGTH_SHORT).show();
                    return;
                }

                float bloodSugarValue = Float.valueOf(tv_value.getText().toString());
                // The popup index selects the status code from statusValueList, not the label.
                int type = statusValueList.get(pop_measure_status.getSelectedIndex());

                // All three codes share the inclusive 2.8–30.0 mmol/L range and differ only in the
                // message. For example, 31.0 is rejected and 2.8 passes. A code other than 0, 3 or
                // 4 would skip the check, but statusValueList holds only those three.
                switch (type) {
                    case 0://空腹
                        if (bloodSugarValue < 2.8f || bloodSugarValue > 30.0f) {
                            Toast.makeText(BloodSugarMeasureActivity.this, "空腹血糖正常范围应在2.8--30mmol/L之间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 3://餐后2小时
                        if (bloodSugarValue < 2.8f || bloodSugarValue > 30.0f) {
                            Toast.makeText(BloodSugarMeasureActivity.this, "餐后2小时血糖正常范围应在2.8--30mmol/L之间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 4://随机
                        if (bloodSugarValue < 2.8f || bloodSugarValue > 30.0f) {
                            Toast.makeText(BloodSugarMeasureActivity.this, "血糖随机正常范围应在2.8--30mmol/L之间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                }

                // Hidden again in handleUpload.
                showLightDialog();
                Map<String, Object> params = new HashMap<>();
                // handleUpload casts these back as int and float, so they must stay boxed as
                // Integer and Float with these keys.
                params.put("type", type);
                params.put("bloodSugarValue", bloodSugarValue);
                bloodSugarMeasureController.sendMessage(BaseController.WHAT_BLOODSUGAR_UPDATERECORD, params);
            }
        });

    }

    /**
     * Created on the first showPop and reused afterwards, so the selection persists across
     * openings; the confirm listener also reads it.
     */
    private SingleWheelPopup pop_measure_status;

    private void showPop() {
        if (pop_measure_status == null) {
            // The callback copies the selected label into tv_measure_status. It reads
            // pop_measure_status, which is assigned before the popup can be shown.
            pop_measure_status = new SingleWheelPopup(BloodSugarMeasureActivity.this, statusTextList, new SingleWheelPopup.OnConfirmListener() {
                @Override
                public void OnConfirm() {
                    tv_measure_status.setText(statusTextList.get(pop_measure_status.getSelectedIndex()));
                }
            });
        }

        // Shows the popup anchored to the bottom of the decor view and dims the window to 0.7
        // brightness.
        pop_measure_status.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowBrightness(this, 0.7f);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the popup if it is showing, so it does not stay up once the activity is
        // paused.
        if (pop_measure_status != null && pop_measure_status.isShowing()) {
            pop_measure_status.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_BLOODSUGAR_UPDATERECORD:
                handleUpload(msg);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    void handleUpload(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        // Both request and logic success are required; otherwise the description is toasted and
        // the user can retry.
        if (result.Result.RequestSuccess && result.Result.LogicSuccess) {
            Toast.makeText(BloodSugarMeasureActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
            // These casts unbox the Integer and Float stored on confirm; Data is unboxed as the
            // new record's long id.
            int type = (int) result.Params.get("type");
            float bloodSugarValue = (float) result.Params.get("bloodSugarValue");
            long missionBloodSugarRecordId = (long) result.Result.Data;

            // Broadcast with type, value and record id under these extra names, which a receiver
            // for this action reads.
            Intent intent = new Intent("FILTER_BLOOD_SUGAR_RECORD");
            intent.putExtra("type", type);
            intent.putExtra("bloodSugarValue", bloodSugarValue);
            intent.putExtra("missionBloodSugarRecordId", missionBloodSugarRecordId);
            sendCustomBroadcast(intent);

            finishThis();
        } else {
            Toast.makeText(BloodSugarMeasureActivity.this, result.Result.Description, Toast.LENGTH_SHORT).show();
        }
    }
}
