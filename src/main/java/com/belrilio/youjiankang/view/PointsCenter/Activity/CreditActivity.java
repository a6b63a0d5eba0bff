/*
 * Opens the points mall web page after one backend round trip. onCreate sets up the WebView and
 * asks PointMarketController for the login data; handleMessage turns a successful reply into the
 * auto-login address and loads it. The title-bar colours come from the optional extras, and the
 * page title replaces the screen title once the page reports one. Back, from the key or the title
 * button, steps through the WebView history before closing. Calls from the page arrive on
 * MallBridge and are relayed to the static creditsListener.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.PointMarketController;
import com.belrilio.youjiankang.domain.remote.DuiBaInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Points mall page. The signed auto-login parameters come from the backend (1404 getDuibaInfo);
 * the mall page built from them is shown in a WebView. The mall's calls to the app (login, copy a
 * code, refresh the balance) go to the static creditsListener set by the opener. The "navColor"
 * and "titleColor" extras colour the title bar and its text.
 */
public class CreditActivity extends BaseActivity implements Handler.Callback {

    private static final String AUTO_LOGIN_URL = "https://activity.m.duiba.com.cn/autoLogin/autologin";

    /**
     * Static, so one listener serves every instance; while it is null the bridge calls do nothing.
     */
    public static CreditsListener creditsListener;

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    private WebView web_credit;
    private PointMarketController pointMarketController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        setTitle("积分商城");
        TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        if (!TextUtils.isEmpty(navColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or a colour name, and throws
            // IllegalArgumentException for any other text.
            findViewById(R.id.rl_credit_title).setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            tv_title_left.setTextColor(Color.parseColor(titleColor));
            ((TextView) findViewById(R.id.tv_title_center)).setTextColor(Color.parseColor(titleColor));
        }
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        web_credit = (WebView) findViewById(R.id.web_credit);
        web_credit.getSettings().setJavaScriptEnabled(true);
        // Scripts on the loaded page reach MallBridge under the name duiba_app.
        web_credit.addJavascriptInterface(new MallBridge(), "duiba_app");
        web_credit.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load http and https addresses itself; returning
            // true for a null or non-http address means nothing is loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mall pages stay in this WebView; other schemes are dropped.
                return url == null || !url.startsWith("http");
            }
        });
        web_credit.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // Empty titles are skipped, so the screen title set in onCreate stays until
                    // the page names itself.
                    setTitle(title);
                }
            }
        });

        pointMarketController = new PointMarketController(this, new Handler(this));
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        // A null redirect is put in the request parameters; a redirect in the reply, when there is
        // one, is what gets appended to the address.
        params.put("redirect", null);
        pointMarketController.sendMessage(BaseController.WHAT_GET_DUIBA_INFO, params);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == BaseController.WHAT_GET_DUIBA_INFO) {
            hideLightDialog();
            BaseController.RequestResult result = ((BaseController.MessageObjectEntity) msg.obj).Result;
            // Either failure flag, or a null payload, leads to the toast with the result's
            // description.
            DuiBaInfo info = result.RequestSuccess && result.LogicSuccess ? (DuiBaInfo) result.Data : null;
            if (info != null) {
                // appendQueryParameter encodes each value, so reserved characters in the sign or
                // the other values stay intact; for example uid 42 and credits 100 give a query
                // starting uid=42&credits=100.
                Uri.Builder builder = Uri.parse(AUTO_LOGIN_URL).buildUpon()
                        .appendQueryParameter("uid", info.uid)
                        .appendQueryParameter("credits", info.credits)
                        .appendQueryParameter("appKey", info.appKey)
                        .appendQueryParameter("timestamp", info.timestamp)
                        .appendQueryParameter("sign", info.sign);
                // redirect is optional and is left out of the address when empty.
                if (!TextUtils.isEmpty(info.redirect)) {
                    builder.appendQueryParameter("redirect", info.redirect);
                }
                web_credit.loadUrl(builder.build().toString());
            } else {
                showShortToast(result.Description);
            }
        }
        return false;
    }

    private void goBack() {
        if (web_credit.canGoBack()) {
            web_credit.goBack();
        } else {
            finishThis();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here in every case, so the activity closes only through goBack once the
        // WebView has no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the mall page makes into the app. They arrive off the main thread and are passed on
     * there.
     */
    public class MallBridge {
        @JavascriptInterface
        public void login() {
            // getUrl is read inside the posted runnable, so it gives the address current when the
            // runnable runs rather than when the page made the call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLoginClick(web_credit, web_credit.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(web_credit, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(web_credit, credits);
                    }
                }
            });
        }
    }
}
