/*
 * Shows a web article whose URL, title and id arrive as Intent extras, and lets the user share it.
 * initView sets up the title bar, enables JavaScript and loads the page without the cache. Each
 * time a page finishes loading, a track event goes to WebController. The share icon opens a
 * ShareAction panel with a timestamped copy of the URL, and the back key walks the web history
 * before closing the screen.
 */
package com.belrilio.youjiankang.view.Home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.WebController;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShareH5Activity extends BaseActivity implements Handler.Callback {
    @Bind(R.id.web_content)
    WebView web_content;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.iv_title_right)
    ImageView iv_title_right;

    /**
     * Extras from the launching Intent; landingPageUrl is loaded and shared, while title and
     * uniqueId are sent with each track event and title also heads the share.
     */
    private String landingPageUrl;
    private String title;
    private String uniqueId;

    private WebController webController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_h5);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Extras are read once; share() builds its link from landingPageUrl without changing it.
        landingPageUrl = intent.getStringExtra("landingPageUrl");
        uniqueId = intent.getStringExtra("uniqueId");
        title = intent.getStringExtra("title");

        // Replies come back through a Handler on the main thread to handleMessage, which acts on
        // no what code.
        webController = new WebController(this, new Handler(this));

        initView();
    }

    private void initView() {
        iv_title_right.setImageResource(R.mipmap.share_icon);
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText(
                "文章详情");

        // JavaScript is enabled for the loaded page; returning false in the WebViewClient below
        // keeps every navigation inside this WebView.
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回false，意味着请求过程里，不管有多少次的跳转请求（即新的请求地址），均交给webView自己处理，这也是此方法的默认处理
                return false;
            }


        });

        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 once per finished page, so following links inside the
                // article sends further track events.
                if (newProgress == 100) {
                    // 加载网页完毕
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String str_curDate = dateFormat.format(curDate);

                    Map<String, Object> trackParams = new HashMap<String, Object>();
                    trackParams.put("eventCode", 2);
                    trackParams.put("title", title);
                    trackParams.put("trackTime", str_curDate);
                    trackParams.put("uniqueId", uniqueId);
                    // The user info must already be present, since userSn is read from it on every
                    // finished page.
                    trackParams.put("userSn", UserInfoManager.shareInstance().getUserInfo().userSn);
                    webController.sendMessage(BaseController.WHAT_WEB_TRACK, trackParams);
                }
            }
        });

        // LOAD_NO_CACHE makes each load fetch the page from the network.
        web_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_content.loadUrl(landingPageUrl);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView; only at the first page does it
        // close the screen.
        if (web_content.canGoBack()) {
            web_content.goBack();
        } else {
            finishThis();
        }
    }

    private void share() {
        // These five targets are the only choices the share panel offers.
        SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };

        String shareUrl;
        // The current time in milliseconds is appended as t, joined with & when the URL already
        // has a query and with ? otherwise, so each share produces a different link.
        if(landingPageUrl.contains("?")){
            shareUrl = landingPageUrl + "&t=" + new Date().getTime();
        }else{
            shareUrl = landingPageUrl + "?t=" + new Date().getTime();
        }

        // open() shows the share panel; the listener toasts success, failure or cancel for
        // whichever target the user picks.
        new ShareAction(this).setDisplayList(displayList)
                .withTitle(title)
                .withText("优健康，你的健康管理专家。")
                .withTargetUrl(shareUrl)
                .withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.logo)))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        showShortToast("分享成功！");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        showShortToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        showShortToast("分享取消");
                    }
                }).open();
    }

    private void handeleCallBack(Message msg) {

    }
}
