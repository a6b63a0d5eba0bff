/*
 * Shows a horizontally scrollable line chart of daily step counts from the host
 * StepDetailActivity's stepInfoList, with text details for the focused day. notifyData turns the
 * list into chart points and calls drawChartView, whose draw callback widens the chart, scrolls to
 * the day in recordDate and fills the texts through triggerNode. When scrolling stops, handleStop
 * snaps to the nearest point via getFocusPointIndex and writes the chosen index back to the
 * activity's currentIndex. A fling while the first or last item is focused may ask the host,
 * through StepTrendHandler, to load more. xPointOffsetList and currentFocusDataItemDate are state
 * shared between drawing, focus changes and the touch handlers.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.StepInfo;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.HorizontalScrollViewWithListener;
import com.belrilio.youjiankang.view.customview.LineChart;

import java.util.ArrayList;
import java.util.List;

public class StepTrendFragment extends BaseFragment {
    /**
     * Host activity, cast in onAttach; its stepInfoList, currentIndex, recordDate and
     * todayNullData drive everything shown here.
     */
    StepDetailActivity stepDetailActivity;
    @Bind(R.id.tv_completed_steps)
    TextView tv_completed_steps;
    @Bind(R.id.tv_complete_status)
    TextView tv_complete_status;
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.tv_energy)
    TextView tv_energy;
    @Bind(R.id.tv_max)
    TextView tv_max;
    @Bind(R.id.tv_min)
    TextView tv_min;
    @Bind(R.id.step_chart_scroll)
    HorizontalScrollViewWithListener step_chart_scroll;
    @Bind(R.id.step_line_chart)
    LineChart lineChart;

    /**
     * Date whose details are shown; null until triggerNode first runs, and onFling ignores
     * gestures while it is null.
     */
    private String currentFocusDataItemDate;


    /**
     * Inflated once and reused when the view is created again, so the bound fields keep pointing
     * at live views.
     */
    private View rootView;

    private StepTrendHandler stepTrendHandler;

    /**
     * Chart points rebuilt by notifyData; formatSourceDatalist pads this same list in place, which
     * is why notifyData clears it first.
     */
    List<LineChart.DrawValue> stepDrawViewList = new ArrayList<>();

    /**
     * Per-point x spacing read from the chart in initView and used by scrollTo.
     */
    private int perXcoordPixel;

    /**
     * Last status passed to toggleView; 0 hides the root view, and any other value, including the
     * initial -1, shows it.
     */
    int activeStatus = -1;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts require the host to be a StepDetailActivity that implements StepTrendHandler,
        // otherwise attaching throws ClassCastException.
        this.stepDetailActivity = (StepDetailActivity) getActivity();
        this.stepTrendHandler = (StepTrendHandler) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs only on first inflation; later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_step_trend, container, false);
            ButterKnife.bind(this, rootView);
        }
        // A cached view still attached to its old container must be removed first, since Android
        // throws when adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every call, so the scroll and touch listeners are set again each time the view
        // is created.
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplies the stored status, then rebuilds the chart from the activity's current data.
        this.toggleView();
        notifyData();
    }

    public interface StepTrendHandler {

        /**
         * Called from onFling with a date and a direction code: -1 with an empty date, 0 with the
         * activity's recordDate, 1 with the second-to-last item's date, or 2 with the focused
         * first item's date.
         */
        void stepTrendLoadMore(String recordDate, int direction);
    }

    /**
     * Date to scroll to after the next redraw, taken from the activity's currentIndex in
     * notifyData.
     */
    String recordDate = null;

    void drawChartView() {
        List<LineChart.DrawValue> sourceList = formatSourceDatalist(stepDrawViewList);

        LineChart.LineDataEntity lineDataEntity = new LineChart.LineDataEntity();
        lineDataEntity.circelType = 1;
        lineDataEntity.drawValueList = sourceList;
        // The tag marks the next drawFinished as the one following this call; the callback sets it
        // false, so later draw callbacks only resize and do not scroll or refocus.
        lineChart.setTag(true);
        lineChart.setOnDrawListener(new LineChart.OnDrawListener() {
            @Override
            public void drawFinished(int widthByPixel, final int perWidthByPixel) {
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                // The chart is at least screen-wide; e.g. 600 px of content on a 1080 px screen
                // still gets 1080 px.
                int lineChartviewWidth = widthByPixel < screenWidth ? screenWidth : widthByPixel;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineChartviewWidth, lineChart.getHeight());
                lineChart.setLayoutParams(params);

                boolean isManual = (boolean) lineChart.getTag();
                if (isManual) {
                    lineChart.setTag(false);
                    xPointOffsetList = lineChart.getXPointOffetList();
                    if (xPointOffsetList.size() > 0) {
                        // Defaults to the last point when recordDate is null or matches no point.
                        int moveCount = xPointOffsetList.size() - 1;
                        if (StepTrendFragment.this.recordDate != null) {
                            for (int i = 0; i < xPointOffsetList.size(); i++) {
                                String recordDate = (String) xPointOffsetList.get(i).sourceObj;
                                if (StepTrendFragment.this.recordDate.equals(recordDate)) {
                                    moveCount = i;
                                    break;
                                }
                            }
                        }
                        final int finalMoveCount = moveCount;
                        // Posted so the scroll runs after the new layout params apply; index times
                        // point width is the inverse of getFocusPointIndex, which divides scrollX
                        // by the point width.
                        step_chart_scroll.post(new Runnable() {
                            @Override
                            public void run() {
                                step_chart_scroll.smoothScrollTo(finalMoveCount * perWidthByPixel, 0);
                            }
                        });
                        // A null recordDate makes triggerNode show the last item.
                        triggerNode(StepTrendFragment.this.recordDate);
                    }
                }
            }
        });
        lineChart.reDraw(40, Color.parseColor("#4DD363"), lineDataEntity);
    }

    /**
     * Per-point x offsets carrying the date in sourceObj; set by the first draw callback after
     * drawChartView, then indexed by getFocusPointIndex and the gesture handlers.
     */
    List<LineChart.XPointOffet> xPointOffsetList;

    void initView() {
        step_chart_scroll.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });
        // Only the stop event is acted on; handleStop snaps to the nearest point.
        step_chart_scroll.setOnScrollStateChangedListener(new HorizontalScrollViewWithListener.ScrollViewListener() {
            @Override
            public void onStop(int scrollx) {
                handleStop(scrollx);
            }

            @Override
            public void onMoving() {

            }

            @Override
            public void onFling() {

            }
        });
        final GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // Gestures are ignored while the activity has no items or no day is focused yet.
                if (stepDetailActivity.stepInfoList.size() != 0) {
                    //允许加载数据条件
                    if (currentFocusDataItemDate == null)
                        return false;

                    // The finger moved left by more than 50 px; the focused point's date is
                    // compared with the last item's.
                    if ((e1.getX() - e2.getX() > 50) && Math.abs(velocityX) > 0) {
                        //right
                        int offset = step_chart_scroll.getScrollX();
                        int focusPointIndex = getFocusPointIndex(offset);
                        LineChart.XPointOffet xPointOffet = xPointOffsetList.get(focusPointIndex);
                        String currentIndexrecordDate = null;
                        if (xPointOffet != null) {
                            currentIndexrecordDate = (String) xPointOffet.sourceObj;
                        }
                        StepInfo br = stepDetailActivity.stepInfoList.get(stepDetailActivity.stepInfoList.size() - 1);
                        // A load is requested only when the last item is focused and todayNullData
                        // is set; with one item, -1 or 0 is chosen by whether the activity's
                        // recordDate is null, otherwise the second-to-last date goes with 1.
                        if (br.recordDate.equals(currentIndexrecordDate)) {
                            if (stepDetailActivity.todayNullData != null) {
                                if (stepDetailActivity.stepInfoList.size() == 1) {
                                    if (stepDetailActivity.recordDate == null)
                                        stepTrendHandler.stepTrendLoadMore("", -1);
                                    else
                                        stepTrendHandler.stepTrendLoadMore(stepDetailActivity.recordDate, 0);
                                } else {
                                    stepTrendHandler.stepTrendLoadMore(stepDetailActivity.stepInfoList.get(
                                            stepDetailActivity.stepInfoList.size() - 2).recordDate, 1);
                                }

                            }
                        }
                    } else if ((e2.getX() - e1.getX() > 50)
                            && Math.abs(velocityX) > 0) {
                        //left
                        int offset = step_chart_scroll.getScrollX();
                        // The finger moved right by more than 50 px; the same lookup is compared
                        // with the first item.
                        int focusPointIndex = getFocusPointIndex(offset);
                        LineChart.XPointOffet xPointOffet = xPointOffsetList.get(focusPointIndex);
                        String currentIndexrecordDate = null;
                        if (xPointOffet != null) {
                            currentIndexrecordDate = (String) xPointOffet.sourceObj;
                        }
                        StepInfo br = stepDetailActivity.stepInfoList.get(0);
                        if (br.recordDate.equals(currentIndexrecordDate)) {

                            // With one item and todayNullData set, the request matches the
                            // left-swipe case; otherwise the focused first date is sent with
                            // direction 2.
                            if (stepDetailActivity.stepInfoList.size() == 1
                                    && stepDetailActivity.todayNullData != null) {
                                if (stepDetailActivity.recordDate == null)
                                    stepTrendHandler.stepTrendLoadMore("", -1);
                                else
                                    stepTrendHandler.stepTrendLoadMore(stepDetailActivity.recordDate, 0);
                            } else {
                                stepTrendHandler.stepTrendLoadMore(currentIndexrecordDate, 2);
                            }
                        }
                    }

                }
                // Returning false means onTouch does not consume the up event, so the scroll view
                // still receives it.
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouch consume down events; move and up events reach the
                // scroll view because the other callbacks return false.
                return true;
            }
        });

        step_chart_scroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });


        perXcoordPixel = lineChart.getPerXcoordPixel();
    }

    void handleStop(int scrollx) {
        if (stepDetailActivity.stepInfoList.size() == 0) {
            return;
        }
        // Snaps to the nearest point, shows its details and syncs the activity's currentIndex with
        // the item whose date matches.
        int focusIndex = getFocusPointIndex(scrollx);
        LineChart.XPointOffet xPointOffet = xPointOffsetList.get(focusIndex);
        if (xPointOffet != null) {
            int perWidth = LineChart.getPerWidth(getContext());
            // Looks the scroll view up again by the same id as the bound field.
            HorizontalScrollViewWithListener step_chart_scroll = (HorizontalScrollViewWithListener) rootView.findViewById(R.id.step_chart_scroll);
            step_chart_scroll.smoothScrollTo(focusIndex * perWidth, 0);
            triggerNode((String) xPointOffet.sourceObj);
            for (StepInfo br : stepDetailActivity.stepInfoList) {
                if (br.recordDate.equals(xPointOffet.sourceObj)) {
                    stepDetailActivity.currentIndex = stepDetailActivity.stepInfoList.indexOf(br);
                }
            }
        }
    }

    /**
     * Rounds scrollx to the nearest point. With a point width of 100, 249 gives 2 and 250 gives 3.
     * Results past the last offset are clamped to size minus one, so xPointOffsetList must already
     * be set.
     */
    int getFocusPointIndex(int scrollx) {
        int perWidth = LineChart.getPerWidth(getContext());
        int focusIndex = scrollx / perWidth;
        int off = scrollx % perWidth;
        //超过1/2，向上取整
        if (off >= perWidth / 2) {
            focusIndex += 1;
        }
        if (focusIndex >= xPointOffsetList.size()) {
            focusIndex = xPointOffsetList.size() - 1;
        }
        return focusIndex;
    }

    /**
     * Shows the details for date. A repeat of the focused non-null date does nothing, and a null
     * date falls back to the last item. A date that matches no item still becomes the focused date
     * but leaves the texts unchanged.
     */
    void triggerNode(String date) {
        if (date != null && date.equals(currentFocusDataItemDate)) {
            return;
        } else {
            currentFocusDataItemDate = date;
        }
        StepInfo focusInfo = null;
        if (currentFocusDataItemDate == null && stepDetailActivity.stepInfoList.size() > 0) {
            focusInfo = stepDetailActivity.stepInfoList.get(stepDetailActivity.stepInfoList.size() - 1);
        } else {
            for (StepInfo item : stepDetailActivity.stepInfoList) {
                if (item.recordDate.equals(currentFocusDataItemDate)) {
                    focusInfo = item;
                    break;
                }
            }
        }
        if (focusInfo != null) {
            //绑定数据
            tv_completed_steps.setText(String.valueOf(focusInfo.stepCount));
            tv_complete_status.setText("" + focusInfo.getProgress());
            tv_distance.setText(focusInfo.getKMDistance() + "");
            tv_energy.setText(String.valueOf(focusInfo.calorie));
            tv_max.setText(String.valueOf(focusInfo.maxStepCount));
            tv_min.setText(String.valueOf(focusInfo.minStepCount));
        }
    }

    /**
     * Adds three placeholder points at each end (value -1, empty text, a fixed sourceObj),
     * mutating and returning the given list: 5 points become 11, with the real points at indexes 3
     * to 7. Each step inserts one shared object at both ends.
     */
    List<LineChart.DrawValue> formatSourceDatalist(List<LineChart.DrawValue> datalist) {
        if (datalist == null) {
            datalist = new ArrayList<>();
        }
        for (int i = 0; i < 3; i++) {
            LineChart.DrawValue<String> pValue = new LineChart.DrawValue<>();
            pValue.value = -1;
            pValue.text = "";
            pValue.sourceObj = "111";
            // Inserting at i puts each new placeholder after the earlier ones, so all three stay
            // ahead of the real points.
            datalist.add(i, pValue);
            datalist.add(pValue);
        }
        return datalist;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the stored status is applied again.
        if (!hidden) {//显示
            this.toggleView(activeStatus);
        }
    }

    /**
     * 切换视图
     */
    public void toggleView(int activeStatus) {
        // Stored even when it cannot be applied yet, so onHiddenChanged and onViewCreated can
        // apply it later.
        this.activeStatus = activeStatus;
        if (!isHidden() && rootView != null) {
            if (activeStatus == 0) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    void toggleView() {
        this.toggleView(this.activeStatus);
    }

    /**
     * Jumps without animation to currentIndex times perXcoordPixel and shows that item;
     * currentIndex must be a valid index into stepInfoList.
     */
    public void scrollTo() {
        step_chart_scroll.scrollTo(stepDetailActivity.currentIndex * perXcoordPixel, 0);
        triggerNode(stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).recordDate);
    }

    public void notifyData() {
        stepDrawViewList.clear();
        // Requires a non-empty stepInfoList and a valid currentIndex, since recordDate is read
        // before drawing.
        this.recordDate = stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).recordDate;
        for (StepInfo br : stepDetailActivity.stepInfoList) {
            LineChart.DrawValue<String> pValue = new LineChart.DrawValue<>();
            // The label is the second and third dash-separated fields of the part before the first
            // space, e.g. "a-b-c d" gives "b-c"; recordDate needs at least two dashes before any
            // space.
            pValue.text = br.recordDate.split(" ")[0].split("-")[1] + "-" + br.recordDate.split(" ")[0].split("-")[2];
            pValue.value = br.stepCount;
            pValue.sourceObj = br.recordDate;
            stepDrawViewList.add(pValue);
        }
        drawChartView();
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        // Switching on a String throws NullPointerException for an intent that has no action.
        switch (action) {
            case "FILTER_STEP_TARGET_CHANGE":
                // Refreshes only the progress text for the current item.
                tv_complete_status.setText("" + stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).getProgress());
                break;

        }
    }

    /**
     * Direct-call form of the FILTER_STEP_TARGET_CHANGE refresh; currentIndex must be valid.
     */
    public void notifyTargetChanged() {
        tv_complete_status.setText("" + stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).getProgress());
    }

}
