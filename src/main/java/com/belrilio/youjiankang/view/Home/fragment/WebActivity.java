/*
 * Shows a web page in a WebView, with a back arrow and, for one caller, a share button. onCreate
 * reads the url, title and caller code from the intent, binds the views and hands off to initView.
 * initView sets the title bar by caller, configures the WebView, shows a loading dialog and queues
 * the page load. Links that start with http stay in the WebView, and other schemes go to the
 * system. The back arrow and the back key both step through the WebView history before closing the
 * screen.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Date;

public class WebActivity extends BaseActivity {
    /**
     * These are caller codes read from the byte extra "from", and initView picks the title and the
     * right-hand icon from them.
     */
    public final static byte FROM_CHECK_GUIDE = 0x01;
    public final static byte FROM_HEALTH_MSG = 0x02;
    public final static byte FROM_RISK_ASSESSMENT = 0x03;

    @Bind(R.id.web_content)
    WebView web_content;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.iv_title_right)
    ImageView iv_title_right;

    /**
     * This is set only from a non-empty url extra. The WebView loads it, and share builds its link
     * from it.
     */
    private String url;
    /**
     * The title extra is shown as the screen title for risk-assessment callers and is used as the
     * share title.
     */
    private String mTitle;

    private byte from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_h5);
        String _url = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        getIntent().getStringExtra("uniqueId");
        // Without a from extra, the default 0xff (-1 as a byte) matches no case in initView, so
        // the title is not set and the right icon keeps its layout state.
        from = getIntent().getByteExtra("from", (byte)0xff);

        if(!TextUtils.isEmpty(_url)){
            this.url = _url;
        }

        // Binding after setContentView lets the lookups find the inflated views, and initView
        // relies on the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web_content.canGoBack()) {
                    web_content.goBack();// 返回前一个页面
                }else{
                    finishThis();
                }
            }
        });

        switch (from){
            case FROM_HEALTH_MSG:
                setTitle("文章详情");
                iv_title_right.setVisibility(View.GONE);
                break;
            case FROM_RISK_ASSESSMENT:
                setTitle(mTitle);
                iv_title_right.setVisibility(View.GONE);
                break;
            // Only this caller gets the share icon and its click handler, so share() can be
            // reached only from check-guide pages.
            case FROM_CHECK_GUIDE:
                setTitle("文章详情");
                iv_title_right.setVisibility(View.VISIBLE);
                iv_title_right.setImageResource(R.mipmap.share_icon);

                iv_title_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
                break;
        }
        WebSettings webSettings = web_content.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setJavaScriptEnabled(true);//打开JavaScript

        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself, and true means the app
                // has handled it. An empty url returns true, so nothing loads.
                boolean result = true;
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        result = false;
                    } else {
                        // A link that does not start with http, such as a tel: link, is offered to
                        // any app that can view it. If no app can, the error is only logged, and
                        // the WebView stays on the current page because true is returned.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        intent.setComponent(null);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            }
        });

        web_content.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This pairs with showLightDialog before the load: the dialog closes once progress
                // reports 100.
                if (newProgress == 100) {
                    hideLightDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // post puts the load on the view's message queue, so loadUrl runs after onCreate has
        // returned rather than inside it.
        showLightDialog();
        web_content.post(new Runnable() {
            @Override
            public void run() {
                web_content.loadUrl(url);
            }
        });
    }

    //分享
    private void share(){
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };

        // Appends the current time in milliseconds as "t": ".../a" becomes ".../a?t=<now>" and
        // ".../a?x=1" becomes ".../a?x=1&t=<now>". A local copy is changed, so every share starts
        // from the original url.
        String shareUrl = url;
        if(shareUrl.contains("?")){
            shareUrl += ("&t=" + (new Date()).getTime());
        }else{
            long time = (new Date()).getTime();
            shareUrl += ("?t=" + time);
        }

        // Opens the share panel with the page title, a fixed slogan, the timestamped link and the
        // app logo as the image. The callback only reports success, failure or cancel with a
        // toast.
        new ShareAction(WebActivity.this).setDisplayList(displaylist)
                .withTitle(mTitle)
                .withText("优健康，你的健康管理专家。")
                .withTargetUrl(shareUrl)
                .withMedia(new UMImage(WebActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.logo)))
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView history and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_content.canGoBack()) {
            web_content.goBack();// 返回前一个页面
            return true;
        }
        // With no history left, the screen closes through finishThis. false is returned here and
        // for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThis();
        }
        return false;
    }
}
