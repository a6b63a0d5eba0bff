/*
 * Shows a health examination report header and moves its text lines as the pull-push layout's
 * header shrinks or grows. onCreate binds the views and registers slide callbacks. If the intent
 * carries a healthArchiveId, it shows a loading dialog and asks the controller for the report. The
 * reply comes back through handleMessage, which hides the dialog and schedules a capture of the
 * current layout params and top margins of the name, code and time views. The slide callbacks
 * scale those margins and the reset callback restores them, and both do nothing until the capture
 * has run.
 */
package com.belrilio.youjiankang.view.Report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.RecyclerHeadAdapter;
import com.belrilio.youjiankang.adapter.ReportDetailHeadAdapter.ReportDetailRecyclerAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NewReportDetailController;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullPushLayoutTest;

import java.util.HashMap;
import java.util.Map;

public class NewReportDetail2Activity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.iv_portrait)
    ImageView ivPortrait;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_exam_code)
    TextView tvExamCode;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.bg)
    RelativeLayout bg;

    private NewReportDetailController newReportDetailController;
    private ReportDetailRecyclerAdapter recyclerAdapter;
    private RecyclerHeadAdapter headAdapter;
    private long healthArchiveId;

    /**
     * These params and margins stay null or zero until the runnables posted in getViewData have
     * run. The MarginTop values are the original margins, used both for scaling and for restoring.
     */
    private RelativeLayout.LayoutParams portraitLayoutParams;
    private int portraitSize;
    private RelativeLayout.LayoutParams nameLayoutParams;
    private int nameMarginTop;
    private RelativeLayout.LayoutParams codeLayoutParams;
    private int codeMarginTop;
    private RelativeLayout.LayoutParams timeLayoutParams;
    private int timeMarginTop;


    @Bind(R.id.scroll_layout)
    PullPushLayoutTest scrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report_detail2);
        // Binding has to come before initView, because initView uses ivTitleLeft and scrollLayout.
        ButterKnife.bind(this);

        initView();
        // A Handler built on the main thread with this activity as its callback delivers the
        // controller's replies to handleMessage on that thread.
        newReportDetailController = new NewReportDetailController(this,new Handler(this));
        // -1 is the default when the extra is absent. In that case no request is sent, so
        // getViewData never runs and the margin callbacks stay inert.
        healthArchiveId = getIntent().getLongExtra("healthArchiveId",-1l);
        if(healthArchiveId != -1l){
            Map<String,Object> params = new HashMap<>();
            params.put("healthArchiveId",healthArchiveId);
            showLightDialog();
            newReportDetailController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTINFOBYID, params);
        }
    }

    private void initView(){

        setTitle("体检报告");
        ivTitleLeft.setOnClickListener(this);

        scrollLayout.setOnTouchEventMoveListener(new PullPushLayoutTest.OnTouchEventMoveListener() {

            @Override
            public void onSlideUp(int mOriginalHeaderHeight,int mHeaderHeight) {
                showShortToast("onSlideUp");
                setViewMargin(mOriginalHeaderHeight, mHeaderHeight);
            }

            @Override
            public void onSlideDown(int mOriginalHeaderHeight,int mHeaderHeight) {
                showShortToast("onSlideDown");
                setViewMargin(mOriginalHeaderHeight, mHeaderHeight);
            }

            @Override
            public void onSlide(int alpha) {
            }

            @Override
            public void onReset() {
                // A reset puts the three text views back to their captured margins.
                showShortToast("onReset");
                reSetMargin();
            }
        });
    }

    private void reSetMargin(){
        // This guard returns early until the report reply has triggered getViewData and its posted
        // runnables have filled all three params.
        if (codeLayoutParams == null || nameLayoutParams == null || timeLayoutParams == null) {
            return;
        }
        codeLayoutParams.topMargin = codeMarginTop;
        tvExamCode.setLayoutParams(codeLayoutParams);

        nameLayoutParams.topMargin = nameMarginTop;
        tvName.setLayoutParams(nameLayoutParams);

        timeLayoutParams.topMargin = timeMarginTop;
        tvTime.setLayoutParams(timeLayoutParams);
    }

    private void setViewMargin(int mOriginalHeaderHeight, int mHeaderHeight){
        if (codeLayoutParams == null || nameLayoutParams == null || timeLayoutParams == null) {
            return;
        }
        // The integer expression is evaluated left to right, multiplying before it divides. For
        // example, a margin of 20 with a header of 300 out of an original 600 gives 20*300=6000,
        // then 6000/600=10, then 10*3=30. An original height of 0 would throw ArithmeticException.
        codeLayoutParams.topMargin = codeMarginTop*mHeaderHeight/mOriginalHeaderHeight*3;
        tvExamCode.setLayoutParams(codeLayoutParams);

        nameLayoutParams.topMargin =nameMarginTop*mHeaderHeight/mOriginalHeaderHeight*3;
        tvName.setLayoutParams(nameLayoutParams);

        timeLayoutParams.topMargin =timeMarginTop*mHeaderHeight/mOriginalHeaderHeight*3;
        tvTime.setLayoutParams(timeLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // The title-left icon closes the screen, and any id not listed is ignored.
        switch (v.getId()){
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.iv_status:
                changeStatus();
                break;
            default:
                break;
        }
    }

    private void changeStatus() {
        //待定
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_HEALTH_GETREPORTINFOBYID:
                handleReportInfo(msg);
                break;
        }
        return false;
    }

    private void handleReportInfo(Message msg){
        // The dialog is hidden before the message is inspected, so it closes whether the request
        // succeeded or failed.
        hideLightDialog();
        // msg.obj must be a MessageObjectEntity, and any other type throws ClassCastException
        // here.
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result=messageObjectEntity.Result;
        if(result.LogicSuccess && result.RequestSuccess)
        {
            //网络请求成功，逻辑处理成功
        }
        // getViewData runs whatever the request result was, so the margins are captured even when
        // the request fails.
        getViewData();
    }

    private void getViewData(){

        // View.post queues each runnable on the UI thread after the pending layout. The params
        // read then reflect the inflated layout, and they are written on the same thread that runs
        // the slide callbacks.
        ivPortrait.post(new Runnable() {
            @Override
            public void run() {
                portraitLayoutParams = (RelativeLayout.LayoutParams) ivPortrait.getLayoutParams();
                portraitSize =portraitLayoutParams.width;
            }
        });
        tvName.post(new Runnable() {
            @Override
            public void run() {
                nameLayoutParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                nameMarginTop = nameLayoutParams.topMargin;
            }
        });
        tvExamCode.post(new Runnable() {
            @Override
            public void run() {
                codeLayoutParams = (RelativeLayout.LayoutParams) tvExamCode.getLayoutParams();
                codeMarginTop = codeLayoutParams.topMargin;
            }
        });
        tvTime.post(new Runnable() {
            @Override
            public void run() {
                timeLayoutParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
                timeMarginTop = timeLayoutParams.topMargin;
            }
        });
    }
}
