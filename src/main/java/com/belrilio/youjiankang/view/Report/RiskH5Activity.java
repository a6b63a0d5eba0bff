/*
 * Shows a risk-prediction web page in a WebView, picking the page from the "category" extra and
 * the debug flag, and passing a health archive id as the aid query parameter. onCreate builds the
 * base url, wires the title bar and both WebView clients, then shows a loading dialog and asks
 * RiskH5Controller for the report list. The reply comes back through handleMessage, which loads
 * the page with the first report's id if there is one. The right title button opens
 * MemberListActivity for a result, and a returned id reloads the page and clears its back history.
 */
package com.belrilio.youjiankang.view.Report;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.RiskH5Controller;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.view.Home.MemberListActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RiskH5Activity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Request code for MemberListActivity; onActivityResult acts on it only when the result is
     * RESULT_OK.
     */
    public static final int REQUEST_GET_REPORT = 100;
    /**
     * Null until initUrl runs in onCreate, so url must not be built before then.
     */
    public String URL_HEAD;
    public final static String CATEGORY_DM = "dm";
    public final static String CATEGORY_HEART = "heart";

    /**
     * Page address without a query, e.g. base host + "dm" + ".html"; both the first load and the
     * chosen-report reload append "?aid=" to this value, so parameters never pile up.
     */
    private String url;
    /**
     * Read from the "category" extra; if the extra is absent, the concatenation in initUrl yields
     * "null.html".
     */
    private String url_category;
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.web_content)
    WebView webContent;

    private RiskH5Controller riskH5Controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_h5);
        ButterKnife.bind(this);

        url_category = getIntent().getStringExtra("category");
        // Handler(this) is created on the main thread in onCreate, so controller replies reach
        // handleMessage on the main thread.
        riskH5Controller = new RiskH5Controller(this, new Handler(this));

        // initUrl must come before getMyReportList, because handleReportList builds its address
        // from url.
        initUrl();
        initView();
        getMyReportList();
    }

    private void initUrl() {
        if (BaseApplication.isDebug) {
            URL_HEAD = "https://app-test.h5.healthapp.example/";
        } else {
            URL_HEAD = "https://app.h5.healthapp.example/";
        }

        url = URL_HEAD + url_category + ".html";
    }

    private void initView() {
        ivTitleLeft.setOnClickListener(this);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("选取报告");
        tvTitleRight.setOnClickListener(this);
        tvTitleCenter.setText("风险预测");

        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        return false;
                    } else {
                        // 非 http 链接交给系统处理
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return true;
            }
        });
        webContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the loading dialog from getMyReportList once the page is fully loaded;
                // handleReportList hides it as well, so it can be hidden twice.
                if (newProgress == 100) {
                    hideLightDialog();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only when nothing is left does it call
        // finishThis.
        if (keyCode == KeyEvent.KEYCODE_BACK && webContent.canGoBack()) {
            webContent.goBack();// 返回前一个页面
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThis();
            return false;
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;

            case R.id.tv_title_right:
                // Marks the request with FROM_RISK_WEB so the member list knows to return a
                // healthArchiveId.
                Intent intent = new Intent(this, MemberListActivity.class);
                intent.putExtra("from", MemberListActivity.FROM_RISK_WEB);
                startActivityForResult(intent, REQUEST_GET_REPORT);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_REPORT:
                    // -1 is the default when the result carries no id, and then the page is left
                    // as it is; e.g. id 42 loads url + "?aid=42".
                    final long healthArchiveId = data.getLongExtra("healthArchiveId", -1);
                    if (healthArchiveId != -1) {
                        final String newUrl = url + "?aid=" + healthArchiveId;

                        webContent.loadUrl(newUrl);
                        // 清除之前的url历史
                        webContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 500 ms after loadUrl; once history is cleared canGoBack is
                                // false, so back in onKeyDown closes the activity instead of
                                // returning to an earlier report page.
                                webContent.clearHistory();
                            }
                        }, 500);
                    }

                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTLIST:
                handleReportList(msg);
                break;
        }

        return false;
    }

    /**
     * Loads the page whether or not the request worked. On request and logic success with a
     * non-empty list, the first report's healthArchiveId becomes aid; otherwise aid stays 0 and
     * the bare url loads. E.g. a first id of 17 gives base + category + ".html?aid=17". An id of 0
     * is treated like having no report.
     */
    private void handleReportList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        long aid = 0;
        StringBuilder stringBuilder = new StringBuilder(url);
        if (result.RequestSuccess && result.LogicSuccess) {
            PersonalReport personalReport = (PersonalReport) result.Data;
            if (personalReport != null && personalReport.reportList != null && personalReport.reportList.size() > 0) {
                aid = personalReport.reportList.get(0).healthArchiveId;
            }
        }

        if (aid != 0) {
            stringBuilder.append("?aid=").append(aid);
        }

        // This local hides the url field, which stays without a query.
        String url = stringBuilder.toString();

        webContent.loadUrl(url);
    }

    public void getMyReportList()
    {
        // Dialog is hidden in handleReportList or when the page reaches full progress.
        showLightDialog();
        Map<String,Object> map = new HashMap<String,Object>();
        // An empty familyMemberUserId is sent with the report-list request.
        map.put("familyMemberUserId","");
        riskH5Controller.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, map);
    }
}
