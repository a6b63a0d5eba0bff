/*
 * Shows a city-selection web page inside a WebView and picks the test or production address from
 * BaseApplication.isDebug. onCreate sets the web layout and binds the views, then initView does
 * the rest. initView shows a loading dialog, configures the WebView with a client and a progress
 * callback, loads the page and sets the title; the dialog is hidden once progress reaches 100. The
 * title-bar icon and the system back key share the same logic: they step back through the
 * WebView's history and finish the screen only when there is no earlier page.
 */
package com.belrilio.youjiankang.view.ExaminationGuide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * 选择城市的页面
 */
public class CheckCityActivity extends BaseActivity {
    @Bind(R.id.web_content)
    WebView web_content;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_h5);
        // Binding must come after setContentView, because the views are looked up by id in the
        // inflated layout.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        String url;
        // The debug flag picks the test or production host; both addresses point to the same
        // city.html path.
        if (BaseApplication.isDebug) {
            url = "https://app-test.h5.example/yuyue/city.html";
        } else {
            url = "https://app.h5.example/yuyue/city.html";
        }
        // The dialog opened here is closed only by onProgressChanged when progress reaches 100.
        showLightDialog();
        //左上角点击回退当前h5的上一页
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canGoBack is true once the user has followed a link inside the page, so the icon
                // returns to the previous page rather than leaving the screen.
                if (web_content.canGoBack()) {
                    web_content.goBack();
                } else {
                    finishThis();
                }
            }
        });

        //webView的初始化及事件设置
        WebSettings settings = web_content.getSettings();

        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setJavaScriptEnabled(true);

        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //非http的链接交给系统处理
                if (!TextUtils.isEmpty(url)) {
                    // Any url without the "http" prefix, such as tel:123 or a custom scheme, is
                    // sent to the system as a browsable ACTION_VIEW intent; "https" also passes
                    // this prefix test and stays in the WebView.
                    if (!url.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                } else {
                    // An empty or null url is swallowed: returning true tells the WebView the load
                    // was handled, so nothing is loaded.
                    return true;
                }
                // Returning false lets the WebView load http and https links itself.
                return false;
            }
        });

        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, and only the final value closes the loading dialog.
                if (newProgress == 100) {
                    hideLightDialog();
                }
            }
        });
        // Both clients are set before this call, so the first load already reports its progress to
        // the callback above.
        web_content.loadUrl(url);

        tv_title_center.setText("体检预约");
    }

    /**
     * 重写回退键，
     * 网页能回退时先回退网页，否则关闭页面
     */
    @Override
    public void onBackPressed() {
        // The back key follows the same rule as the title-bar icon, so both leave the screen only
        // when the WebView has no history.
        if (web_content.canGoBack()) {
            web_content.goBack();
        } else {
            finishThis();
        }
    }
}
