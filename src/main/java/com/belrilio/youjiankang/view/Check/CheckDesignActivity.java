/*
 * Hosts the check-design web page in a WebView and passes the family member's profile in the query
 * string. onCreate chooses the production or test host and builds the URL from the member id and
 * FamilyManager data. Only then does it bind views and call initView, which loads that URL. Page
 * navigations are intercepted: a checkPlanId parameter opens CheckPlanActivity for that plan, a
 * URL containing quit closes the screen, and non-http schemes are handed to other apps. The back
 * key walks the page history before offering an exit confirmation.
 */
package com.belrilio.youjiankang.view.Check;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;

/**
 * 体检定制 H5 页面
 */
public class CheckDesignActivity extends BaseActivity {
    @Bind(R.id.web_content)
    WebView web_content;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    /**
     * Production base. onCreate replaces it with the test host when BaseApplication.isDebug is
     * set, then overwrites it with the full URL including the query.
     */
    private String url = BaseApplication.server("https://app.h5.healthapp.example/") + "ne/index.html?";

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (BaseApplication.isDebug){
            url = BaseApplication.server("https://app-test.h5.healthapp.example/") + "ne/index.html?";
        }

        setContentView(R.layout.activity_web_h5);

        userId = getIntent().getStringExtra("familyMemberUserId");
        // A missing member id becomes an empty string, so the ownerid parameter and the
        // FamilyManager lookups still receive a value.
        if (userId == null) {
            userId = "";
        }

        StringBuilder urlBuffer = new StringBuilder(url);

        urlBuffer.append("tk=").append(UserInfoManager.shareInstance().getToken());
        urlBuffer.append("&ownerid=").append(userId);
        urlBuffer.append("&sex=").append(FamilyManager.shareInstance().getMemberSexById(userId));
        // The second arguments are fallbacks handed to FamilyManager: 1980-1-1, 170, 50 and 70 for
        // birthday, height, weight and waistline.
        urlBuffer.append("&birthday=").append(FamilyManager.shareInstance().getMemberBirthday(userId,"1980-1-1"));
        urlBuffer.append("&height=").append(FamilyManager.shareInstance().getMemberHeight(userId,170));
        urlBuffer.append("&weight=").append(FamilyManager.shareInstance().getMemberWeight(userId,50));
        urlBuffer.append("&waistline=").append(FamilyManager.shareInstance().getMemberWaistline(userId,70));
        // Booleans are sent as 1 or 0, e.g. a married member without children gives
        // hasmarried=1&hasgivenbirth=0.
        urlBuffer.append("&hasmarried=").append(FamilyManager.shareInstance().hasMemberMarried(userId)?1:0);
        urlBuffer.append("&hasgivenbirth=").append(FamilyManager.shareInstance().hasMemberGiveBirth(userId)?1:0);

        int jobcode = FamilyManager.shareInstance().getMemberJobCode(userId);
        // The jobcode parameter is left out entirely when the code is zero or negative.
        if (jobcode > 0) {
           urlBuffer.append("&jobcode=").append(FamilyManager.shareInstance().getMemberJobCode(userId));
        }

        // The URL must be complete before initView runs, because initView loads it.
        url = urlBuffer.toString();

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        // The progress dialog stays up until onProgressChanged reports 100.
        showLightDialog();
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });
        tv_title_center.setText("体检定制");

        WebSettings webSettings = web_content.getSettings();
        // With caching off, each load fetches the page anew; JavaScript is enabled so the page's
        // scripts run.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL. It stays true for
                // empty URLs and custom schemes, so the WebView never tries to load them itself.
                boolean result = true;

                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        result = false;

                        if (url.contains("checkPlanId=")) {
                            sendCustomBroadcast("FILTER_PLAN_CHANGE");
                            // Takes everything after checkPlanId= as the id, e.g.
                            // ...?checkPlanId=42 gives 42. The broadcast is sent before the plan
                            // screen opens and this screen finishes.
                            long planId = Long.parseLong(url.substring(url.indexOf("checkPlanId=") + "checkPlanId=".length()));
                            Intent intent = new Intent(CheckDesignActivity.this, CheckPlanActivity.class);
                            intent.putExtra("familyMemberUserId", userId);
                            intent.putExtra("checkPlanId", planId);
                            startActivity(intent);
                            finish();
                        }

                        // This check is independent of the plan check, so any http URL containing
                        // quit also closes the screen.
                        if (url.contains("quit")) {
                            finishThis();
                        }

                    } else {
                        //表示为用户自定义协议
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // If no app can open the scheme, the exception is caught and the page
                        // stays as it is.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app handles this scheme; stay on the page.
                        }

                    }

                }
                return result;
            }
        });
        web_content.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full completion hides the dialog.
                if (newProgress == 100) {
                    hideLightDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });

        web_content.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; the exit prompt appears only when there is no
        // earlier page.
        if (web_content.canGoBack()) {
            web_content.goBack();
        }else {
            showExitDlg();
        }
    }

    private void showExitDlg() {
        // finishThis runs only if the user confirms; otherwise the page stays open.
        showConfirmDialog("您确定要退出体检定制吗？", new CustomDialog.OnDialogListener() {
            @Override
            public void OnDialogConfirmListener() {
                CheckDesignActivity.this.finishThis();
            }
        });
    }
}
