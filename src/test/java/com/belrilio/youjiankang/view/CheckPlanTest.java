package com.belrilio.youjiankang.view;

import android.webkit.WebView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Check.CheckDesignActivity;
import com.belrilio.youjiankang.view.Check.CheckItemExplainActivity;
import com.belrilio.youjiankang.view.Check.ChooseReportForPlan;
import com.belrilio.youjiankang.view.Check.CheckPlanActivity;
import com.belrilio.youjiankang.view.Check.NewCheckPlanStartActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35 design a check-up plan and J36 view, complete or cancel it, from the home tab's "体检定制". */
@RunWith(RobolectricTestRunner.class)
public class CheckPlanTest extends BackendTest {
    private final Host host = new Host();

    /** Logs the phone's user in and opens the main tabs. */
    static void onTheMainTabs(Host host, String phone) {
        login(phone);
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
    }

    private void tap(String id) {
        host.view(id).performClick();
        host.settle();
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    /**
     * The browser's part of the questionnaire page, which WebView doesn't load here: the page's
     * address is fetched and the address it moves on to is handed to the app's WebViewClient.
     */
    static void answerQuestionnaire(Host host) throws IOException {
        WebView web = (WebView) host.view("web_content");
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
        host.settle();
    }

    /** From the home tab to the plan page of a new plan for the user. */
    static void designPlan(Host host) throws IOException {
        host.view("ll_projectExplain").performClick();
        host.settle();
        host.view("bt_start").performClick();
        host.settle();
        assertTrue(host.current() instanceof CheckDesignActivity);
        answerQuestionnaire(host);
    }

    @Test
    public void designAPlanForMyselfThenStartIsDisabled() throws IOException {
        onTheMainTabs(host, "13500135000");
        designPlan(host);
        assertTrue(host.current() instanceof CheckPlanActivity);
        List<String> texts = texts();
        // the app's defaults for a profile without them: a man born 1980, 170 cm, 50 kg
        assertTrue(texts.toString(), texts.contains("建议体检内容:一般检查、血液检查、血脂检查、心电图、前列腺检查"));
        assertTrue(texts.toString(), texts.contains("前列腺彩超"));

        tap("iv_title_left");
        tap("ll_projectExplain");
        assertTrue(host.current() instanceof NewCheckPlanStartActivity);
        assertFalse(host.view("bt_start").isEnabled());
        assertTrue(texts().toString(), texts().contains("我已有体检计划，暂不可定制"));
    }

    @Test
    public void viewAnItemThenCompletingNeedsAReportAndCancelEndsThePlan() throws IOException {
        onTheMainTabs(host, "13600136000");
        designPlan(host);
        host.tapText("血常规");
        host.settle();
        assertTrue(host.current() instanceof CheckItemExplainActivity);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("血常规", "了解有无贫血、感染等", "白细胞计数")));
        host.back();
        host.settle();

        tap("btn_complete_plan");
        assertTrue(host.current() instanceof ChooseReportForPlan);
        host.newToasts();
        tap("tv_title_right");
        assertEquals(Arrays.asList("请选择体检计划对应的体检报告"), host.newToasts());
        tap("iv_title_left");

        tap("btn_cancel_plan");
        host.tapText("是");
        host.settle();
        assertTrue(host.newToasts().contains("取消计划成功"));
        assertTrue(host.current() instanceof MainActivity);
        tap("ll_projectExplain");
        assertTrue(host.view("bt_start").isEnabled());
    }
}
