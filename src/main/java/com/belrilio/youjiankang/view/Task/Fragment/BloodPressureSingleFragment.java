/*
 * Shows one blood pressure record at a time, with its systolic and diastolic values and daily
 * target count, and lets the user swipe between records and change today's target. The host
 * BloodPressureDetailActivity pushes data through notify, which copies the list, may append an
 * empty record for today, picks currentIndex and binds that record. A swipe moves currentIndex by
 * one, but a move onto either end calls sendGetListRequest on the activity instead, with 1 when
 * moving right and 2 when moving left. Tapping the frequency row for today's record opens
 * SetMeasureFrequencyActivity, and its result rewrites today's target count. Visibility follows
 * the status kept in activeStatus.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.BloodPressureRecordInfo;
import com.belrilio.youjiankang.listener.OnDatasetChangeObserver;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.SetMeasureFrequencyActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPressureSingleFragment extends Fragment implements OnDatasetChangeObserver<Object[]> {

    /**
     * Inflated once and kept across onCreateView calls, so the bound views and listeners are
     * reused when the view is recreated.
     */
    private View rootview;

    @Bind(R.id.tv_target_frequency)
    TextView tv_target_frequency;

    @Bind(R.id.tv_SBP_value)
    TextView tv_SBP_value;

    @Bind(R.id.tv_DBP_value)
    TextView tv_DBP_value;


    @Bind(R.id.iv_go_change)
    ImageView iv_go_change;

    @Bind(R.id.ll_setFrequency)
    LinearLayout ll_setfrequency;

    BloodPressureDetailActivity bloodPressureDetailActivity;

    /**
     * The list from notify plus any placeholder for today; it stays null until notify first runs,
     * which onCreateView, the click handler and both swipe methods check.
     */
    List<BloodPressureRecordInfo> bloodPressureRecordInfos;

    /**
     * Target count of the record last bound, sent to SetMeasureFrequencyActivity as originRecord.
     */
    private int originRecord = 0;

    /**
     * Target count from the fourth notify parameter, given to a placeholder record created for
     * today.
     */
    private int currentTarget = 0;


    /**
     * Used as the request code when opening the frequency screen, and compared with the result
     * code in onActivityResult.
     */
    final int REQUEST_CODE = 1000;

    //当前索引
    int currentIndex = 0;

    /**
     * Last status from notify or toggleView; it is -1 until set, and any value other than 0 or 1
     * leaves visibility unchanged.
     */
    int activeStatus = -1;

    /**
     * Only used halved, as 10, in judgeCreateNilDate.
     */
    int PAGE_SIZE_PADING=20;


    public BloodPressureSingleFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and bound only the first time; later calls reuse it.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_bloodpressure_single, container, false);
            ButterKnife.bind(this, rootview);
        }


        // The cast requires the host to be BloodPressureDetailActivity and throws
        // ClassCastException for any other activity.
        bloodPressureDetailActivity = (BloodPressureDetailActivity) BloodPressureSingleFragment.this.getActivity();


        initView();

        // A reused root may still be attached to its former container; detaching it lets the new
        // container add it without an IllegalStateException.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (null != parent) {
            parent.removeView(rootview);
        }

        // Reapplies the stored status, since notify may have set it before the view existed.
        toggleView();

        // Data that notify delivered before the view was created is bound now.
        if (bloodPressureRecordInfos != null) {
            bindDataView();
        }

        return rootview;
    }


    private void initView() {
        // The row opens the frequency screen only for a record dated today, and does nothing with
        // no data or for a past record.
        ll_setfrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bloodPressureRecordInfos == null || bloodPressureRecordInfos.size() == 0) {
                    return;
                }

                BloodPressureRecordInfo bloodPressureRecordInfo = bloodPressureRecordInfos.get(currentIndex);
                String currentDate = formatDateString(bloodPressureRecordInfo.createTime);
                String todayString = getTodayString();
                if (!todayString.equals(currentDate)) {
                    return;
                }
                Intent intent = new Intent(bloodPressureDetailActivity, SetMeasureFrequencyActivity.class);
                intent.putExtra("missionType", 2);
                intent.putExtra("missionId", bloodPressureDetailActivity.missionId);
                intent.putExtra("familyMemberUserId", bloodPressureDetailActivity.familyMemberUserId);
                intent.putExtra("originRecord", originRecord);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });


        // onDown returns true so the detector keeps receiving the gesture and can report a fling.
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling of more than 50 pixels to the left, e.g. from x 300 to x 200 for a
                // difference of 100, moves to the next record; one to the right moves to the
                // previous record.
                if ((e1.getX() - e2.getX()) > 50 && Math.abs(velocityX) > 0) {
                    moveRight();
                } else if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 0) {
                    moveLeft();
                }
                return false;
            }

        });

        // Touches on the root view go to the gesture detector, whose result decides whether the
        // touch is consumed.
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    //向左滑动
    void moveLeft() {

        // Nothing happens with one record or none, or when already on the first record.
        if (bloodPressureRecordInfos == null || bloodPressureRecordInfos.size() <= 1 || currentIndex == 0) {
            return;
        }

        // Stepping onto the first record calls sendGetListRequest with the first record's id and
        // 2, and skips bindDataView here.
        if (currentIndex == 1) {
            long missionBloodPressureRecordId = bloodPressureRecordInfos.get(0).missionBloodPressureRecordId;
            bloodPressureDetailActivity.sendGetListRequest(missionBloodPressureRecordId, 2);
            currentIndex--;
        } else {
            currentIndex--;
            bindDataView();
        }

    }

    //向右滑动
    void moveRight() {

        // Nothing happens with one record or none, or when already on the last record.
        if (bloodPressureRecordInfos == null || bloodPressureRecordInfos.size() <= 1 || currentIndex == bloodPressureRecordInfos.size() - 1) {
            return;
        }

        // Stepping onto the last record calls sendGetListRequest with 1 instead of binding; e.g.
        // size 5 and index 3 give index 4 and the id of record 4.
        if (currentIndex == bloodPressureRecordInfos.size() - 2) {
            long missionBloodPressureRecordId = bloodPressureRecordInfos.get(bloodPressureRecordInfos.size() - 1).missionBloodPressureRecordId;
            currentIndex++;
            //最后一条可能是本地创建的空记录，没有有效id时取前一条的id
            if (missionBloodPressureRecordId <= 0) {
                missionBloodPressureRecordId = bloodPressureRecordInfos.get(bloodPressureRecordInfos.size() - 2).missionBloodPressureRecordId;
            }
            bloodPressureDetailActivity.sendGetListRequest(missionBloodPressureRecordId, 1);
        } else {
            currentIndex++;
            bindDataView();
        }

    }


    //绑定数据
    private void bindDataView() {

        // currentIndex must be a valid position in the list; notify clamps it to the list size.
        BloodPressureRecordInfo bloodPressureRecordInfo = bloodPressureRecordInfos.get(currentIndex);
        String date = formatDateString(bloodPressureRecordInfo.createTime);

        int percent = 0;
        if (bloodPressureRecordInfo.targetCount != 0) {
            percent = (int) (bloodPressureRecordInfo.indexOfDay * 100.0 / bloodPressureRecordInfo.targetCount);
            if (percent > 100) {
            }
        } else {
            if (bloodPressureRecordInfo.indexOfDay != 0) {
            }
        }


        String SBPValue = null;
        // A zero reading shows as a dash, so an empty record reads as - and -.
        if (bloodPressureRecordInfo.sbpvalue == 0) {
            SBPValue = "-";
        } else {
            SBPValue = String.valueOf(bloodPressureRecordInfo.sbpvalue);
        }
        tv_SBP_value.setText(SBPValue);

        String DBPValue = null;
        if (bloodPressureRecordInfo.dbpvalue == 0) {
            DBPValue = "-";
        } else {
            DBPValue = String.valueOf(bloodPressureRecordInfo.dbpvalue);
        }
        tv_DBP_value.setText(DBPValue);

        // The target is shown with the 次 suffix and also kept in originRecord for the frequency
        // screen.
        tv_target_frequency.setText(String.valueOf(bloodPressureRecordInfo.targetCount) + "次");

        originRecord = bloodPressureRecordInfo.targetCount;

        String today = getTodayString();

        // The edit icon appears only for the record dated today, matching the check in the click
        // handler.
        if (date.equals(today)) {
            iv_go_change.setVisibility(View.VISIBLE);
        } else {
            iv_go_change.setVisibility(View.GONE);

        }
    }

    /**
     * Today's date as yyyy-MM-dd in the device's default time zone.
     */
    String getTodayString() {
        Date currentDate = new Date();//得到当前系统时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //格式化当前系统日期
        String dateString = dateFormat.format(currentDate); //将日期时间格式化
        return dateString;
    }

    /**
     * Cuts a timestamp down to its yyyy-MM-dd day by parsing the leading date and formatting it
     * back; a createTime with a time part keeps only the date, since parse ignores trailing text.
     */
    public String formatDateString(String strdate) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(strdate);
        } catch (Exception e) {
        }
        String dateString = format.format(date); //将日期时间格式化
        return dateString;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles results whose result code equals REQUEST_CODE: the returned count string is
        // parsed and written into every record dated today before rebinding.
        if (resultCode == REQUEST_CODE) {
            String count = data.getStringExtra("count");
            String toDayString = getTodayString();

            for (BloodPressureRecordInfo bp : bloodPressureRecordInfos) {
                String dateStr = formatDateString(bp.createTime);
                if (toDayString.equals(dateStr)) {
                    bp.targetCount = Integer.parseInt(count);
                }
            }
            bindDataView();
        }
    }


    /**
     * Stores the status even when it cannot apply it, so onHiddenChanged and onCreateView can
     * apply it later.
     */
    public void toggleView(int activeStatus) {
        this.activeStatus = activeStatus;

        //如果我隐藏了
        if (isHidden()) {
            return;
        }

        if (null == rootview) {
            return;
        }

        // 0 hides and 1 shows the root view; any other value leaves it as it is.
        switch (activeStatus) {
            case 0:
                rootview.setVisibility(View.GONE);
                break;
            case 1:
                rootview.setVisibility(View.VISIBLE);
                break;
        }
    }

    void toggleView() {

        toggleView(activeStatus);
    }


    /**
     * 判断创建空的最新记录
     *
     * @param missionBloodPressureRecordId
     */
    void judgeCreateNilDate(long missionBloodPressureRecordId) {
        // True means no placeholder is added; it is set when a record for today exists or when
        // enough records follow the current one.
        boolean isShouldCreateTodayNilDate = false;

        String dateString = getTodayString();
        BloodPressureRecordInfo br;
        // With -1 the whole list is searched, from the end, for a record dated today.
        if (missionBloodPressureRecordId == -1) {
            for (int i = bloodPressureRecordInfos.size() - 1; i >= 0; i--) {
                br = bloodPressureRecordInfos.get(i);
                String dateStr = formatDateString(br.createTime);
                if (dateString.equals(dateStr)) {
                    isShouldCreateTodayNilDate = true;
                    break;
                }
            }
        } else {
            int currentItemIndex = 0;

            // The forward scan stops at the first record dated today; until then it notes the
            // position of the record with the given id, which stays 0 if none matches.
            for (int i = 0; i < bloodPressureRecordInfos.size(); i++) {
                br = bloodPressureRecordInfos.get(i);
                String dateStr = formatDateString(br.createTime);
                if (dateString.equals(dateStr)) {
                    isShouldCreateTodayNilDate = true;
                    break;
                }
                if(missionBloodPressureRecordId==br.missionBloodPressureRecordId)
                    currentItemIndex =i;
            }

            if(!isShouldCreateTodayNilDate) {
                // With no record for today, the placeholder is added only if fewer than 10 records
                // follow the current one. Example: size 15 and current index 8 give 15-1-8 = 6,
                // so it is added.
                if (bloodPressureRecordInfos.size() -1 -currentItemIndex >= PAGE_SIZE_PADING / 2) {
                    isShouldCreateTodayNilDate = true;
                }
            }
        }

        // The placeholder has no readings, today's full timestamp and the target from notify, and
        // goes at the end; this also leaves the list non-empty, e.g. an empty source gives a
        // one-item list.
        if (!isShouldCreateTodayNilDate) {
            BloodPressureRecordInfo bloodPressureRecordInfo = new BloodPressureRecordInfo();
            Date currentDate = new Date();//得到当前系统时间
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //格式化当前系统日期
            bloodPressureRecordInfo.createTime = dateFormat.format(currentDate);
            bloodPressureRecordInfo.targetCount = currentTarget;
            bloodPressureRecordInfos.add(bloodPressureRecordInfo);
        }
    }

    @Override
    public void notify(Object[] params) {
        // A fresh list is used, so appending the placeholder does not add to the caller's list.
        bloodPressureRecordInfos = new ArrayList<>();

        // params holds the record list and the id to show, followed by the active status and the
        // target count when there are four entries.
        List<BloodPressureRecordInfo> datalistSource = (List<BloodPressureRecordInfo>) params[0];
        long missionBloodPressureRecordId = (long) params[1];

        if (params.length == 4) {
            activeStatus = (int) params[2];
            toggleView();

            currentTarget = (int) params[3];
        }

        if (datalistSource == null) {
            datalistSource = new ArrayList<>();
        }
        bloodPressureRecordInfos.addAll(datalistSource);

        // The placeholder is added before the index search, so with id -1 the last item is
        // selected, whether it is a real record or the placeholder.
        judgeCreateNilDate(missionBloodPressureRecordId);


        // If the id is not in the list, currentIndex keeps its previous value, limited to the new
        // size.
        if (missionBloodPressureRecordId != -1) {
            for (int i = 0; i < bloodPressureRecordInfos.size(); i++) {
                BloodPressureRecordInfo bp = bloodPressureRecordInfos.get(i);
                if (bp.missionBloodPressureRecordId == missionBloodPressureRecordId) {
                    currentIndex = i;
                    break;
                }
            }
        } else {
            currentIndex = bloodPressureRecordInfos.size() - 1;
        }
        // The list is never empty here, so the clamp keeps currentIndex between 0 and the last
        // position.
        currentIndex = Math.min(currentIndex, bloodPressureRecordInfos.size() - 1);

        // Before the view exists only the data is stored, and onCreateView binds it later.
        if (null != rootview) {
            bindDataView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the stored status when the fragment is shown, since toggleView skipped it
        // while the fragment was hidden.
        if (!hidden) {
            toggleView(activeStatus);
        }
    }
}
