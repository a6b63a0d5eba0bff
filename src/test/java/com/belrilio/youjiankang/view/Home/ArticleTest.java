/*
 * Opens two health articles from the home tab. Each loads from the test server's article pages and
 * shows the share toast. The first opens in WebActivity. There a non-web link is handed to another
 * app and the page stays open. The second, reached after a trip to 我家 and back, opens in
 * ShareH5Activity.
 */
package com.belrilio.youjiankang.view.Home;

import android.webkit.WebView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06 read and share a health article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends BackendTest {
    private final Host host = new Host();

    @Test
    public void homeArticleOpensInTheAppAndShares() {
        login("13700137000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        host.tapText("在家测血压的正确姿势");
        assertTrue(host.settle() instanceof WebActivity);
        // The expected URL is built from server.url(), so the page must come from the test
        // backend: server.url() + "article/2.html".
        assertEquals(server.url() + "article/2.html", shadowOf((WebView) host.view("web_content")).getLastLoadedUrl());
        host.tap("iv_title_right");
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        // a link that is no web page goes to another app, and the page stays
        WebView web = (WebView) host.view("web_content");
        // A true result from shouldOverrideUrlLoading means the WebView does not load "tel:10086"
        // itself. The next assertion checks that no other screen replaced the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertTrue(host.settle() instanceof WebActivity);

        host.tap("iv_title_left");
        host.settle();
        host.tapText("我家");
        host.settle();
        host.back();
        host.tapText("体检报告怎么看");
        // The second article opens in a different activity class from the first, so both share
        // buttons are covered.
        assertTrue(host.settle() instanceof ShareH5Activity);
        assertEquals(server.url() + "article/3.html", shadowOf((WebView) host.view("web_content")).getLastLoadedUrl());
        host.tap("iv_title_right");
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }
}
