/*
 * Shows one blood sugar record at a time, taken from a list that the host BloodSugarDetailActivity
 * pushes in through notify. currentIndex picks the record, and horizontal flings move it. Near
 * either end of the list, the fragment asks the activity to load more records with
 * sendGetListRequest. Tapping the frequency row opens SetMeasureFrequencyActivity, but only for
 * today's record, and the returned count is written back into today's records. notify may arrive
 * before or after onCreateView, so both paths bind the data once the list and the root view exist.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belrilio.youjiankang.domain.remote.BloodSugarRecordInfo;
import com.belrilio.youjiankang.listener.OnDatasetChangeObserver;
import com.belrilio.youjiankang.util.LogicUtil;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.SetMeasureFrequencyActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * notify expects params of list, anchor id, and optionally activeStatus and target count.
 */
public class BloodSugarSingleFragment extends Fragment implements OnDatasetChangeObserver<Object[]> {

    @Bind(R.id.tv_target_frequency)
    TextView tv_target_frequency;

    @Bind(R.id.tv_status)
    TextView tv_value_center;

    @Bind(R.id.iv_go_change)
    ImageView iv_go_change;


    BloodSugarDetailActivity bloodSugarDetailActivity;

    /**
     * The list is null until the first notify and is replaced on each later one. After notify it
     * is never empty, because judgeCreateNilDate appends a blank record when no record is dated
     * today.
     */
    List<BloodSugarRecordInfo>  bloodSugarRecordInfoList;

    /**
     * This value is sent as the request code and also compared against resultCode in
     * onActivityResult.
     */
    final int REQUEST_CODE=1000;

    int currentIndex=0;

    /**
     * initToggleView handles only 0 and 1, so the default -1 leaves visibility as the layout set
     * it.
     */
    int activeStatus=-1; //显示状态

    /**
     * This holds the targetCount of the record last shown by bindDataView and is passed on as
     * "originRecord" to the frequency screen.
     */
    int originRecord=0;

    /**
     * Only half of this value (20/2 = 10) is used, as the trailing-record threshold in
     * judgeCreateNilDate.
     */
    int PAGE_SIZE_PADING=20;

    /**
     * This comes from params[3] of notify and becomes the targetCount of an appended blank record.
     */
    int currentTarget=0;

    @Bind(R.id.ll_setFrequency)
    LinearLayout ll_setfrequency;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same root view is kept across onCreateView calls, so inflating and binding happen
        // only once.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_bloodsugar_single,container,false);

            ButterKnife.bind(this, rootview);
        }

        bloodSugarDetailActivity=(BloodSugarDetailActivity)getActivity();
        initView();

        // A reused view may still be attached to the previous container. Returning it without
        // detaching it would make Android throw when it is added again.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }

        // This applies an activeStatus that notify may have stored before the view existed.
        toggleView();

        // notify skips binding while rootview is null, so data that arrived earlier is shown here.
        if (bloodSugarRecordInfoList != null) {
            bindDataView();
        }

        return rootview;
    }

    private View rootview;

    /**
     * This relies on a non-null list and a valid currentIndex, which notify sets up before calling
     * it.
     */
    void bindDataView() {
        BloodSugarRecordInfo bloodSugarRecordInfo =bloodSugarRecordInfoList.get(currentIndex);

        //显示时间
        String date=formatDateString(bloodSugarRecordInfo.createTime);

        if(bloodSugarRecordInfo.targetCount==0) {
            if(bloodSugarRecordInfo.indexOfDay!=0) {

            }
        }else {
            int result=(int)((bloodSugarRecordInfo.indexOfDay*100.00)/ bloodSugarRecordInfo.targetCount);
            if(result>100) {

            }
        }

        //血糖值
        String bloodValue="-";
        // A stored value of 0 is shown as "-" rather than as a number.
        if(bloodSugarRecordInfo.bloodSugarValue==0)
            bloodValue="-";
        else
            bloodValue=String.valueOf(bloodSugarRecordInfo.bloodSugarValue);
        tv_value_center.setText(bloodValue);

        //正常状态
        if(bloodSugarRecordInfo.type==0) {
            // Type 0 uses the empty-stomach range, 3 the after-meal range and 4 the random range.
            // Any other type keeps the text colour left by the previously shown record.
            if(LogicUtil.isBloodSugarEmptyNormal(bloodSugarRecordInfo.bloodSugarValue))
                tv_value_center.setTextColor(Color.BLACK);
            else
                tv_value_center.setTextColor(Color.RED);
        }else if(bloodSugarRecordInfo.type==3) {
            if(LogicUtil.isBloodSugarAfterMealNormal(bloodSugarRecordInfo.bloodSugarValue))
                tv_value_center.setTextColor(Color.BLACK);
            else
                tv_value_center.setTextColor(Color.RED);
        }else if(bloodSugarRecordInfo.type==4) {
            if(LogicUtil.isBloodSugarRandomNormal(bloodSugarRecordInfo.bloodSugarValue))
                tv_value_center.setTextColor(Color.BLACK);
            else
                tv_value_center.setTextColor(Color.RED);
        }

        tv_target_frequency.setText(String.valueOf(bloodSugarRecordInfo.targetCount)+"次");
        originRecord=bloodSugarRecordInfo.targetCount;

        // The edit icon appears only on today's record, which matches the date check in the click
        // handler below.
        if(date.equals(getTodayString())) {
            iv_go_change.setVisibility(View.VISIBLE);
        }else {
            iv_go_change.setVisibility(View.GONE);
        }
    }

    private void initView(){
        ll_setfrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing for an empty list or a past day. For today it opens the
                // frequency editor with missionType 3.
                if(bloodSugarRecordInfoList!=null && bloodSugarRecordInfoList.size()!=0) {
                    BloodSugarRecordInfo bloodSugarRecordInfo =bloodSugarRecordInfoList.get(currentIndex);

                    //显示时间
                    String currentDate=formatDateString(bloodSugarRecordInfo.createTime);

                    if(getTodayString().equals(currentDate)) {
                        Intent intent = new Intent(bloodSugarDetailActivity, SetMeasureFrequencyActivity.class);
                        intent.putExtra("missionType",3);
                        intent.putExtra("missionId",bloodSugarDetailActivity.missionId);
                        intent.putExtra("familyMemberUserId", bloodSugarDetailActivity.familyMemberUserId);
                        intent.putExtra("originRecord",originRecord);
                        // Starting from the fragment routes the result back to this fragment's
                        // onActivityResult.
                        startActivityForResult(intent,REQUEST_CODE);
                    }
                }
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the rest of the gesture,
                // which onFling needs in order to fire.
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
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // A leftward swipe shows the next record and a rightward swipe the previous one.
                // For example, e1 at x=300 and e2 at x=200 differ by 100 > 50, so moveRight runs.
                if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0)
                {
                    moveRight();
                } else if (e2.getX() - e1.getX() > 50
                        && Math.abs(velocityX) > 0)
                {
                    moveLeft();
                }
                return false;
            }
        });

        // Touches on the whole root view feed the detector, and its result decides whether the
        // touch is consumed.
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * At index 0 nothing happens. From index 1, the id of the first record is sent with direction
     * 2 and the index drops to 0 without a rebind here, so the screen changes when new data comes
     * through notify. Anything further right steps back and redraws at once.
     */
    void moveLeft() {
        if(bloodSugarRecordInfoList==null) return;
        if(bloodSugarRecordInfoList.size()<=1) return;

        if(currentIndex==0) {

        }else if(currentIndex==1) {
            long missionBloodSugarRecordId=bloodSugarRecordInfoList.get(0).missionBloodSugarRecordId;
            bloodSugarDetailActivity.sendGetListRequest(missionBloodSugarRecordId, 2);
            currentIndex--;
        }else{
            currentIndex--;
            bindDataView();
        }
    }

    /**
     * On the last record nothing happens. On the second-to-last, a last record with id <= 0 is
     * shown directly. Otherwise its id is sent with direction 1. For example, with 5 records at
     * index 3, the id of record 4 is checked.
     */
    void moveRight() {
        if(bloodSugarRecordInfoList==null) return;
        if(bloodSugarRecordInfoList.size()<=1) return;

        if(currentIndex==bloodSugarRecordInfoList.size()-1) {

        }else {
            if(currentIndex==(bloodSugarRecordInfoList.size()-2)) {
                long missionBloodSugarRecordId=bloodSugarRecordInfoList.get(bloodSugarRecordInfoList.size()-1).missionBloodSugarRecordId;
                currentIndex++;
                if(missionBloodSugarRecordId<=0) {
                    bindDataView();
                }else {
                    bloodSugarDetailActivity.sendGetListRequest(missionBloodSugarRecordId,1);
                }
            }else {
                currentIndex++;
                bindDataView();
            }
        }
    }


    /**
     * This uses the device's default time zone, so "today" follows the phone clock. It matches the
     * output format of formatDateString.
     */
    String  getTodayString(){
        //当前时间
        Date currentDate = new Date();
        //创建一个格式化日期对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString  = dateFormat.format(currentDate);

        return dateString;
    }


    //格式化显示时间
    public String formatDateString(String strdate) {
        // parse reads only the leading year-month-day and ignores trailing text such as a time, so
        // a full timestamp reduces to its day.
        DateFormat format= new SimpleDateFormat("yyyy-MM-dd");

        Date date=null;
        try {
            date=format.parse(strdate);
        }catch (Exception ex) {

        }

        String dateString  = format.format(date);

        return dateString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The frequency screen must finish with result code 1000. data must carry "count" as a
        // string of digits, or parseInt throws.
        if(resultCode==REQUEST_CODE) {
            String count=data.getStringExtra("count");

            String toDayString=getTodayString();

            //查找当天的
            for (BloodSugarRecordInfo br:bloodSugarRecordInfoList) {
                String dateStr=formatDateString(br.createTime);
                if(toDayString.equals(dateStr)) {
                    br.targetCount=Integer.parseInt(count);
                }
            }

            bindDataView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A status set while the fragment was hidden is applied when it is shown again.
        if (!hidden) {
           initToggleView();
        }
    }

    /**
     * The status is stored right away, but visibility changes only while the fragment is shown.
     * onHiddenChanged applies it later otherwise.
     */
    public void toggleView(int activeStatus) {
        //修改单元格激活状态显示

        this.activeStatus=activeStatus;

        if (!isHidden()) {

            initToggleView();
        }


    }

    void  initToggleView(){
        if(rootview!=null) {
            // Values other than 0 and 1 leave visibility unchanged.
            switch (activeStatus) {
                //没有激活
                case 0:
                    rootview.setVisibility(View.GONE);
                    break;
                case 1:
                    rootview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    void toggleView() {
        toggleView(activeStatus);
    }


    //当最后一条记录不是今天的，或者查找不到今天的记录时。需要在后面创建一个今天的空记录
    void  judgeCreateNilDate(long missionBloodSugarRecordId){
        // Despite its name, this flag turns true when no blank is needed. A blank is appended only
        // if it stays false.
        boolean isShouldCreateTodayNilDate=false;

        String dateString=getTodayString ();
        //获取最近一条数据
        if(missionBloodSugarRecordId==-1){
            // With id -1 the whole list is searched, from the end, for a record dated today.
            for(int i=bloodSugarRecordInfoList.size()-1;i>=0;i--){
                BloodSugarRecordInfo br=bloodSugarRecordInfoList.get(i);
                String dateStr=formatDateString(br.createTime);
                if(dateString.equals(dateStr)) {
                    isShouldCreateTodayNilDate=true;
                    break;
                }
            }
        }else { //查找当天的记录
            // Scanning stops at the first record dated today, so only ids met before that point
            // can move the anchor.
            int currentItemIndex=0;
            for(int i=0;i<bloodSugarRecordInfoList.size();i++){
                BloodSugarRecordInfo br=bloodSugarRecordInfoList.get(i);
                String dateStr=formatDateString(br.createTime);
                if(dateString.equals(dateStr)) {
                    isShouldCreateTodayNilDate=true;
                    break;
                }

                if(missionBloodSugarRecordId==br.missionBloodSugarRecordId) {
                    currentItemIndex=i;
                }
            }
            // PAGE_SIZE_PADING/2 is 10. With 30 records and the anchor at index 25, 4 follow it,
            // so a blank is added. An id that is not found leaves the anchor at 0.
            if(!isShouldCreateTodayNilDate && (bloodSugarRecordInfoList.size()-1-currentItemIndex)>=(PAGE_SIZE_PADING/2)) {
                isShouldCreateTodayNilDate=true;
            }
        }

        if(!isShouldCreateTodayNilDate) {
            //添加空日期记录
            BloodSugarRecordInfo bloodSugarRecordInfo=new BloodSugarRecordInfo();

            //当前时间
            Date currentDate = new Date();
            //创建一个格式化日期对象
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The full timestamp gives a createTime that formatDateString reduces to today's date.
            bloodSugarRecordInfo.createTime=dateFormat.format(currentDate);
            bloodSugarRecordInfo.targetCount=currentTarget;

            // The blank goes at the end, so it becomes the last record.
            bloodSugarRecordInfoList.add(bloodSugarRecordInfo);
        }
    }

    @Override
    public void notify(Object[] params) {
        // A fresh list is built each time, so appending a blank leaves the caller's list
        // untouched.
        bloodSugarRecordInfoList = new ArrayList<BloodSugarRecordInfo>();

        List<BloodSugarRecordInfo>  datalistSource = (List<BloodSugarRecordInfo>) params[0];
        // params[1] must hold a Long, since the cast unboxes it.
        long missionBloodSugarRecordId = (long) params[1];

        // Status and target are read before judgeCreateNilDate, which uses currentTarget for the
        // blank record.
        if(params.length==4){
            activeStatus =(int)params[2];
            currentTarget =(int)params[3];
            toggleView();
        }
        if(datalistSource==null) {
            datalistSource=new ArrayList<BloodSugarRecordInfo>();
        }

        bloodSugarRecordInfoList.addAll(datalistSource);

        // The blank is added before the index is chosen, so with id -1 the last record, which may
        // be the new blank, is selected.
        judgeCreateNilDate(missionBloodSugarRecordId);

        // If the id is not found, currentIndex keeps its previous value, limited to the new size.
        if(missionBloodSugarRecordId!=-1) {//移动到指定的missionBloodSugarRecordId
            for (int i = 0; i < bloodSugarRecordInfoList.size(); i++) {
                BloodSugarRecordInfo bp = bloodSugarRecordInfoList.get(i);
                if (bp.missionBloodSugarRecordId == missionBloodSugarRecordId) {
                    currentIndex = i;
                    break;
                }
            }
        }else { //移动最后一条
            currentIndex = bloodSugarRecordInfoList.size() - 1;
        }
        currentIndex = Math.min(currentIndex, bloodSugarRecordInfoList.size() - 1);

        // Without a view the data waits, and onCreateView binds it later.
        if(rootview!=null)
            bindDataView();
    }
}
