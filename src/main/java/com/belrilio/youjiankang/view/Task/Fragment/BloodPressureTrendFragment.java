/*
 * Shows a scrollable line chart of diastolic and systolic readings, taken from the host activity's
 * record list, with the focused reading's values, colours, date and time in text views. notifyData
 * rebuilds both value lists from that record list, chooses which record to focus and redraws. The
 * draw callback widens the chart, scrolls to the focused point and shows its details through
 * triggerNode. Scroll stops snap to the nearest point. A horizontal fling at either end of the
 * loaded data asks the host, through BloodPressureTrendHandler.loadMore, for more records, and the
 * host then calls notifyData again with the matching direction code.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.BloodPressureRecordInfo;
import com.belrilio.youjiankang.util.LogicUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.customview.HorizontalScrollViewWithListener;
import com.belrilio.youjiankang.view.customview.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：血压趋势
 */

public class BloodPressureTrendFragment extends Fragment {
    /**
     * Implemented by the host context. The index is the direction code that notifyData later
     * receives: -1 or 0 for a first load, 1 after a fling at the newest record and 2 after a fling
     * at the oldest record.
     */
    public interface BloodPressureTrendHandler {
        void loadMore(long currentSecondItemId, int index);
    }

    @Bind(R.id.blood_line_press_chart)
    LineChart lineChart;
    @Bind(R.id.blood_scroll_press_chart)
    HorizontalScrollViewWithListener scrollView;
    @Bind(R.id.tv_SBP_value)
    TextView tv_SBP_value;
    @Bind(R.id.tv_SBP_normal)
    TextView tv_SBP_normal;
    @Bind(R.id.tv_DBP_value)
    TextView tv_DBP_value;
    @Bind(R.id.tv_DBP_normal)
    TextView tv_DBP_normal;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_time)
    TextView tv_time;
    private View rootView;
    private BloodPressureTrendHandler trendHandler;
    BloodPressureDetailActivity bloodPressureDetailActivity;
    /**
     * Screen positions of the drawn points, read from the chart after each redraw. Scroll offsets
     * are converted to indexes in this list, and each entry's sourceObj is read as a record id.
     */
    List<LineChart.XPointOffet> xPointOffsetList;
    /**
     * Record id to centre on after the next redraw. Any value of 0 or less makes the chart scroll
     * to its last point.
     */
    long originFocusRecordId = -1;
    /**
     * Visibility code applied by toggleView: 0 hides the root view and any other value shows it.
     */
    int activeStatus = -1;

    long currentFocusDataItemId = -1;   // 记录当前焦点所关联的数据项id
    /**
     * Both lists are refilled by notifyData, one entry per record in list order, and then padded
     * by drawChartView.
     */
    List<LineChart.DrawValue> dbpValueList = new ArrayList<>();
    List<LineChart.DrawValue> sbpValueList = new ArrayList<>();

    /**
     * The host must implement BloodPressureTrendHandler, or the cast fails at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        trendHandler = (BloodPressureTrendFragment.BloodPressureTrendHandler) context;
    }

    /**
     * The inflated view is kept across calls, so ButterKnife binds only once. It is detached from
     * any previous parent before being returned, because a view that still has a parent cannot be
     * added to a new container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bloodpressure_trend, container, false);
            ButterKnife.bind(this, rootView);
        }
        bloodPressureDetailActivity = (BloodPressureDetailActivity) getActivity();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView();
        toggleView();
        return rootView;
    }

    /**
     * Chooses the first focus: with no record id on the activity (-1) the newest record is
     * focused; otherwise the activity's own record id is focused.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(bloodPressureDetailActivity.missionBloodPressureRecordId == -1) {
            notifyData(-1);
        }
        else {
            notifyData(0);
        }
    }

    /**
     * The padding calls add to the same list objects that notifyData fills, so each list gains
     * three placeholder points. The diastolic list gets them at the start and the systolic list at
     * the end.
     */
    void drawChartView() {
        List<LineChart.DrawValue> dbpSourceList = dbpValueList;
        List<LineChart.DrawValue> sbpSourceList = sbpValueList;
        dbpSourceList = formatPreSourceDataList(dbpSourceList);
        sbpSourceList = formatSufSourceDatalist(sbpSourceList);

        // 绘制图表
        LineChart.LineDataEntity lineDBPDataEntity = new LineChart.LineDataEntity();
        lineDBPDataEntity.circelType = 0;
        lineDBPDataEntity.drawValueList = dbpSourceList;

        LineChart.LineDataEntity lineSBPDataEntity = new LineChart.LineDataEntity();
        lineSBPDataEntity.circelType = 1;
        lineSBPDataEntity.drawValueList = sbpSourceList;

        // The tag marks a pending first callback: only the first drawFinished after this redraw
        // scrolls to the focus and updates the text, and later calls only resize the chart.
        lineChart.setTag(true);
        lineChart.setOnDrawListener(new LineChart.OnDrawListener() {
            @Override
            public void drawFinished(int widthByPixel, int perWidthByPixel ) {
                // The chart is never narrower than the screen. For example, a 700 px drawing on a
                // 1080 px screen is given a width of 1080.
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                widthByPixel = widthByPixel < screenWidth ? screenWidth : widthByPixel;

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineChart.getLayoutParams();
                layoutParams.width = widthByPixel;
                lineChart.setLayoutParams(layoutParams);
                boolean isManual = (boolean) lineChart.getTag();
                if(isManual) {
                    lineChart.setTag(false);
                    xPointOffsetList = lineChart.getXPointOffetList();

                    if(xPointOffsetList.size() > 0 ) {
                        final int moveCount;
                        // Searches the drawn points for the record to focus. If none matches, the
                        // last point is used.
                        if(originFocusRecordId > 0)
                        {
                            int moveCountTemp = xPointOffsetList.size() - 1;
                            for(int i=0; i<xPointOffsetList.size(); i++){
                                long itemId = (long)xPointOffsetList.get(i).sourceObj;
                                if(itemId == originFocusRecordId) {
                                    moveCountTemp = i;
                                    break;
                                }
                            }
                            moveCount = moveCountTemp;

                        }
                        else {
                            moveCount = xPointOffsetList.size() - 1;
                        }

                        // Posted, so the scroll runs after the new layout width has been applied.
                        // Otherwise the scroll view could clamp the offset to the old width.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(moveCount * perWidthByPixel, 0);
                            }
                        });

                        triggerNode(originFocusRecordId);
                    }
                }
            }
        });
        lineChart.reDraw(0, Color.parseColor("#4DD363"), lineDBPDataEntity, lineSBPDataEntity);
    }

    /**
     * Routes scroll stops to handleStop and raw touches to a gesture detector that watches only
     * for horizontal flings.
     */
    void initView(){
        scrollView.setHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        });
        scrollView.setOnScrollStateChangedListener(new HorizontalScrollViewWithListener.ScrollViewListener() {
            @Override
            public void onMoving() {
            }

            @Override
            public void onStop(int offet) {
                handleStop(offet);
            }

            @Override
            public void onFling() {

            }
        });
        final GestureDetector mGestureDetector = new GestureDetector(getActivity(),new GestureDetector.OnGestureListener() {

            // Returning true for the down event keeps the detector tracking the gesture, so that
            // onFling can fire.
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
                // A finger moving left by more than 50 px asks for records beyond the right end.
                // When nothing is loaded yet, it asks for the first load instead, with -1 or 0
                // depending on whether the activity has a record id.
                if(e1.getX()-e2.getX() > 50 && Math.abs(velocityX)>0)
                {
                    if(bloodPressureDetailActivity.bloodPressureRecordInfoList.size() == 0) {
                        if(bloodPressureDetailActivity.missionBloodPressureRecordId == -1) {
                            trendHandler.loadMore(bloodPressureDetailActivity.missionBloodPressureRecordId,-1);
                        }
                        else {
                            trendHandler.loadMore(bloodPressureDetailActivity.missionBloodPressureRecordId,0);
                        }
                    }
                    else {
                        long currentIndexId;
                        int offset = scrollView.getScrollX();
                        int focusIndex = getFocusPointIndex(offset);
                        LineChart.XPointOffet xPointOffet = xPointOffsetList.get(focusIndex);
                        if(xPointOffet != null) {
                            currentIndexId = (long) xPointOffet.sourceObj;
                        }
                        else {
                            currentIndexId = -2;
                        }

                        BloodPressureRecordInfo rightRecord = bloodPressureDetailActivity.bloodPressureRecordInfoList.get(bloodPressureDetailActivity.bloodPressureRecordInfoList.size() - 1);
                        // More data is requested only when the snapped focus is already on the
                        // last record in the list, so flings in the middle of the chart do
                        // nothing.
                        if(currentIndexId == rightRecord.missionBloodPressureRecordId) {
                            trendHandler.loadMore(currentIndexId, 1);
                        }
                    }
                }else if(e2.getX()-e1.getX() > 50 && Math.abs(velocityX)>0)
                {
                    if(bloodPressureDetailActivity.bloodPressureRecordInfoList.size() == 0) {
                        if(bloodPressureDetailActivity.missionBloodPressureRecordId == -1) {
                            trendHandler.loadMore(bloodPressureDetailActivity.missionBloodPressureRecordId,-1);
                        }
                        else {
                            trendHandler.loadMore(bloodPressureDetailActivity.missionBloodPressureRecordId,0);
                        }
                    }
                    else {
                        long currentIndexId;
                        int offset = scrollView.getScrollX();
                        int focusIndex = getFocusPointIndex(offset);
                        LineChart.XPointOffet xPointOffet = xPointOffsetList.get(focusIndex);
                        if(xPointOffet != null) {
                            currentIndexId = (long) xPointOffet.sourceObj;
                        }
                        else {
                            currentIndexId = -2;
                        }
                        BloodPressureRecordInfo leftRecord = bloodPressureDetailActivity.bloodPressureRecordInfoList.get(0);
                        if(currentIndexId == leftRecord.missionBloodPressureRecordId) {
                            trendHandler.loadMore(currentIndexId, 2);
                        }
                    }
                }
                return false;
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Snaps the scroll to the nearest point and shows that point's record. Nothing happens while
     * the activity's record list is empty.
     */
    void handleStop(int offet) {
        if(bloodPressureDetailActivity.bloodPressureRecordInfoList.size() == 0){
            return;
        }
        int focusIndex = getFocusPointIndex(offet);
        LineChart.XPointOffet xPointOffet = xPointOffsetList.get(focusIndex);
        // 平滑滚动到焦点
        if(xPointOffet != null) {
            int perWidth = LineChart.getPerWidth(getContext());
            scrollView.smoothScrollTo(focusIndex * perWidth, 0);
            triggerNode((long)xPointOffet.sourceObj);
        }
    }

    /**
     * Rounds the offset to the nearest whole point width and limits the result to the last index.
     * For example, with a width of 100 an offset of 250 gives 2 with a remainder of 50, which
     * rounds up to 3. If only 3 points exist, the result becomes 2.
     */
    int getFocusPointIndex(int offset) {
        int perWidth = LineChart.getPerWidth(getContext());
        int index = offset / perWidth;
        int off = offset % perWidth;
        if(off >= perWidth / 2) {
            index += 1;
        }
        if(index >= xPointOffsetList.size()) {
            index = xPointOffsetList.size() - 1;
        }

        return index;
    }

    /**
     * Runs only when the focus moves to a different id. An id of -1 means the newest record. An id
     * that matches no record leaves the text unchanged, but it is still stored as the current
     * focus.
     */
    void triggerNode(long id) {
        if(id != currentFocusDataItemId) {
            currentFocusDataItemId = id;
            BloodPressureRecordInfo bloodPressureRecordInfo = null;
            if(currentFocusDataItemId == -1 && bloodPressureDetailActivity.bloodPressureRecordInfoList.size() > 0) {
                bloodPressureRecordInfo = bloodPressureDetailActivity.bloodPressureRecordInfoList.get(bloodPressureDetailActivity.bloodPressureRecordInfoList.size() - 1);
            }
            else {
                for(BloodPressureRecordInfo bpr: bloodPressureDetailActivity.bloodPressureRecordInfoList){
                    if(bpr.missionBloodPressureRecordId == currentFocusDataItemId) {
                        bloodPressureRecordInfo = bpr;
                        break;
                    }
                }
            }

            if(bloodPressureRecordInfo != null) {
                // Readings that LogicUtil judges abnormal are shown in red and normal ones in
                // black, checked separately for each value.
                if(LogicUtil.isBloodPressDBPNormal(bloodPressureRecordInfo.dbpvalue)) {
                    tv_DBP_value.setTextColor(Color.BLACK);
                }
                else {
                    tv_DBP_value.setTextColor(Color.RED);
                }
                if(LogicUtil.isBloodPressSBPNormal(bloodPressureRecordInfo.sbpvalue)) {
                    tv_SBP_value.setTextColor(Color.BLACK);
                }
                else {
                    tv_SBP_value.setTextColor(Color.RED);
                }

                tv_DBP_value.setText( String.valueOf(bloodPressureRecordInfo.dbpvalue));
                tv_SBP_value.setText( String.valueOf(bloodPressureRecordInfo.sbpvalue));

                try {
                    // createTime is split on the space. From the date part, split on '-', the
                    // second and third pieces are shown; from the time part, split on ':', the
                    // first two are shown. Any split or index failure is swallowed, and the
                    // earlier date and time text stays on screen.
                    String datetime = bloodPressureRecordInfo.createTime;
                    String[] dateArr = datetime.split(" ")[0].split("-");
                    String date = dateArr[1] + "-" + dateArr[2];
                    String[] timeArr = datetime.split(" ")[1].split(":");
                    String time = timeArr[0] + ":" + timeArr[1];
                    tv_date.setText(date);
                    tv_time.setText(time);
                }
                catch (Exception ex){

                }
            }
        }
    }

    /**
     * Inserts three placeholder points with value -1 and empty text at the front. Inserting at
     * index i keeps them in order ahead of the real points.
     */
    List<LineChart.DrawValue> formatPreSourceDataList(List<LineChart.DrawValue> sourceList) {
        if (sourceList == null)
            sourceList = new ArrayList<LineChart.DrawValue>();
        for(int i=0; i< 3; i++) {
            LineChart.DrawValue drawValue = new LineChart.DrawValue<Long>();
            drawValue.value = -1;
            drawValue.text = "";
            drawValue.sourceObj = 111L;
            sourceList.add(i, drawValue);
        }
        return sourceList;
    }

    /**
     * Appends three placeholder points with value -1 and empty text after the real points.
     */
    List<LineChart.DrawValue> formatSufSourceDatalist(List<LineChart.DrawValue> sourceList) {
        if (sourceList == null)
            sourceList = new ArrayList<LineChart.DrawValue>();
        for(int i=0; i< 3; i++) {
            LineChart.DrawValue drawValue = new LineChart.DrawValue<Long>();
            drawValue.value = -1;
            drawValue.text = "";
            drawValue.sourceObj = 111;
            sourceList.add(drawValue);
        }
        return sourceList;
    }

    /**
     * The status is stored even when it cannot be applied yet, while the fragment is hidden or has
     * no view, so that onHiddenChanged and onCreateView can apply it later.
     */
    public void toggleView(int activeStatus) {
        this.activeStatus = activeStatus;
        if (!this.isHidden() && rootView != null) {
            if (activeStatus == 0) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }
    void toggleView() {
        toggleView(activeStatus);
    }

    /**
     * Linear search that matches on record id only.
     */
    boolean isContainBloodRecordItem(BloodPressureRecordInfo bloodPressureRecordInfo) {
        boolean isContain = false;
        for(BloodPressureRecordInfo bpr : bloodPressureDetailActivity.bloodPressureRecordInfoList) {
            if(bloodPressureRecordInfo.missionBloodPressureRecordId == bpr.missionBloodPressureRecordId){
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    public void onHiddenChanged(boolean hidden ) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            toggleView(activeStatus);
        }
    }
    /**
     * 在外部进行数据项的添加操作后，通知刷新
     */
    public void notifyData(int recordDirection) {   // 数据都存在的情况下通知重绘处理
        // Direction -1 focuses the newest record and 0 focuses the activity's record id. For 1 and
        // 2, the current focus is kept as the target and the current focus is reset to -1, so the
        // triggerNode call after the redraw is not skipped as a repeat.
        switch (recordDirection) {
            case-1: {
                if(bloodPressureDetailActivity.bloodPressureRecordInfoList.size() > 0)
                    originFocusRecordId = bloodPressureDetailActivity.bloodPressureRecordInfoList.get( bloodPressureDetailActivity.bloodPressureRecordInfoList.size() - 1).missionBloodPressureRecordId;
                break;
            }
            case 0:
                originFocusRecordId = bloodPressureDetailActivity.missionBloodPressureRecordId;
                break;
            case 1:
            case 2:
                originFocusRecordId = currentFocusDataItemId;
                currentFocusDataItemId = -1;
                break;
        }

        // Clearing first means the lists always match the activity's current records, without the
        // padding added by earlier redraws.
        dbpValueList.clear();
        sbpValueList.clear();
        for(BloodPressureRecordInfo bloodPressureRecordInfo : bloodPressureDetailActivity.bloodPressureRecordInfoList) {
            LineChart.DrawValue<Long> drawValue = new LineChart.DrawValue<>();
            drawValue.text = bloodPressureRecordInfo.createTime;
            drawValue.value = bloodPressureRecordInfo.dbpvalue;
            drawValue.sourceObj = bloodPressureRecordInfo.missionBloodPressureRecordId;
            dbpValueList.add(drawValue);

            LineChart.DrawValue<Long> drawValue1 = new LineChart.DrawValue<>();
            drawValue1.text = bloodPressureRecordInfo.createTime;
            drawValue1.value = bloodPressureRecordInfo.sbpvalue;
            drawValue1.sourceObj = bloodPressureRecordInfo.missionBloodPressureRecordId;
            sbpValueList.add(drawValue1);
        }
        drawChartView();
    }
}
