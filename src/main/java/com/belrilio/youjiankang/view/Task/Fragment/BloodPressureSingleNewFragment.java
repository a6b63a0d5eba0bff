/*
 * Shows one day's blood pressure measurements for a task, with the daily target, a completion
 * count and a task on/off switch. The host activity must be a BloodPressureDetailActivity, whose
 * fields currentDay, todayDate, userFlag, isMissionActivity and currentTarget drive what is shown.
 * It should also implement BloodPressureSingleHandler, which receives the switch, frequency and
 * bottom-button clicks. The host pushes data back through notifyData, bindTarget, bindStatus,
 * addNewMeasureData and resetTarget, which all touch bound views and so must come after
 * onCreateView.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.BloodPressureInfoAdapter;
import com.belrilio.youjiankang.domain.remote.BloodPressureRecordInfo;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.HeightExpandListView;
import com.belrilio.youjiankang.view.customview.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureSingleNewFragment extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.switch_task) SwitchButton switchTask;
	@Bind(R.id.ll_setTaskStatus)
	LinearLayout llSetTaskStatus;//开启任务
	@Bind(R.id.tv_target_frequency)
	TextView tvTargetFrequency;//每日测量次数
	@Bind(R.id.iv_go_change)
	ImageView ivGoChange;//去修改
	@Bind(R.id.ll_setFrequency)
	LinearLayout llSetFrequency;
	@Bind(R.id.tv_date)
	TextView tvDate;
	@Bind(R.id.ll_currentDate)
	LinearLayout llCurrentDate;
	@Bind(R.id.ll_taskListHead)
	LinearLayout llTaskListHead;
	@Bind(R.id.lv_task_record)
	HeightExpandListView lvTaskRecord;
	@Bind(R.id.tv_empty_view)
	TextView tvEmptyView;
	@Bind(R.id.tv_taskProgress)
	TextView tvTaskProgress;
	@Bind(R.id.tv_normal)
	TextView tvNormal;
	@Bind(R.id.ll_task_normal)
	LinearLayout llTaskNormal;//血压正常值的文字
	@Bind(R.id.tv_bottom)
	TextView tvBottom;
    /**
     * Set in onAttach from getActivity(); read on nearly every refresh and click for the shown
     * day, today's date and the user mode.
     */
    BloodPressureDetailActivity bloodPressureDetailActivity;
    private BloodPressureInfoAdapter infoAdapter;
    private BloodPressureSingleHandler bloodPressureSingleHandler;
    private View rootView;
    /**
     * Changed in place (clear, addAll, add) and followed by notifyDataSetChanged rather than
     * handing the adapter a new list; its size is the completed count in the progress text.
     */
    private List<BloodPressureRecordInfo> currentDayList = new ArrayList<>();//当天的血压数据数据
    /**
     * Daily target used by addNewMeasureData's progress text; -1 until notifyData, bindTarget or
     * resetTarget sets it.
     */
    private int todayTarget = -1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		bloodPressureDetailActivity = (BloodPressureDetailActivity)getActivity();
		try {
			// If the context does not implement the interface the failure is only logged, leaving
			// the handler null for the click callbacks.
			bloodPressureSingleHandler = (BloodPressureSingleHandler) context;
		} catch (ClassCastException e) {
			Log.e("BloodPressure", "BloodPressure+must implement BloodPressureSingleHandler");
		}
	}

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept across view re-creation, so inflation and binding happen once
        // per fragment instance, while onViewCreated still runs initView each time.
        if(rootView ==null){
            rootView = inflater.inflate(R.layout.fragment_bloodpressure_single, container, false);
			ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        infoAdapter = new BloodPressureInfoAdapter(currentDayList, getActivity());
        lvTaskRecord.setAdapter(infoAdapter);
		switchTask.setOnClickListener(this);
		llSetFrequency.setOnClickListener(this);
		tvBottom.setOnClickListener(this);

        switch (bloodPressureDetailActivity.userFlag){
            case 1:
                tvBottom.setText("马上记录");
                break;
            case 2:
                tvBottom.setText("叮一下");
                break;
        }
        // The task section starts hidden; bindStatus decides whether it is shown.
        hideTask();
    }

    public void notifyData(int recordDirection,List<BloodPressureRecordInfo> currentDayList) {
        this.currentDayList.clear();
        this.currentDayList.addAll(currentDayList);
        infoAdapter.notifyDataSetChanged();

        if(this.currentDayList.size()==0){
            tvEmptyView.setVisibility(View.VISIBLE);
        }else {
            tvEmptyView.setVisibility(View.GONE);
        }
        tvDate.setText(bloodPressureDetailActivity.currentDay);
        // recordDirection 0 takes the target from the first record's targetCount, e.g. three
        // records with targetCount 4 give 4次 and 完成度：3/4 with todayTarget 4; an empty day shows
        // 0/0 and leaves todayTarget as it was.
        if(recordDirection ==0){
            if(this.currentDayList.size()>0){
                tvTargetFrequency.setText(this.currentDayList.get(0).targetCount + "次");
                tvTaskProgress.setText("完成度：" + this.currentDayList.size() + "/" + this.currentDayList.get(0).targetCount);
                todayTarget = this.currentDayList.get(0).targetCount;
            }else {
                tvTargetFrequency.setText("0次");
                tvTaskProgress.setText("完成度：" + "0/" + "0");
            }
        }
        // -1 takes the target from the activity's currentTarget instead; any other value leaves
        // the target and progress text untouched.
        if(recordDirection==-1)
            bindTarget();
        // The change arrow, like the frequency click in onClick, is offered only when the shown
        // day is today.
        ivGoChange.setVisibility(bloodPressureDetailActivity.currentDay.equals(bloodPressureDetailActivity.todayDate)?View.VISIBLE:View.GONE);

        // Only userFlag 1 has its bottom button re-evaluated here; for other modes its visibility
        // stays as showTask or hideTask left it.
        if(bloodPressureDetailActivity.userFlag ==1){
            if(bloodPressureDetailActivity.isMissionActivity==1){
                tvBottom.setVisibility(bloodPressureDetailActivity.currentDay.equals(bloodPressureDetailActivity.todayDate)?View.VISIBLE:View.GONE);
            }else {
                tvBottom.setVisibility(View.GONE);
            }
        }
    }

    public void bindTarget() {
        todayTarget = bloodPressureDetailActivity.currentTarget;
        tvTargetFrequency.setText( bloodPressureDetailActivity.currentTarget + "次");
        tvTaskProgress.setText("完成度：" + currentDayList.size() + "/" + bloodPressureDetailActivity.currentTarget);
    }

    /**
     * Status 0 hides the task section; any other value shows it.
     */
    public void bindStatus(int status) {
        if(status==0)
            hideTask();
        else
            showTask();
    }

    private void hideTask() {//taskStatus为0
        switchTask.setStatusOn(false);
        llSetFrequency.setVisibility(View.GONE);
		llCurrentDate.setVisibility(View.GONE);
		llTaskListHead.setVisibility(View.GONE);
        lvTaskRecord.setVisibility(View.GONE);
        tvEmptyView.setVisibility(View.GONE);
        tvNormal.setVisibility(View.GONE);
        tvTaskProgress.setVisibility(View.GONE);

		llTaskNormal.setVisibility(View.GONE);
		tvBottom.setVisibility(View.GONE);
    }

    private void showTask() {//taskStatus为1
		switchTask.setStatusOn(true);
		llSetFrequency.setVisibility(View.VISIBLE);
		llCurrentDate.setVisibility(View.VISIBLE);
		llTaskListHead.setVisibility(View.VISIBLE);
        lvTaskRecord.setVisibility(View.VISIBLE);
        tvTaskProgress.setVisibility(View.VISIBLE);
        if(currentDayList.size()==0){
            tvEmptyView.setVisibility(View.VISIBLE);
        }else {
            tvEmptyView.setVisibility(View.GONE);
        }

        tvNormal.setVisibility(View.VISIBLE);
		llTaskNormal.setVisibility(View.VISIBLE);

		// userFlag 1 records on today only; userFlag 2 (a family member's task) reminds.
		if(bloodPressureDetailActivity.userFlag ==1){
            if(bloodPressureDetailActivity.isMissionActivity==1){
				tvBottom.setVisibility(bloodPressureDetailActivity.currentDay.equals(bloodPressureDetailActivity.todayDate)?View.VISIBLE:View.GONE);
            }else {
				tvBottom.setVisibility(View.GONE);
            }
        }else if(bloodPressureDetailActivity.userFlag ==2){
			tvBottom.setVisibility(View.VISIBLE);
		}
    }

    @Override
    public void onClick(View v) {
		// Each branch only forwards to the handler; the host does the work and reports back
		// through the public methods above.
		switch (v.getId()){
			case R.id.switch_task://开启任务
				bloodPressureSingleHandler.changeStatus();
				break;
			case R.id.ll_setFrequency://设定测量次数
				// The frequency can only be changed for today; on other days the click is ignored.
				if(bloodPressureDetailActivity.currentDay.equals(bloodPressureDetailActivity.todayDate)){
					bloodPressureSingleHandler.setTarget();
				}
				break;
			case R.id.tv_bottom:
				switch (bloodPressureDetailActivity.userFlag){
					case 1:
						if(bloodPressureDetailActivity.currentDay.equals(bloodPressureDetailActivity.todayDate)){
							// At most 10 records a day: with 10 already in currentDayList a toast
							// is shown instead of calling recordNewData.
							if(currentDayList.size()<10)
								bloodPressureSingleHandler.recordNewData();
							else
								bloodPressureDetailActivity.showShortToast("一天最多记录10次数据");
						}
						break;
					case 2:
						// Mode 2 reminds regardless of the shown day.
						bloodPressureSingleHandler.ding();
						break;
				}
				break;
		}
    }

    /**
     * Appends one record for the shown day without reloading; the denominator is todayTarget, e.g.
     * 3 records and target 4 give 完成度：3/4.
     */
    public void addNewMeasureData(BloodPressureRecordInfo bloodPressureRecordInfo) {
        currentDayList.add(bloodPressureRecordInfo);
        infoAdapter.notifyDataSetChanged();
        tvEmptyView.setVisibility(View.GONE);
        tvTaskProgress.setText("完成度：" + currentDayList.size() + "/" + todayTarget);
    }

    /**
     * Rewrites only the part after the slash so the completed count is kept: 完成度：2/3 with target 5
     * becomes 完成度：2/5. When StringUtil.isTrimEmpty reports the text empty nothing changes; text
     * without a slash gives indexOf -1, so substring(0,0) is empty and the text becomes just the
     * target.
     */
    public void resetTarget(int target) {
        todayTarget = target;
        tvTargetFrequency.setText( target + "次");
        String progress = tvTaskProgress.getText().toString();
        if(StringUtil.isTrimEmpty(progress)){
        }else {
            progress = progress.substring(0,progress.indexOf("/")+1);
            tvTaskProgress.setText(progress+target);
        }
    }

    /**
     * Callbacks the host activity implements; the fragment calls them only from onClick and
     * expects nothing back.
     */
    public interface BloodPressureSingleHandler {
        public void recordNewData();
        public void setTarget();
        public void ding();
        public void changeStatus();
    }
}
