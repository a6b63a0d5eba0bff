/*
 * Shows one blood-sugar task for the day selected in the host BloodSugarDetailActivity: an on/off
 * switch, the daily target count, that day's readings and a bottom action button. The fragment
 * only renders. The host pushes data in through notifyData, bindTarget, bindStatus and
 * addNewMeasureData, and the fragment reads userFlag, currentDay, todayDate, currentTarget and
 * isMissionActivity straight from the activity's fields. User taps go back out through the
 * BloodSugarSingleHandler interface. currentDayList is the one list behind the adapter, so every
 * update changes it in place and then notifies the adapter. The push methods touch bound views and
 * the activity reference, so they need onAttach and initView to have run first.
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
import com.belrilio.youjiankang.adapter.BloodSugarInfoAdapter;
import com.belrilio.youjiankang.domain.remote.BloodSugarRecordInfo;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.HeightExpandListView;
import com.belrilio.youjiankang.view.customview.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BloodSugarSingleNewFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.switch_task)
    SwitchButton switchTask;
    @Bind(R.id.ll_setTaskStatus)
    LinearLayout llSetTaskStatus;
    @Bind(R.id.tv_target_frequency)
    TextView tvTargetFrequency;
    @Bind(R.id.iv_go_change)
    ImageView ivGoChange;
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
    @Bind(R.id.tv_task_progress)
    TextView tvTaskProgress;
    @Bind(R.id.tv_normal)
    TextView tvNormal;
    @Bind(R.id.ll_task_normal)
    LinearLayout llTaskNormal;
    @Bind(R.id.tv_bottom)
    TextView tvBottom;

    /**
     * Kept across view re-creation so the same inflated layout and its bound fields are reused.
     */
    private View rootView;
    private BloodSugarSingleHandler bloodSugarSingleHandler;
    private BloodSugarInfoAdapter infoAdapter;
    /**
     * The adapter holds this exact list. Replacing it with a new list would leave the adapter
     * showing stale rows.
     */
    private List<BloodSugarRecordInfo> currentDayList = new ArrayList<>();
    BloodSugarDetailActivity bloodSugarDetailActivity;
    /**
     * -1 until notifyData (direction 0 with records) or bindTarget sets it. Until then, progress
     * text written by addNewMeasureData ends in "/-1".
     */
    private int todayTarget = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unchecked, so this fragment can only be attached to a
        // BloodSugarDetailActivity.
        bloodSugarDetailActivity = (BloodSugarDetailActivity) getActivity();
        try {
            bloodSugarSingleHandler = (BloodSugarSingleHandler) context;
        } catch (ClassCastException e) {
            // On a failed cast this only logs, and bloodSugarSingleHandler stays null for every
            // later click.
            Log.e("BloodSugar", "BloodSugar+must implement BloodSugarSingleHandler");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only once. Later calls return the cached view, but
        // onViewCreated still runs initView on it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bloodsugar_single, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Formats the current moment as day precision ("yyyy-MM-dd") in the device's default locale.
     */
    String getTodayString() {
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = dateFormat.format(currentDate);
        return today;
    }

    private void initView() {
        // Adapter and list are wired here, so onViewCreated must run before any push method that
        // calls notifyDataSetChanged.
        infoAdapter = new BloodSugarInfoAdapter(currentDayList, getActivity());
        lvTaskRecord.setAdapter(infoAdapter);
        switchTask.setOnClickListener(this);
        llSetFrequency.setOnClickListener(this);
        tvBottom.setOnClickListener(this);
        // Flag 1 gets the record label and flag 2 the remind label. Any other flag keeps the
        // layout's own text.
        switch (bloodSugarDetailActivity.userFlag) {
            case 1:
                tvBottom.setText("马上记录");
                break;
            case 2:
                tvBottom.setText("叮一下");
                break;
        }
        // Every view starts in the off state until the host calls bindStatus.
        hideTask();
    }

    /**
     * Leaves llSetTaskStatus, which holds the switch, visible so the task can be turned back on.
     */
    private void hideTask() {
        switchTask.setStatusOn(false);
        llSetFrequency.setVisibility(View.GONE);
        llCurrentDate.setVisibility(View.GONE);
        llTaskListHead.setVisibility(View.GONE);
        lvTaskRecord.setVisibility(View.GONE);
        tvEmptyView.setVisibility(View.GONE);
        tvTaskProgress.setVisibility(View.GONE);
        tvNormal.setVisibility(View.GONE);
        llTaskNormal.setVisibility(View.GONE);
        tvBottom.setVisibility(View.GONE);
    }

    private void showTask() {
        switchTask.setStatusOn(true);
        llSetFrequency.setVisibility(View.VISIBLE);
        llCurrentDate.setVisibility(View.VISIBLE);
        lvTaskRecord.setVisibility(View.VISIBLE);
        llTaskListHead.setVisibility(View.VISIBLE);
        tvTaskProgress.setVisibility(View.VISIBLE);
        // The empty hint depends on the list, so showing a task with no readings shows the hint
        // instead of blank space.
        if (currentDayList.size() == 0) {
            tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            tvEmptyView.setVisibility(View.GONE);
        }
        tvNormal.setVisibility(View.VISIBLE);
        llTaskNormal.setVisibility(View.VISIBLE);
        // Flag 1 records; flag 2 (a family member's task) reminds.
        if (bloodSugarDetailActivity.userFlag == 1) {
            // For flag 1 the button appears only when isMissionActivity is 1 and the selected day
            // is today. Past days and other modes hide it. Flag 2 always shows it, and other flags
            // leave it as it was.
            if (bloodSugarDetailActivity.isMissionActivity == 1) {
                tvBottom.setVisibility(bloodSugarDetailActivity.currentDay.equals(bloodSugarDetailActivity.todayDate) ? View.VISIBLE : View.GONE);
            } else {
                tvBottom.setVisibility(View.GONE);
            }
        } else if (bloodSugarDetailActivity.userFlag == 2) {
            tvBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_task://切换任务状态
                bloodSugarSingleHandler.changeStatus();
                break;
            case R.id.ll_setFrequency://设置频率
                // The target can only be changed while the selected day is today. Taps on other
                // days do nothing.
                if (bloodSugarDetailActivity.currentDay.equals(bloodSugarDetailActivity.todayDate))
                    bloodSugarSingleHandler.setTarget();
                break;
            case R.id.tv_bottom:
                switch (bloodSugarDetailActivity.userFlag) {
                    case 1:
                        if (bloodSugarDetailActivity.currentDay.equals(bloodSugarDetailActivity.todayDate)) {
                            // Caps entries at ten per day. With 9 readings the tap records a
                            // tenth, and with 10 it shows the limit toast instead. Days other than
                            // today ignore the tap.
                            if (currentDayList.size() < 10) {
                                bloodSugarSingleHandler.recordNewData();
                            } else {
                                bloodSugarDetailActivity.showShortToast("一天最多记录10次数据");
                            }

                        }
                        break;
                    case 2:
                        bloodSugarSingleHandler.ding();
                        break;
                }
                break;
        }
    }

    /**
     * 更新最新的血糖值及时间
     */
    public void addNewMeasureData(int bloodSugarValue) {
        // Builds the reading locally with the current minute as its time and does not set
        // targetCount, so the progress denominator comes from todayTarget.
        BloodSugarRecordInfo recordInfo = new BloodSugarRecordInfo();
        recordInfo.bloodSugarValue = bloodSugarValue;
        recordInfo.createTime = getCurrentTime();
        currentDayList.add(recordInfo);
        infoAdapter.notifyDataSetChanged();
        tvEmptyView.setVisibility(View.GONE);
        tvTaskProgress.setText("完成度：" + currentDayList.size() + "/" + todayTarget);
    }

    /**
     * Same update as the int overload, but appends a record supplied by the caller. A null record
     * is ignored.
     */
    public void addNewMeasureData(BloodSugarRecordInfo recordInfo) {
        if (recordInfo != null) {
            currentDayList.add(recordInfo);
            infoAdapter.notifyDataSetChanged();
            tvEmptyView.setVisibility(View.GONE);
            tvTaskProgress.setText("完成度：" + currentDayList.size() + "/" + todayTarget);
        }
    }

    /**
     * 获取当前系统时间
     */
    public String getCurrentTime() {
        Date currentDate = new Date();
        // Minute precision, for example "2000-01-01 08:30" in the default locale, matching the
        // time shape of records built here.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String today = dateFormat.format(currentDate);
        return today;
    }

    /**
     * 更新数据
     */
    public void notifyData(int recordDirection, List<BloodSugarRecordInfo> currentDateData) {
        // Clears and refills in place rather than reassigning, so the adapter keeps seeing
        // currentDayList.
        currentDayList.clear();
        currentDayList.addAll(currentDateData);
        infoAdapter.notifyDataSetChanged();
        //头部
        if (currentDayList.size() == 0) {
            tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            tvEmptyView.setVisibility(View.GONE);
        }
        tvDate.setText(bloodSugarDetailActivity.currentDay);
        // Direction 0 takes the target from the first record's targetCount. For example, three
        // records with targetCount 4 give "4次" and "完成度：3/4". An empty list shows zeros but leaves
        // todayTarget unchanged.
        if (recordDirection == 0) {
            if (currentDayList.size() > 0) {
                tvTargetFrequency.setText(currentDayList.get(0).targetCount + "次");
                tvTaskProgress.setText("完成度：" + currentDayList.size() + "/" + currentDayList.get(0).targetCount);
                todayTarget = currentDayList.get(0).targetCount;
            } else {
                tvTargetFrequency.setText("0次");
                tvTaskProgress.setText("完成度：0/0");
            }
        }
        // Direction -1 takes the target from the activity instead. Any other direction leaves the
        // target and progress text as they were.
        if (recordDirection == -1) {
            bindTarget();
        }
        // The edit arrow appears only for today, matching the click rule on ll_setFrequency.
        ivGoChange.setVisibility(bloodSugarDetailActivity.currentDay.equals(bloodSugarDetailActivity.todayDate) ? View.VISIBLE : View.GONE);
        //底部
        if (bloodSugarDetailActivity.userFlag == 1) {
            if (bloodSugarDetailActivity.isMissionActivity == 1) {
                tvBottom.setVisibility(bloodSugarDetailActivity.currentDay.equals(bloodSugarDetailActivity.todayDate) ? View.VISIBLE : View.GONE);
            } else {
                tvBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the activity's currentTarget into todayTarget so later addNewMeasureData calls count
     * against it. With 2 readings and a target of 5, this shows "5次" and "完成度：2/5".
     */
    public void bindTarget() {
        todayTarget = bloodSugarDetailActivity.currentTarget;
        tvTargetFrequency.setText(bloodSugarDetailActivity.currentTarget + "次");
        tvTaskProgress.setText("完成度：" + currentDayList.size() + "/" + bloodSugarDetailActivity.currentTarget);
    }

    public void bindStatus(int activeStatus) {
        // Only 0 hides the task. Any other value, including negatives, shows it.
        if (activeStatus == 0) {
            hideTask();
        } else {
            showTask();
        }
    }

    /**
     * The host activity implements this. Each method is called only from onClick, after the checks
     * on the selected day, userFlag and record count.
     */
    public interface BloodSugarSingleHandler {
        void changeStatus();

        void setTarget();

        void ding();

        void recordNewData();
    }

}
