/*
 * Shows several health check reports, chosen by archive id, side by side as a trend. A date header
 * row sits above a list of check items, and their horizontal scroll views move together. onCreate
 * reads the ids from the intent, and generateData then uses a BatchRequest to fetch each report
 * not yet cached, plus the item-name transform list while it is empty; responses arrive in
 * handleMessage. When the batch ends, bindNewData renames items, sorts the reports with the newest
 * date first, builds the view models and refreshes the adapter. reportInfoHashMap keeps reports
 * across reloads, and onActivityResult reruns generateData when the chosen set changes or a report
 * is still missing.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportTrendAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportTrendController;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.domain.remote.CheckItemTransform;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Consult.ConsultActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.ReportTrendScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportTrendActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.item_scroll_title)
    ReportTrendScrollView itemScrollTitle;
    @Bind(R.id.lv_report_trend)
    ListView lvReportTrend;
    @Bind(R.id.iv_arrow_left)
    ImageView ivArrowLeft;
    @Bind(R.id.iv_arrow_right)
    ImageView ivArrowRight;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.bt_consult)
    Button btConsult;

    private ReportTrendAdapter reportTrendAdapter;
    private ReportTrendController trendController;
    private BatchRequest batchRequest;
    /**
     * Scroll views kept in step by onScrollChanged. The adapter is given this same list, and
     * bindNewData adds the header scroll view to it.
     */
    private List<ReportTrendScrollView> trendScrollViewList = new ArrayList<>();
    /**
     * The scroll view whose movement drives the others. onScrollChanged skips it so it is not
     * scrolled back onto itself.
     */
    private ReportTrendScrollView currentTouchView;
    /**
     * Pixel width of one report column. It is set in bindNewData and used by the arrow buttons to
     * snap to column boundaries, and it stays 0 until at least two reports have been bound.
     */
    private int itemWidth;

    /**
     * Maps each archive id to its report. A null value means the id was requested but no report
     * has been stored yet, so generateData and onActivityResult treat it as still missing.
     */
    private HashMap<Long, ReportInfo> reportInfoHashMap = new HashMap<>();
    private List<ReportTrendViewModel> viewModelList = new ArrayList<>();
    /**
     * Pairs of original and display names for check items. It is requested only while empty, and
     * filterReportInfo applies it.
     */
    private List<CheckItemTransform> itemTransformList = new ArrayList<>();

    private static final int REQUEST_MODIFY_LIST = 100;
    /**
     * Archive ids currently shown. They come from the intent extra and are replaced by the result
     * of the report-switching screen; if the extra is absent this is null and generateData does
     * nothing.
     */
    private long[] currentArchiveIdArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_trend);
        ButterKnife.bind(this);

        currentArchiveIdArray = getIntent().getLongArrayExtra("healthArchiveIdArray");

        // Handler(this) routes the controller's result messages to handleMessage on this
        // activity's thread.
        trendController = new ReportTrendController(this, new Handler(this));

        // initView must run first so the adapter exists before generateData can reach bindNewData.
        initView();
        generateData();
    }

    /**
     * Collects the ids that have no cached report, marking unseen ones with a null entry, and
     * requests only those. For ids 5 and 7, where 5 is cached and 7 is not, only 7 is fetched. If
     * nothing is missing, it binds straight away without a dialog.
     */
    private void generateData() {
        if(currentArchiveIdArray != null && currentArchiveIdArray.length != 0){
            List<Long> healthArchiveIdList = new ArrayList<>();
            for (long healthArchiveId : currentArchiveIdArray) {
                if (!reportInfoHashMap.containsKey(healthArchiveId)) {
                    reportInfoHashMap.put(healthArchiveId, null);
                    healthArchiveIdList.add(healthArchiveId);
                }else{
                    if(reportInfoHashMap.get(healthArchiveId) == null){
                        healthArchiveIdList.add(healthArchiveId);
                    }
                }
            }

            if(healthArchiveIdList.size() > 0){
                // The dialog shows before the batch, and bindNewData runs once the batch ends.
                // receiveNotify does nothing here.
                batchRequest = new BatchRequest(new OnBatchRequestListener() {
                    @Override
                    public void beforeRequest() {
                        showLightDialog();
                    }

                    @Override
                    public void endRequest() {
                        hideLightDialog();
                        bindNewData();
                    }

                    @Override
                    public void receiveNotify(BaseController.MessageEntity msgEntity) {

                    }
                });

                // The transform list is pushed ahead of the report requests in the same batch, and
                // only while it is still empty.
                if(itemTransformList.size() == 0){
                    batchRequest.pushRequest(trendController, BaseController.WHAT_HEALTH_ITEM_TRANSFORM);
                }

                for (long healthArchiveId : healthArchiveIdList) {
                    Map<String, Object> params = new HashMap<>();
                    // The id goes into the params so that handlerReportInfo can read it back from
                    // the response and use it as the cache key.
                    params.put("healthArchiveId", healthArchiveId);
                    batchRequest.pushRequest(trendController, BaseController.WHAT_HEALTH_GETREPORTINFOBYID, params);
                }

                batchRequest.request();
            }else{
                bindNewData();
            }
        }


    }

    /**
     * Builds the screen from the cached reports of the current ids, skipping ids that have no
     * report. With fewer than two reports it changes nothing.
     */
    private void bindNewData() {
        List<ReportInfo> reportInfoList = new ArrayList<>();
        for (long healthArchiveId : currentArchiveIdArray) {
            ReportInfo reportInfo = reportInfoHashMap.get(healthArchiveId);
            if(reportInfo != null) {
                reportInfoList.add(reportInfo);
            }
        }

        if(reportInfoList.size() > 1) {
            int itemCount = reportInfoList.size();
            // getWidth returns the measured width, so this is 0 if layout has not happened yet.
            int titleWidth = tvDate.getWidth();
            if (reportInfoList.size() > 3) {
                // With more than three reports, three columns fill the screen and the rest scroll.
                // For example, a 1080 px screen with a 180 px date column gives (1080-180)/3 = 300
                // px per column. The left arrow starts hidden because the header starts at its
                // left edge.
                itemWidth = (ScreenUtils.getScreenWidth(this) - titleWidth) / 3;
                ivArrowLeft.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.VISIBLE);
                itemScrollTitle.setScrollEdgeListener(new ReportTrendScrollView.ScrollEdgeListener() {
                    @Override
                    public void toLeftEdge() {
                        // The edge callbacks test the id count rather than the report count, so
                        // the arrows change only while more than three ids are selected.
                        if (currentArchiveIdArray.length > 3) {
                            ivArrowLeft.setVisibility(View.GONE);
                            ivArrowRight.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void toRightEdge() {
                        if (currentArchiveIdArray.length > 3) {
                            ivArrowLeft.setVisibility(View.VISIBLE);
                            ivArrowRight.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void center() {
                        if (currentArchiveIdArray.length > 3) {
                            ivArrowLeft.setVisibility(View.VISIBLE);
                            ivArrowRight.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // With two or three reports every column fits on screen. With the same 1080 and
                // 180 px and two reports, each column is 450 px and no arrows are shown.
                itemWidth = (ScreenUtils.getScreenWidth(this) - titleWidth) / itemCount;
                ivArrowLeft.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.GONE);
            }

            if (itemTransformList.size() > 0) {

                for (ReportInfo reportInfo : reportInfoList) {

                    // local_isFiltered keeps a cached report from being renamed a second time when
                    // it is bound again after a reload. Renaming only happens once the transform
                    // list is non-empty.
                    if(reportInfo.local_isFiltered == false) {
                        filterReportInfo(reportInfo);
                        reportInfo.local_isFiltered = true;
                    }

                }
            }


            // Reverses an ascending string comparison of yyyy-MM-dd dates, so the newest check
            // comes first. A null date is replaced by "" in the report itself and therefore sorts
            // last.
            Collections.sort(reportInfoList, Collections.reverseOrder(new Comparator<ReportInfo>() {
                @Override
                public int compare(ReportInfo lhs, ReportInfo rhs) {
                    if (lhs.healthCheckDate == null) lhs.healthCheckDate = "";
                    if (rhs.healthCheckDate == null) rhs.healthCheckDate = "";

                    return lhs.healthCheckDate.compareTo(rhs.healthCheckDate);
                }
            }));

            List<String> dateList = new ArrayList<>();
            for (ReportInfo reportInfo : reportInfoList) {
                dateList.add(getShowDate(reportInfo.healthCheckDate));
            }
            // The header is emptied before the new date columns are added, so a reload does not
            // append to the old columns.
            itemScrollTitle.clearChildView();

            itemScrollTitle.addDateView(dateList, itemWidth);

            trendScrollViewList.add(itemScrollTitle);

            // The field list is cleared and refilled in place because the adapter holds this same
            // list object. The local list of the same name shadows the field until the copy.
            viewModelList.clear();
            List<ReportTrendViewModel> viewModelList = ReportTrendViewModel.convertToViewModel(ReportTrendViewModel.getReportTrendData(reportInfoList));
            if(viewModelList != null){
                this.viewModelList.addAll(viewModelList);
            }
            reportTrendAdapter.setItemWidth(itemWidth);
            reportTrendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renames each check item to the display name of the first transform entry whose original name
     * matches it exactly. Items with no match keep their name, and a report without content or
     * items is left alone.
     */
    private void filterReportInfo(ReportInfo reportInfo) {
        if (reportInfo != null && reportInfo.healthReportContentObject != null && reportInfo.healthReportContentObject.checkItems != null) {
            for (ReportInfo.CheckItem checkItem : reportInfo.healthReportContentObject.checkItems) {
                for (CheckItemTransform itemTransform : itemTransformList) {
                    if (checkItem.checkItemName.equals(itemTransform.checkItemName)) {
                        checkItem.checkItemName = itemTransform.transformItemName;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns a yyyy-MM-dd string into a two-line label, with the year on the first line and the
     * month and day on the second. Null or unparsable input yields an empty string.
     */
    private String getShowDate(String checkDate){
        String showDate = "";

        if(checkDate == null){
            showDate = "";
        } else {

            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy年\nMM月dd日", Locale.CHINA);

            Date date = null;
            try {
                date = oldFormat.parse(checkDate);
                showDate = newFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return showDate;
    }

    /**
     * Sets up the title bar, sends the five clickable views to onClick, and creates the adapter
     * over viewModelList and trendScrollViewList, which later code fills in place.
     */
    private void initView() {
        setTitle("报告趋势");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("切换报告");

        tvTitleRight.setOnClickListener(this);
        ivTitleLeft.setOnClickListener(this);
        ivArrowLeft.setOnClickListener(this);
        ivArrowRight.setOnClickListener(this);
        btConsult.setOnClickListener(this);


        ReportTrendAdapter.ReportTrendClickHandler clickHandler = new ReportTrendAdapter.ReportTrendClickHandler() {
            @Override
            public void GoToExplain(String itemName) {
                GoToItemExplain(itemName);
            }

            @Override
            public void GoToItemDetail(int position) {
                // The position indexes viewModelList directly. Row 0 opens the general summary
                // trend. Any other row opens a detail screen only when its type is 2 and it has
                // content, showing a chart when all values are numeric and a text view otherwise.
                ReportTrendViewModel reportTrendViewModel = viewModelList.get(position);
                if(position == 0){
                    Intent intent = new Intent(ReportTrendActivity.this, GeneralSummary2TrendActivity.class);
                    intent.putExtra("GeneralSummary2Trend", reportTrendViewModel);
                    startActivity(intent);
                } else {
                    if (reportTrendViewModel.type == 2) {
                            if(reportTrendViewModel.content != null && reportTrendViewModel.content.size() > 0){
                                if(reportTrendViewModel.isAllNum){
                                    Intent intent = new Intent(ReportTrendActivity.this, ChartTargetTrendActivity.class);
                                    intent.putExtra("NumberTrend", reportTrendViewModel);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(ReportTrendActivity.this, TextTargetTrendActivity.class);
                                    intent.putExtra("TextTrend", reportTrendViewModel);
                                    startActivity(intent);
                                }
                            }
                    }
                }
            }
        };
        reportTrendAdapter = new ReportTrendAdapter(this, viewModelList, trendScrollViewList, clickHandler);
        lvReportTrend.setAdapter(reportTrendAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_consult:
                GoToConsult();
                break;
            case R.id.tv_title_right:
                Intent intent = new Intent(this, ModifyReportListActivity.class);
                intent.putExtra("healthArchiveIdArray", currentArchiveIdArray);
                startActivityForResult(intent, REQUEST_MODIFY_LIST);
                break;
            case R.id.iv_arrow_left:
                // Makes the header the driving view so that onScrollChanged moves every other view
                // to match it.
                currentTouchView = itemScrollTitle;
                int scrollLeftX = itemScrollTitle.getScrollX();
                int scrollLeftY = itemScrollTitle.getScrollY();
                // Snaps back to the previous column boundary. At scrollX 450 with 300 px columns,
                // the remainder of 150 gives a target of 300; at exactly 300 it moves a full
                // column to 0.
                int offSetLeft = scrollLeftX % itemWidth;
                if(offSetLeft == 0){
                    itemScrollTitle.smoothScrollTo(scrollLeftX - itemWidth, scrollLeftY);
                }else{
                    itemScrollTitle.smoothScrollTo(scrollLeftX - offSetLeft, scrollLeftY);
                }
                break;
            case R.id.iv_arrow_right:
                currentTouchView = itemScrollTitle;
                int scrollRightX = itemScrollTitle.getScrollX();
                int scrollRightY = itemScrollTitle.getScrollY();
                // Snaps forward to the next boundary. At scrollX 450, the target is 450+300-150 =
                // 600; at exactly 600 it is 900.
                int offSetRight = scrollRightX % itemWidth;
                if(offSetRight == 0){
                    itemScrollTitle.smoothScrollTo(scrollRightX + itemWidth, scrollRightY);
                }else{
                    itemScrollTitle.smoothScrollTo((scrollRightX + itemWidth) - offSetRight, scrollRightY);
                }
                break;

        }
    }

    private void GoToConsult() {
        Intent intent = new Intent(this, ConsultActivity.class);
        // The from extra passes the fixed value 5 to the consult screen.
        intent.putExtra("from", 5);
        startActivity(intent);
    }

    private void GoToItemExplain(String itemName) {
        // Opens the explanation only for a name that is not empty after trimming. The from extra
        // is sent as a byte.
        if(!StringUtil.isTrimEmpty(itemName)){
            Intent intent = new Intent(this,ReportItemExplanationActivity.class);
            intent.putExtra("from",(byte)3);
            intent.putExtra("itemName", itemName);
            startActivity(intent);
        }
    }

    /**
     * Each response updates the stored data before it is passed to batchRequest, so endRequest
     * sees the data when the last response completes the batch. Returning false leaves the message
     * to the Handler's own handling as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_HEALTH_ITEM_TRANSFORM:
                handlerItemTransform(msg);
                batchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_HEALTH_GETREPORTINFOBYID:
                handlerReportInfo(msg);
                batchRequest.pushResponse(msg);
                break;
        }
        return false;
    }

    /**
     * On success, the returned data replaces the transform list. On failure the list keeps its old
     * contents and the description is shown as a toast.
     */
    private void handlerItemTransform(Message msg) {
        BaseController.MessageObjectEntity msgObj = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = msgObj.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            itemTransformList = (List<CheckItemTransform>) result.Data;
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * On success, the report is cached under the id sent in the request params. On failure the
     * entry keeps its null value, so a later generateData requests it again.
     */
    private void handlerReportInfo(Message msg) {
        BaseController.MessageObjectEntity msgObj = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = msgObj.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            ReportInfo reportInfo = (ReportInfo) result.Data;
            long healthArchiveId = (Long) msgObj.Params.get("healthArchiveId");
            reportInfoHashMap.put(healthArchiveId, reportInfo);
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * Mirrors a scroll to every other registered view. When the header moves to x 300, each other
     * scroll view is smooth-scrolled to 300 too.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (ReportTrendScrollView scrollView : trendScrollViewList) {
            if (scrollView != null && currentTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    public void setCurrentTouchView(ReportTrendScrollView currentTouchView) {
        this.currentTouchView = currentTouchView;
    }

    public ReportTrendScrollView getCurrentTouchView() {
        return currentTouchView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_MODIFY_LIST:
                    long[] newArchiveIdArray = data.getLongArrayExtra("healthArchiveIdArray");
                    if(currentArchiveIdArray != null && newArchiveIdArray != null){
                        Arrays.sort(currentArchiveIdArray);
                        Arrays.sort(newArchiveIdArray);

                        boolean isEqual = Arrays.equals(currentArchiveIdArray, newArchiveIdArray);
                        if(isEqual == false){
                            currentArchiveIdArray = newArchiveIdArray;
                            generateData();
                        } else {
                            boolean isNull = false;
                            for (long healthArchiveId : currentArchiveIdArray) {
                                if (reportInfoHashMap.get(healthArchiveId) == null) {
                                    isNull = true;
                                    break;
                                }
                            }
                            if(isNull){
                                generateData();
                            }
                        }
                    }
                    break;
            }
        }
    }
}
