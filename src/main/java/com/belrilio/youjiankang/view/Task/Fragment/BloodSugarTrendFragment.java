/*
 * Shows three scrollable blood-sugar trend charts, for the empty, 2hour and random records, each
 * paired with labels for the value, date and time of one focused record. Records are read from the
 * host BloodSugarDetailActivity's origin lists, turned into LineChart.DrawValue points with the
 * value times ten, padded with placeholders, and drawn; when a draw finishes the chart scrolls to
 * a chosen record and fills the labels. When scrolling stops, the chart snaps to the nearest point
 * and shows that record, and a rightward fling on the first record asks the host, through
 * BloodSugarTrendHandler, to load earlier records. Type codes 0, 3 and 4 select the empty, 2hour
 * and random charts throughout, and each chart keeps its own set of fields and methods built the
 * same way.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.BloodSugarRecordInfo;
import com.belrilio.youjiankang.util.LogicUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.customview.HorizontalScrollViewWithListener;
import com.belrilio.youjiankang.view.customview.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Every chart has a matching set of ids, lists, views and methods; a change to one chart's logic
 * normally needs the same change in the other two.
 */
public class BloodSugarTrendFragment extends Fragment {
    /**
     * Set in onAttach from the attached context; the fling handlers use it to request more
     * records.
     */
    private BloodSugarTrendHandler bloodSugarTrendHandler;
    // 最后显示Id
    long missionBloodSugarEmptyRecordId = -1;
    long missionBloodSugar2HourRecordId = -1;
    long missionBloodSugarRandomRecordId = -1;
    //当前选择的数据项
    long currentFocusDataItemEmptyId = -1;
    long currentFocusDataItem2HourId = -1;
    long currentFocusDataItemRandomId = -1;
    // 空腹X轴对应集合
    List<LineChart.XPointOffet> xPointOffetEmptyList = new ArrayList<LineChart.XPointOffet>();
    /**
     * Points for the empty chart, rebuilt from the activity's records before each bind;
     * formatSourceDatalist adds padding to this same list.
     */
    List<LineChart.DrawValue> bloodSugarEmptyList = new ArrayList<>();
    // 餐后两小时X轴对应集合
    List<LineChart.XPointOffet> xPointOffet2HourList  = new ArrayList<LineChart.XPointOffet>();
    List<LineChart.DrawValue> bloodSugar2HourList = new ArrayList<>();

    //随机X轴对应集合
    List<LineChart.XPointOffet> xPointOffetRandomList  = new ArrayList<LineChart.XPointOffet>();
    List<LineChart.DrawValue> bloodSugarRandomList = new ArrayList<>();

    /**
     * Host activity whose originEmptyRecordList, origin2HourRecordList and originRandomRecordList
     * are read directly as the record source for all three charts.
     */
    BloodSugarDetailActivity bloodSugarDetailActivity;

    @Bind(R.id.blood_line_chart_empty)
    LineChart blood_line_chart_empty;
    @Bind(R.id.blood_scroll_chart_empty)
    HorizontalScrollViewWithListener blood_scroll_chart_empty;
    @Bind(R.id.tv_empty_date)
    TextView tv_empty_date;
    @Bind(R.id.tv_empty_time)
    TextView tv_empty_time;
    @Bind(R.id.tv_empty_measure_value)
    TextView tv_empty_measure_value;


    @Bind(R.id.blood_scroll_chart_2hour)
    HorizontalScrollViewWithListener blood_scroll_chart_2hour;
    @Bind(R.id.blood_line_chart_2hour)
    LineChart blood_line_chart_2hour;
    @Bind(R.id.tv_2hour_date)
    TextView tv_2hour_date;
    @Bind(R.id.tv_2hour_time)
    TextView tv_2hour_time;
    @Bind(R.id.tv_2hour_measure_value)
    TextView tv_2hour_measure_value;

    @Bind(R.id.blood_scroll_chart_random)
    HorizontalScrollViewWithListener blood_scroll_chart_random;
    @Bind(R.id.blood_line_chart_random)
    LineChart blood_line_chart_random;
    @Bind(R.id.tv_random_date)
    TextView tv_random_date;
    @Bind(R.id.tv_random_time)
    TextView tv_random_time;
    @Bind(R.id.tv_random_measure_value)
    TextView tv_random_measure_value;

    /**
     * Kept across view recreations so the layout is inflated and bound only once for this fragment
     * instance.
     */
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement BloodSugarTrendHandler; otherwise this cast throws and
        // the fragment cannot attach.
        bloodSugarTrendHandler = (BloodSugarTrendHandler)context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up only on the first inflate; later calls reuse the same rootView
        // with its existing bindings.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_bloodsugar_trend, container, false);
            ButterKnife.bind(this, rootView);
        }
        // The host activity must be a BloodSugarDetailActivity, since every data step reads its
        // record lists.
        bloodSugarDetailActivity = (BloodSugarDetailActivity)getActivity();
        initView();
        toggleView();
        // A View can only have one parent, so a cached rootView still attached to an old container
        // is detached before it is returned and added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Installs scroll and gesture listeners on the three charts; runs on every onCreateView,
     * replacing earlier listeners on the reused views.
     */
    void initView(){
        initEmptyView();
        init2HourView();
        initRandomView();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds all three charts from the activity's current records and focuses each on its last
        // record.
        handleRecordList(0, -1);
        handleRecordList(3, -1);
        handleRecordList(4, -1);
    }



    // 绑定随机数据
    private void bindDataViewRandom() {
        // formatSourceDatalist returns the same list it is given, so bloodSugarRandomList now also
        // holds the padding points.
        List<LineChart.DrawValue> sourcelist = formatSourceDatalist(bloodSugarRandomList);
        LineChart.LineDataEntity lineDataEntity = new LineChart.LineDataEntity();
        lineDataEntity.circelType = 1;
        lineDataEntity.drawValueList = sourcelist;
        // The tag marks the first draw after this bind; drawFinished clears it, so the
        // scroll-and-focus block runs once per bind while later draw callbacks only resize.
        blood_line_chart_random.setTag(true);
        blood_line_chart_random.setOnDrawListener(new LineChart.OnDrawListener() {
            @Override
            public void drawFinished(int widthByPixel, final int perWidthByPixel) {
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                // The chart is never narrower than the screen, so a few points still fill the
                // scroll view.
                if (widthByPixel < screenWidth)
                    widthByPixel = screenWidth;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthByPixel, blood_line_chart_random.getHeight());
                blood_line_chart_random.setLayoutParams(params);
                boolean isManual = (Boolean) blood_line_chart_random.getTag();
                if (isManual) {
                    blood_line_chart_random.setTag(false);
                    xPointOffetRandomList = blood_line_chart_random.getXPointOffetList();
                    if (xPointOffetRandomList.size() > 0) {
                        // Defaults to the last offset; if a record id has been chosen and appears
                        // among the offsets, its index is used instead.
                        int moveCount = xPointOffetRandomList.size()-1;
                        if (missionBloodSugarRandomRecordId > 0 ) {
                            for (int i = 0; i < xPointOffetRandomList.size(); i++) {
                                if ((Long) xPointOffetRandomList.get(i).sourceObj == missionBloodSugarRandomRecordId){
                                    moveCount =  i;
                                    break;
                                }
                            }
                        }
                        // moveCount is reassigned above, so the Runnable needs an effectively
                        // final copy to capture.
                        final int moveCountClone = moveCount;
                        // Posted to the scroll view's queue so it runs after this callback, once
                        // the new layout params can take effect.
                        blood_scroll_chart_random.post(new Runnable() {
                            @Override
                            public void run() {
                                blood_scroll_chart_random.scrollTo(moveCountClone * perWidthByPixel, 0);
                            }
                        });
                        // Fills the labels for the chosen record; with an id of -1 this shows the
                        // last record of originRandomRecordList.
                        triggerNodeRandom(missionBloodSugarRandomRecordId);
                    }
                }
            }
        });
        blood_line_chart_random.reDraw(0,Color.parseColor("#4DD363"),lineDataEntity);
    }

    private void initRandomView() {
        // Gives the scroll view a Handler created on the UI thread whose messages get only the
        // default handling.
        blood_scroll_chart_random.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });
        blood_scroll_chart_random.setOnScrollStateChangedListener(new HorizontalScrollViewWithListener.ScrollViewListener() {
            @Override
            public void onStop(int x) {
                // The scroll view reports the stopped x offset; snapping and label updates happen
                // in handleRandomStop.
                handleRandomStop(x);
            }

            @Override
            public void onMoving() {

            }

            @Override
            public void onFling() {

            }
        });
        // Detects horizontal flings on the chart to request more records; the other callbacks only
        // pass through.
        final GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep tracking the gesture so it can
                // later report the fling.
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
                //加载新数据
                if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
                    // Finger moved left by more than 50 pixels; records are requested only when
                    // none are loaded yet, with -1 asking for the recent set.
                    if (bloodSugarDetailActivity.originRandomRecordList.size() == 0) {
                        bloodSugarTrendHandler.loadMore(4,-1,-1);
                    }
                } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
                    // Finger moved right by more than 50 pixels; with no records loaded, the
                    // recent set is requested instead.
                    if (bloodSugarDetailActivity.originRandomRecordList.size() == 0) {
                        bloodSugarTrendHandler.loadMore(4,-1,-1);
                    } else {
                        int x = blood_scroll_chart_random.getScrollX();
                        int firstFocusIndex = getRandomFocusPointIndex(x);
                        LineChart.XPointOffet currentXPotint = xPointOffetRandomList.get(firstFocusIndex);
                        // -2 stays when no offset is found, so a missing point never matches a
                        // real record id below.
                        long currentIndexId = -2;
                        if (currentXPotint != null) {
                            currentIndexId = (Long) currentXPotint.sourceObj;
                        }
                        BloodSugarRecordInfo bsr = bloodSugarDetailActivity.originRandomRecordList.get(0);
                        // Earlier records are requested only when the focused point is the first
                        // record of the origin list; recordType 2 matches the code that
                        // handleRecordList sends to handleGetLeftData.
                        if (currentIndexId == bsr.missionBloodSugarRecordId) {
                            bloodSugarTrendHandler.loadMore(4,2,currentIndexId);
                        }
                    }
                }
                return false;
            }
        });
        blood_scroll_chart_random.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the scroll view goes through the detector, and its result decides
                // whether the event counts as consumed.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 处理随机停止
     * @param x
     */
    private void handleRandomStop(int x) {
        // With no records loaded there is nothing to snap to or show.
        if (bloodSugarDetailActivity.originRandomRecordList.size() == 0)
            return;
        int firstFocusIndex = getRandomFocusPointIndex(x);
        LineChart.XPointOffet currentXPotint = xPointOffetRandomList.get(firstFocusIndex);
        if (currentXPotint != null) {
            int perWidthByPixel = LineChart.getPerWidth(getContext());
            // Snaps to the nearest point, using the same i times per-point-width mapping as the
            // draw callback, so scroll positions and indexes stay in step.
            blood_scroll_chart_random.smoothScrollTo(firstFocusIndex * perWidthByPixel, 0);
            triggerNodeRandom((Long) currentXPotint.sourceObj);
        }
    }

    // 绑定空腹数据
    void bindDataViewEmpty() {
        // Same flow as bindDataViewRandom, but with circelType 0 where the random and 2hour charts
        // use 1.
        List<LineChart.DrawValue> sourceList = formatSourceDatalist(bloodSugarEmptyList);
        LineChart.LineDataEntity lineDataEntity = new LineChart.LineDataEntity();
        lineDataEntity.circelType = 0;
        lineDataEntity.drawValueList = sourceList;
        // Set before reDraw so the next drawFinished scrolls to missionBloodSugarEmptyRecordId and
        // fills the labels once.
        blood_line_chart_empty.setTag(true);
        blood_line_chart_empty.setOnDrawListener(new LineChart.OnDrawListener() {
            @Override
            public void drawFinished(int widthByPixel, final int perWidthByPixel) {
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                if (widthByPixel < screenWidth)
                    widthByPixel = screenWidth;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthByPixel, blood_line_chart_empty.getHeight());
                blood_line_chart_empty.setLayoutParams(params);
                boolean isManual = (Boolean) blood_line_chart_empty.getTag();
                if (isManual) {
                    blood_line_chart_empty.setTag(false);
                    xPointOffetEmptyList = blood_line_chart_empty.getXPointOffetList();
                    if (xPointOffetEmptyList.size() > 0) {
                        int moveCount = xPointOffetEmptyList.size()-1;
                        if (missionBloodSugarEmptyRecordId > 0 ) {
                            for (int i = 0; i < xPointOffetEmptyList.size(); i++) {
                                if ((Long) xPointOffetEmptyList.get(i).sourceObj == missionBloodSugarEmptyRecordId){
                                    moveCount =  i;
                                    break;
                                }
                            }
                        }
                        final int moveCountClone = moveCount;
                        blood_scroll_chart_empty.post(new Runnable() {
                            @Override
                            public void run() {
                                blood_scroll_chart_empty.scrollTo(moveCountClone * perWidthByPixel, 0);
                            }
                        });
                        triggerNodeEmpty(missionBloodSugarEmptyRecordId);
                    }
                }
            }
        });
        blood_line_chart_empty.reDraw(0,Color.parseColor("#4DD363"),lineDataEntity);
    }

    void initEmptyView(){
        // Same listener setup as initRandomView, using the empty lists and type code 0.
        blood_scroll_chart_empty.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });
        blood_scroll_chart_empty.setOnScrollStateChangedListener(new HorizontalScrollViewWithListener.ScrollViewListener() {
            @Override
            public void onStop(int x) {
                handleEmptyStop(x);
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
                //加载新数据
                if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
                    // Left swipe loads the recent empty records only when none exist yet.
                    if (bloodSugarDetailActivity.originEmptyRecordList.size() == 0) {
                        bloodSugarTrendHandler.loadMore(0,-1,-1);
                    }
                } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
                    if (bloodSugarDetailActivity.originEmptyRecordList.size() == 0) {
                        bloodSugarTrendHandler.loadMore(0,-1,-1);
                    } else {
                        int x = blood_scroll_chart_empty.getScrollX();
                        int firstFocusIndex = getEmptyFocusPointIndex(x);
                        LineChart.XPointOffet currentXPotint = xPointOffetEmptyList.get(firstFocusIndex);
                        long currentIndexId = -2;
                        if (currentXPotint != null) {
                            currentIndexId = (Long) currentXPotint.sourceObj;
                        }
                        // Index 0 is taken as the earliest loaded record; type 0 with recordType 2
                        // requests the records before it.
                        BloodSugarRecordInfo bsr = bloodSugarDetailActivity.originEmptyRecordList.get(0);
                        if (currentIndexId == bsr.missionBloodSugarRecordId) {
                            bloodSugarTrendHandler.loadMore(0,2,currentIndexId);
                        }
                    }
                }
                return false;
            }
        });
        blood_scroll_chart_empty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    void handleEmptyStop(int x){
        // Guard against an empty origin list, as in handleRandomStop; the focus index below then
        // comes from the empty chart's offsets.
        if (bloodSugarDetailActivity.originEmptyRecordList.size() == 0)
            return;
        int firstFocusIndex = getEmptyFocusPointIndex(x);
        LineChart.XPointOffet currentXPotint = xPointOffetEmptyList.get(firstFocusIndex);
        if (currentXPotint != null) {
            int perWidthByPixel = LineChart.getPerWidth(getContext());
            blood_scroll_chart_empty.smoothScrollTo(firstFocusIndex * perWidthByPixel, 0);
            triggerNodeEmpty((Long) currentXPotint.sourceObj);
        }
    }

    /**
     * Rounds x to the nearest point index and clamps it to the last offset. With a per-point width
     * of 100, x = 249 gives 2 with remainder 49, which stays 2; x = 250 gives remainder 50, which
     * rounds up to 3.
     */
    int getRandomFocusPointIndex(int x)
    {
        int perWidthByPixel = LineChart.getPerWidth(getContext());
        int firstFocusIndex = x / perWidthByPixel;
        int shift = x % perWidthByPixel;
        if (shift >= (perWidthByPixel / 2))
            firstFocusIndex += 1;
        // Keeps the index in range when the scroll goes past the last point; with an empty offset
        // list this yields -1.
        if (firstFocusIndex >= xPointOffetRandomList.size())
            firstFocusIndex = xPointOffetRandomList.size() - 1;
        return firstFocusIndex;
    }

    int getEmptyFocusPointIndex(int x)
    {
        // Same rounding and clamp as getRandomFocusPointIndex, applied to the empty chart's
        // offsets.
        int perWidthByPixel = LineChart.getPerWidth(getContext());
        int firstFocusIndex = x / perWidthByPixel;
        int shift = x % perWidthByPixel;
        if (shift >= (perWidthByPixel / 2))
            firstFocusIndex += 1;
        if (firstFocusIndex >= xPointOffetEmptyList.size())
            firstFocusIndex = xPointOffetEmptyList.size() - 1;
        return firstFocusIndex;
    }

    /**
     * Shows one empty record in the labels: -1 picks the last record of the origin list, and any
     * other id is found by a linear search.
     */
    void triggerNodeEmpty(long id)
    {
        // Repeats for the focused id are skipped to avoid redundant label updates, but -1 always
        // goes through so the last record is looked up again.
        if (id == currentFocusDataItemEmptyId && id != -1){
            return;
        }
        currentFocusDataItemEmptyId = id;

        BloodSugarRecordInfo bloodSugarRecordInfo = null;
        if (currentFocusDataItemEmptyId == -1 && bloodSugarDetailActivity.originEmptyRecordList.size() > 0) {
            bloodSugarRecordInfo = bloodSugarDetailActivity.originEmptyRecordList.get( bloodSugarDetailActivity.originEmptyRecordList.size() - 1);
        } else {
            // An id not present in the origin list leaves bloodSugarRecordInfo null, and then the
            // labels keep their current contents.
            for (BloodSugarRecordInfo bsr : bloodSugarDetailActivity.originEmptyRecordList){
                if (bsr.missionBloodSugarRecordId == currentFocusDataItemEmptyId){
                    bloodSugarRecordInfo = bsr;
                    break;
                }
            }
        }

        if (bloodSugarRecordInfo != null){
            // The value is shown in black when LogicUtil judges it normal for the empty check, and
            // red otherwise.
            if (LogicUtil.isBloodSugarEmptyNormal(bloodSugarRecordInfo.bloodSugarValue)){
                tv_empty_measure_value.setTextColor(Color.BLACK);
            }else{
                tv_empty_measure_value.setTextColor(Color.RED);
            }
            tv_empty_measure_value.setText(String.valueOf(bloodSugarRecordInfo.bloodSugarValue));
            try {
                String dt = bloodSugarRecordInfo.createTime;
                // Expects createTime in the form YYYY-MM-DD hh:mm, giving MM-DD and hh:mm; a null
                // or differently shaped string throws and is ignored, leaving the old date and
                // time next to the new value.
                String date = dt.split(" ")[0].split("-")[1]+"-"+dt.split(" ")[0].split("-")[2];
                String time = dt.split(" ")[1].split(":")[0]+":"+dt.split(" ")[1].split(":")[1];
                tv_empty_date.setText(date);
                tv_empty_time.setText(time);
            }catch (Exception ex){}
        }

    }


    /**
     * Same flow as bindDataViewRandom, for the 2hour records and their scroll view.
     */
    void bindDataView2Hour(){
        List<LineChart.DrawValue> sourcelist = formatSourceDatalist(bloodSugar2HourList);
        LineChart.LineDataEntity lineDataEntity = new LineChart.LineDataEntity();
        lineDataEntity.circelType = 1;
        lineDataEntity.drawValueList = sourcelist;
        blood_line_chart_2hour.setTag(true);
        blood_line_chart_2hour.setOnDrawListener(new LineChart.OnDrawListener() {
            @Override
            public void drawFinished(int widthByPixel, final int perWidthByPixel) {
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                if (widthByPixel < screenWidth)
                    widthByPixel = screenWidth;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthByPixel, blood_line_chart_2hour.getHeight());
                blood_line_chart_2hour.setLayoutParams(params);
                boolean isManual = (Boolean) blood_line_chart_2hour.getTag();
                if (isManual) {
                    // Cleared on the first draw callback, so relayouts caused by setLayoutParams
                    // do not scroll the chart again.
                    blood_line_chart_2hour.setTag(false);
                    xPointOffet2HourList = blood_line_chart_2hour.getXPointOffetList();
                    if (xPointOffet2HourList.size() > 0) {
                        int moveCount = xPointOffet2HourList.size()-1;
                        if (missionBloodSugar2HourRecordId > 0 ) {
                            for (int i = 0; i < xPointOffet2HourList.size(); i++) {
                                if ((Long) xPointOffet2HourList.get(i).sourceObj == missionBloodSugar2HourRecordId){
                                    moveCount =  i;
                                    break;
                                }
                            }
                        }
                        final int moveCountClone = moveCount;
                        blood_scroll_chart_2hour.post(new Runnable() {
                            @Override
                            public void run() {
                                blood_scroll_chart_2hour.scrollTo(moveCountClone * perWidthByPixel, 0);
                            }
                        });
                        triggerNode2Hour(missionBloodSugar2HourRecordId);
                    }
                }
            }
        });
        blood_line_chart_2hour.reDraw(0,Color.parseColor("#4DD363"),lineDataEntity);
    }

    void init2HourView(){
        // Same listener setup as initRandomView, using the 2hour lists and type code 3.
        blood_scroll_chart_2hour.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });
        blood_scroll_chart_2hour.setOnScrollStateChangedListener(new HorizontalScrollViewWithListener.ScrollViewListener() {
            @Override
            public void onStop(int x) {
                handle2HourStop(x);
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
                //加载新数据
                if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
                    if (bloodSugarDetailActivity.origin2HourRecordList.size() == 0) {
                        bloodSugarTrendHandler.loadMore(3,-1,-1);
                    }
                } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
                    if (bloodSugarDetailActivity.origin2HourRecordList.size() == 0) {
                        bloodSugarTrendHandler.loadMore(3,-1,-1);
                    } else {
                        int x = blood_scroll_chart_2hour.getScrollX();
                        int firstFocusIndex = get2HourFocusPointIndex(x);
                        LineChart.XPointOffet currentXPotint = xPointOffet2HourList.get(firstFocusIndex);
                        long currentIndexId = -2;
                        if (currentXPotint != null) {
                            currentIndexId = (Long) currentXPotint.sourceObj;
                        }
                        BloodSugarRecordInfo bsr = bloodSugarDetailActivity.origin2HourRecordList.get(0);
                        // Asks for 2hour records earlier than the first loaded one, only when the
                        // focused point is that record.
                        if (currentIndexId == bsr.missionBloodSugarRecordId) {
                            bloodSugarTrendHandler.loadMore(3,2,currentIndexId);
                        }
                    }
                }
                return false;
            }
        });
        blood_scroll_chart_2hour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    void handle2HourStop(int x){
        // Guard against an empty origin list; the focus index below comes from the 2hour chart's
        // offsets.
        if (bloodSugarDetailActivity.origin2HourRecordList.size() == 0)
            return;
        int firstFocusIndex = get2HourFocusPointIndex(x);
        LineChart.XPointOffet currentXPotint = xPointOffet2HourList.get(firstFocusIndex);
        if (currentXPotint != null) {
            int perWidthByPixel = LineChart.getPerWidth(getContext());
            blood_scroll_chart_2hour.smoothScrollTo(firstFocusIndex * perWidthByPixel, 0);
            triggerNode2Hour((Long) currentXPotint.sourceObj);
        }
    }

    int get2HourFocusPointIndex(int x)
    {
        // Same rounding and clamp as getRandomFocusPointIndex, applied to the 2hour chart's
        // offsets.
        int perWidthByPixel = LineChart.getPerWidth(getContext());
        int firstFocusIndex = x / perWidthByPixel;
        int shift = x % perWidthByPixel;
        if (shift >= (perWidthByPixel / 2))
            firstFocusIndex += 1;
        if (firstFocusIndex >= xPointOffet2HourList.size())
            firstFocusIndex = xPointOffet2HourList.size() - 1;
        return firstFocusIndex;
    }

    /**
     * Same lookup and label update as triggerNodeEmpty for the 2hour chart.
     */
    void triggerNode2Hour(long id)
    {
        if (id == currentFocusDataItem2HourId && id != -1){
            return;
        }
        currentFocusDataItem2HourId = id;
        BloodSugarRecordInfo bloodSugarRecordInfo = null;
        if (currentFocusDataItem2HourId == -1 && bloodSugarDetailActivity.origin2HourRecordList.size() > 0) {
            bloodSugarRecordInfo = bloodSugarDetailActivity.origin2HourRecordList.get( bloodSugarDetailActivity.origin2HourRecordList.size() - 1);
        } else {
            for (BloodSugarRecordInfo bsr : bloodSugarDetailActivity.origin2HourRecordList){
                if (bsr.missionBloodSugarRecordId == currentFocusDataItem2HourId){
                    bloodSugarRecordInfo = bsr;
                    break;
                }
            }
        }
        if (bloodSugarRecordInfo != null){
            // The 2hour value is judged with the after-meal check rather than the empty one.
            if (LogicUtil.isBloodSugarAfterMealNormal(bloodSugarRecordInfo.bloodSugarValue)){
                tv_2hour_measure_value.setTextColor(Color.BLACK);
            }else{
                tv_2hour_measure_value.setTextColor(Color.RED);
            }
            tv_2hour_measure_value.setText(String.valueOf(bloodSugarRecordInfo.bloodSugarValue));
            try {
                String dt = bloodSugarRecordInfo.createTime;
                String date = dt.split(" ")[0].split("-")[1]+"-"+dt.split(" ")[0].split("-")[2];
                String time = dt.split(" ")[1].split(":")[0]+":"+dt.split(" ")[1].split(":")[1];
                tv_2hour_date.setText(date);
                tv_2hour_time.setText(time);
            }catch (Exception ex){}
        }
    }

    //触发结点随机
    void triggerNodeRandom(long id)
    {
        // Same duplicate-id rule as triggerNodeEmpty: a repeated id other than -1 returns at once.
        if (id == currentFocusDataItemRandomId && id != -1){
            return;
        }
        currentFocusDataItemRandomId = id;
        BloodSugarRecordInfo bloodSugarRecordInfo = null;
        if (currentFocusDataItemRandomId == -1 && bloodSugarDetailActivity.originRandomRecordList.size() > 0) {
            bloodSugarRecordInfo = bloodSugarDetailActivity.originRandomRecordList.get( bloodSugarDetailActivity.originRandomRecordList.size() - 1);
        } else {
            for (BloodSugarRecordInfo bsr : bloodSugarDetailActivity.originRandomRecordList){
                if (bsr.missionBloodSugarRecordId == currentFocusDataItemRandomId){
                    bloodSugarRecordInfo = bsr;
                    break;
                }
            }
        }
        if (bloodSugarRecordInfo != null){
            // Random readings use LogicUtil's random check to pick black or red.
            if (LogicUtil.isBloodSugarRandomNormal(bloodSugarRecordInfo.bloodSugarValue)){
                tv_random_measure_value.setTextColor(Color.BLACK);
            }else{
                tv_random_measure_value.setTextColor(Color.RED);
            }
            tv_random_measure_value.setText(String.valueOf(bloodSugarRecordInfo.bloodSugarValue));
            try {
                String dt = bloodSugarRecordInfo.createTime;
                String date = dt.split(" ")[0].split("-")[1]+"-"+dt.split(" ")[0].split("-")[2];
                String time = dt.split(" ")[1].split(":")[0]+":"+dt.split(" ")[1].split(":")[1];
                tv_random_date.setText(date);
                tv_random_time.setText(time);
            }catch (Exception ex){}
        }
    }


    /**
     * Adds three placeholder points before and three after the data, in the given list itself.
     * Each pass inserts at index i and appends, so [a, b] becomes [p, p, p, a, b, p, p, p], where
     * all six entries are one object with value -1, empty text and sourceObj 111L. A null input
     * gives a list of only the six placeholders.
     */
    List<LineChart.DrawValue> formatSourceDatalist(List<LineChart.DrawValue> sourceList){
        if (sourceList == null)
            sourceList = new ArrayList<>();
        for (int i=0; i < 3;i++){
            LineChart.DrawValue<Long> dv = new LineChart.DrawValue<Long>();
            dv.value = -1;
            dv.text = "";
            dv.sourceObj = 111L;
            // Inserting at i, rather than at 0, keeps the earlier placeholders in front while the
            // data shifts right.
            sourceList.add(i, dv);
            sourceList.add(dv);
        }
        return sourceList;
    }

    /**
     * Last status passed to toggleView(int); -1 until set, which leaves the root visible.
     */
    int activeStatus=-1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A status that arrived while hidden is applied when the fragment is shown again.
        if (!hidden) {
            toggleView(activeStatus);
        }
    }

    public void toggleView(int status) {
        // The status is stored before the checks, so a call made while hidden or before the view
        // exists takes effect later through onHiddenChanged or onCreateView.
        activeStatus = status;
        if (isHidden() || rootView == null)
            return;
        switch (status) {
            // Status 0 hides the whole fragment view; any other value shows it.
            case 0:
                rootView.setVisibility(View.GONE);
                break;
            default:
                rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reapplies the stored status; onCreateView calls this so a status set before the view existed
     * is applied.
     */
    void toggleView(){
        toggleView(activeStatus);
    }

    /**
     * type selects the chart (0, 3 or 4); recordDirection -1 rebuilds from the recent records and
     * 2 rebuilds after earlier ones were loaded; any other direction does nothing.
     */
    public void handleRecordList(int type, int recordDirection){
        switch (recordDirection){
            case -1:
                handleGetRecentlyData(type);
                break;
            case 2:
                handleGetLeftData(type);
                break;
        }
    }

    /**
     * Rebuilds one chart's points from the activity's current list while keeping the focused
     * record, so the chart returns to the same point after earlier records are added.
     */
    private void handleGetLeftData(int type) {
        switch (type){
            case 0:
                bloodSugarEmptyList.clear();
                for (BloodSugarRecordInfo br: bloodSugarDetailActivity.originEmptyRecordList){
                    LineChart.DrawValue<Long> drawValue = new LineChart.DrawValue<>();
                    drawValue.text = br.createTime;
                    // Values are stored as tenths in an int, so 5.67 becomes 56, with the fraction
                    // beyond one decimal dropped.
                    drawValue.value = (int)(br.bloodSugarValue * 10);
                    drawValue.sourceObj = br.missionBloodSugarRecordId;
                    bloodSugarEmptyList.add(drawValue);
                }

                // The focused id becomes the record to scroll to after the redraw.
                missionBloodSugarEmptyRecordId = currentFocusDataItemEmptyId;
                // The focus is reset to -1 so the triggerNode call in drawFinished is not skipped
                // as a repeat of the same id and the labels are refilled.
                currentFocusDataItemEmptyId = -1;
                bindDataViewEmpty();
                break;
            case 3:
                bloodSugar2HourList.clear();
                for (BloodSugarRecordInfo br: bloodSugarDetailActivity.origin2HourRecordList){
                    LineChart.DrawValue<Long> drawValue = new LineChart.DrawValue<>();
                    drawValue.text = br.createTime;
                    drawValue.value = (int)(br.bloodSugarValue * 10);
                    drawValue.sourceObj = br.missionBloodSugarRecordId;
                    bloodSugar2HourList.add(drawValue);
                }
                missionBloodSugar2HourRecordId = currentFocusDataItem2HourId;
                currentFocusDataItem2HourId = -1;
                bindDataView2Hour();
                break;
            case 4:
                bloodSugarRandomList.clear();
                for (BloodSugarRecordInfo br: bloodSugarDetailActivity.originRandomRecordList){
                    LineChart.DrawValue<Long> drawValue = new LineChart.DrawValue<>();
                    drawValue.text = br.createTime;
                    drawValue.value = (int)(br.bloodSugarValue * 10);
                    drawValue.sourceObj = br.missionBloodSugarRecordId;
                    bloodSugarRandomList.add(drawValue);
                }
                missionBloodSugarRandomRecordId = currentFocusDataItemRandomId;
                currentFocusDataItemRandomId = -1;
                bindDataViewRandom();
                break;
        }
    }

    /**
     * Rebuilds one chart from scratch and targets the last record of its origin list for the next
     * draw.
     */
    private void handleGetRecentlyData(int type) {
        switch (type){
            case 0:
                // The old offsets are cleared together with the points, so scroll-to-index lookups
                // find nothing until the new draw supplies offsets.
                xPointOffetEmptyList.clear();
                bloodSugarEmptyList.clear();
                for (BloodSugarRecordInfo br: bloodSugarDetailActivity.originEmptyRecordList){
                    LineChart.DrawValue<Long> drawValue = new LineChart.DrawValue<>();
                    drawValue.text = br.createTime;
                    drawValue.value = (int)(br.bloodSugarValue * 10);
                    drawValue.sourceObj = br.missionBloodSugarRecordId;
                    bloodSugarEmptyList.add(drawValue);
                }
                // With an empty origin list the previous target id is kept; the draw callback then
                // does no scroll or focus, because no offsets exist.
                if (bloodSugarDetailActivity.originEmptyRecordList.size() > 0) {
                    missionBloodSugarEmptyRecordId = bloodSugarDetailActivity.originEmptyRecordList.get(bloodSugarDetailActivity.originEmptyRecordList.size() - 1).missionBloodSugarRecordId;
                }
                bindDataViewEmpty();
                break;
            case 3:
                xPointOffet2HourList.clear();
                bloodSugar2HourList.clear();
                for (BloodSugarRecordInfo br: bloodSugarDetailActivity.origin2HourRecordList){
                    LineChart.DrawValue<Long> drawValue = new LineChart.DrawValue<>();
                    drawValue.text = br.createTime;
                    drawValue.value = (int)(br.bloodSugarValue * 10);
                    drawValue.sourceObj = br.missionBloodSugarRecordId;
                    bloodSugar2HourList.add(drawValue);
                }
                if (bloodSugarDetailActivity.origin2HourRecordList.size() > 0) {
                    missionBloodSugar2HourRecordId = bloodSugarDetailActivity.origin2HourRecordList.get(bloodSugarDetailActivity.origin2HourRecordList.size() - 1).missionBloodSugarRecordId;
                }
                bindDataView2Hour();
                break;
            case 4:
                xPointOffetRandomList.clear();
                bloodSugarRandomList.clear();
                for (BloodSugarRecordInfo br: bloodSugarDetailActivity.originRandomRecordList){
                    LineChart.DrawValue<Long> drawValue = new LineChart.DrawValue<>();
                    drawValue.text = br.createTime;
                    drawValue.value = (int)(br.bloodSugarValue * 10);
                    drawValue.sourceObj = br.missionBloodSugarRecordId;
                    bloodSugarRandomList.add(drawValue);
                }
                if (bloodSugarDetailActivity.originRandomRecordList.size() > 0) {
                    missionBloodSugarRandomRecordId = bloodSugarDetailActivity.originRandomRecordList.get(bloodSugarDetailActivity.originRandomRecordList.size() - 1).missionBloodSugarRecordId;
                }
                bindDataViewRandom();
                break;
        }
    }


    /**
     * Implemented by the host context. Shown calls pass recordType -1 with recordId -1 to request
     * recent records, or 2 with the first loaded record's id to request earlier ones.
     */
    public interface BloodSugarTrendHandler{
        void loadMore(int type, int recordType, long recordId);
    }
}
