/*
 * Screen for entering a blood pressure reading. Two slider rulers write systolic and diastolic
 * values into text views, and a confirm button validates those values and hands them to a
 * controller for upload. The controller is created with a Handler whose callback is this activity,
 * so its reply arrives in handleMessage. On success the reading and its new record id are
 * broadcast and the screen closes. On failure the result's description is shown and the screen
 * stays open.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.BloodPressureMeasureController;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.HorizonSliderRuler;

import java.util.HashMap;
import java.util.Map;

public class BloodPressureMeasureActivity extends BaseActivity implements Handler.Callback {
    @Bind(R.id.tv_title_left)
    TextView tv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.tv_SBPvalue)
    TextView tv_SBPvalue;
    @Bind(R.id.tv_DBPvalue)
    TextView tv_DBPvalue;
    @Bind(R.id.hs_SBPbloodsugar)
    HorizonSliderRuler hs_SBPbloodsugar;
    @Bind(R.id.hs_DBPbloodsugar)
    HorizonSliderRuler hs_DBPbloodsugar;

    @Bind(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * Created at the end of onCreate; the confirm listener uses it on click.
     */
    BloodPressureMeasureController bloodPressureMeasureController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_bloodpressure);
        // Must run before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
        bloodPressureMeasureController = new BloodPressureMeasureController(this, new Handler(this));
    }


    private void initView() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("记录血压");
        hs_SBPbloodsugar.setSliderChangedListener(new HorizonSliderRuler.SliderChangedListener() {
            @Override
            public void OnChanged(float SBP) {
                // The float slider value is truncated to an int, e.g. 119.8 shows as 119, so the
                // confirm handler can parse the text with Integer.parseInt.
                tv_SBPvalue.setText(String.valueOf((int) SBP));
            }
        });
        hs_DBPbloodsugar.setSliderChangedListener(new HorizonSliderRuler.SliderChangedListener() {
            @Override
            public void OnChanged(float DBP) {
                tv_DBPvalue.setText(String.valueOf((int) DBP));
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read back from the text views, so validation checks exactly what the
                // user sees.
                int SBPvalue = Integer.parseInt(tv_SBPvalue.getText().toString());
                int DBPvalue = Integer.parseInt(tv_DBPvalue.getText().toString());
                // Checks run in order and stop at the first failure. Each value must lie in 40–240
                // inclusive, and systolic must be strictly greater than diastolic. For example,
                // 120/80 passes, while 80/80 reaches the third branch and is rejected.
                if (SBPvalue < 40 || SBPvalue > 240) {
                    Toast.makeText(BloodPressureMeasureActivity.this, "收缩压录入范围应在40--240mmHg之间", Toast.LENGTH_SHORT).show();
                } else if (DBPvalue < 40 || DBPvalue > 240) {
                    Toast.makeText(BloodPressureMeasureActivity.this, "舒张压录入范围应在40--240mmHg之间", Toast.LENGTH_SHORT).show();
                } else if (SBPvalue <= DBPvalue) {
                    Toast.makeText(BloodPressureMeasureActivity.this, "收缩压必须大于舒张压，请检查你的数据是否有误", Toast.LENGTH_SHORT).show();
                } else {
                    // This dialog is hidden in handleUpload when the controller replies.
                    showLightDialog();
                    // The keys SBPValue and DBPValue are read back from result.Params in
                    // handleUpload and must match there.
                    Map<String, Object> params = new HashMap<>();
                    params.put("SBPValue", SBPvalue);
                    params.put("DBPValue", DBPvalue);
                    bloodPressureMeasureController.sendMessage(BaseController.WHAT_BLOODPRESSURE_UPDATERECORD, params);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_BLOODPRESSURE_UPDATERECORD:
                handleUpload(msg);
                break;
            default:
                break;
        }
        // Returning false means Handler.dispatchMessage also calls the Handler's own
        // handleMessage, which does nothing for a plain Handler.
        return false;
    }

    void handleUpload(Message msg) {
        hideLightDialog();
        // msg.obj carries both the request outcome and the params sent from the confirm click.
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        // Both flags must be true. Otherwise the description is shown and the user can confirm
        // again.
        if (result.Result.RequestSuccess && result.Result.LogicSuccess) {
            Toast.makeText(BloodPressureMeasureActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
            // These casts unbox the Integers put into params, and Data is unboxed as the new
            // record's long id.
            int DBPvalue = (Integer) result.Params.get("DBPValue");
            int SBPvalue = (Integer) result.Params.get("SBPValue");
            long missionBloodPressureRecordId = (long) result.Result.Data;

            // A receiver for this action reads the record id and both values under these extra
            // names.
            Intent intent = new Intent("FILTER_BLOOD_PRESSURE_RECORD");
            intent.putExtra("missionBloodPressureRecordId", missionBloodPressureRecordId);
            intent.putExtra("DBPValue", DBPvalue);
            intent.putExtra("SBPValue", SBPvalue);
            sendCustomBroadcast(intent);
            finishThis();
        } else {
            Toast.makeText(BloodPressureMeasureActivity.this, result.Result.Description, Toast.LENGTH_SHORT).show();
        }
    }
}
