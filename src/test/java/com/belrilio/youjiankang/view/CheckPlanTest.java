/*
 * Robolectric tests that walk through the check-up plan screens against the backend inherited from
 * BackendTest, plus one test that calls the plan controllers directly. The UI tests share one
 * path: onTheMainTabs logs a phone in and launches MainActivity, designPlan goes from the home
 * tab's plan entry through NewCheckPlanStartActivity into CheckDesignActivity, and
 * answerQuestionnaire lets the questionnaire's redirect open CheckPlanActivity. A user with an
 * unfinished plan gets a disabled start button, as the first test checks, and each test logs in
 * its own phone number. Completing or cancelling a plan is checked by the start button being
 * enabled again.
 */
package com.belrilio.youjiankang.view;

import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanInfoController;
import com.belrilio.youjiankang.controller.health.ReportController;
import com.belrilio.youjiankang.controller.health.ReportGlobalController;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanInfo;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Check.CheckDesignActivity;
import com.belrilio.youjiankang.view.Check.CheckItemExplainActivity;
import com.belrilio.youjiankang.view.Check.ChooseReportForPlan;
import com.belrilio.youjiankang.view.Check.CheckPlanActivity;
import com.belrilio.youjiankang.view.Check.NewCheckPlanStartActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Report.NewPhotoReportActivity;
import com.belrilio.youjiankang.view.Report.PhotoReportDetailForPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J35 design a check-up plan and J36 view, complete or cancel it, from the home tab's "体检定制". */
@RunWith(RobolectricTestRunner.class)
public class CheckPlanTest extends BackendTest {
    /**
     * Holds the activity state for this test; the static helpers take a Host parameter instead of
     * reading this field, so they can be called without an instance.
     */
    private final Host host = new Host();

    /** Logs the phone's user in and opens the main tabs. */
    static void onTheMainTabs(Host host, String phone) {
        login(phone);
        // The launch is asserted to reach MainActivity only after the login status is saved and
        // the stored version name is set to the running app's version, so both happen before
        // launch.
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
    }

    private void tap(String id) {
        // Settling after each tap lets the caller's next assertion see the activity or view state
        // that the tap produced.
        host.tap(id);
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
        // web_content is the questionnaire's WebView; settle lets the navigation that follow
        // triggers finish before callers check the top activity.
        host.follow("web_content");
        host.settle();
    }

    /** From the home tab to the plan page of a new plan for the user. */
    static void designPlan(Host host) throws IOException {
        // The home tab's entry opens NewCheckPlanStartActivity, as the first test asserts, and
        // bt_start there leads on to the questionnaire.
        host.tap("ll_projectExplain");
        host.settle();
        host.tap("bt_start");
        host.settle();
        assertTrue(host.current() instanceof CheckDesignActivity);
        // After this returns, callers expect CheckPlanActivity on top, showing the new plan.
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

        // Back to the home tab and into the entry again: now that the user has a plan, the start
        // page shows bt_start disabled next to the already-have-a-plan note.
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
        // Tapping an item name in the plan opens its explanation page, and going back returns to
        // the plan for the steps that follow.
        host.tapText("血常规");
        host.settle();
        assertTrue(host.current() instanceof CheckItemExplainActivity);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("血常规", "了解有无贫血、感染等", "白细胞计数")));
        host.back();
        host.settle();

        tap("btn_complete_plan");
        assertTrue(host.current() instanceof ChooseReportForPlan);
        // Drains the toasts shown so far, so the next newToasts call returns only the prompt
        // caused by confirming with no report chosen.
        host.newToasts();
        tap("tv_title_right");
        assertEquals(Arrays.asList("请选择体检计划对应的体检报告"), host.newToasts());
        tap("iv_title_left");

        // Cancelling asks for confirmation first. After it the app returns to MainActivity, and
        // the start button is enabled again because the user no longer has a plan.
        tap("btn_cancel_plan");
        host.tapText("是");
        host.settle();
        assertTrue(host.newToasts().contains("取消计划成功"));
        assertTrue(host.current() instanceof MainActivity);
        tap("ll_projectExplain");
        assertTrue(host.view("bt_start").isEnabled());
    }

    @Test
    public void completeThePlanWithAPhotoReport() throws Exception {
        onTheMainTabs(host, "13600136001");
        designPlan(host);
        tap("btn_complete_plan");
        host.tapText("拍报告");
        host.settle();
        assertTrue(host.current() instanceof NewPhotoReportActivity);
        ((TextView) host.view("et_institution")).setText("社区医院");
        tap("ll_exam_time");
        // Confirming the date wheel at the date it opens on is rejected with a toast: the exam
        // date must be later than the plan's date, so the wheels are then turned to today.
        host.tapText("确定");
        host.settle();
        assertTrue(host.newToasts().contains("体检时间需大于体检计划时间"));
        tap("ll_exam_time");
        Calendar today = Calendar.getInstance();
        host.turn("wheel_year", today.get(Calendar.YEAR) + "年");
        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1, the label "1月".
        host.turn("wheel_month", today.get(Calendar.MONTH) + 1 + "月");
        host.turn("wheel_day", today.get(Calendar.DAY_OF_MONTH) + "日");
        host.tapText("确定");
        host.settle();
        tap("ll_select_img");
        host.tapText("拍照");
        host.settle();
        // A small file in the app's cache directory is written and returned by answer as the
        // result of the photo request the app started.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.jpg");
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        host.answer(photo);
        host.settle();
        // Saving the report for the plan opens the plan's report detail. Going back lands on
        // MainActivity with bt_start enabled, which shows that saving ended the plan.
        tap("tv_save");
        assertTrue(host.current() instanceof PhotoReportDetailForPlanActivity);
        assertTrue(texts().toString(), texts().contains("体检机构:社区医院"));

        host.back();
        host.settle();
        assertTrue(host.current() instanceof MainActivity);
        tap("ll_projectExplain");
        assertTrue(host.view("bt_start").isEnabled());
    }

    /**
     * A plan follows the questionnaire's answers; completing it as ChooseReportForPlan does (3109,
     * status 1, the chosen report) links the report, and an ended plan can't change again.
     */
    @Test
    public void completingLinksTheChosenReportOnce() throws IOException {
        login("13800138000");
        // The questionnaire page on the test server is requested directly with a profile in its
        // query (sex=0, born 1960, 160 cm, 70 kg, waist 90).
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "ne/index.html?tk=" + UserInfoManager.shareInstance().getToken()
                + "&ownerid=&sex=0&birthday=1960-1-1&height=160&weight=70&waistline=90&hasmarried=1&hasgivenbirth=1").openConnection();
        // Redirects are not followed so that the Location header, which carries the new plan's id,
        // can be read.
        c.setInstanceFollowRedirects(false);
        // replaceAll drops everything up to and including checkPlanId=, so a Location ending in
        // checkPlanId=42 parses to 42; if the header lacks that key, parseLong throws.
        long planId = Long.parseLong(c.getHeaderField("Location").replaceAll(".*checkPlanId=", ""));
        // A one-slot array that the result handler fills with the reply; send waits on it and
        // reuses it for each request.
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("customerName", "张三");
        params.put("familyMemberUserId", "");
        // Request 1817 adds a report by customer name. Request 1805 then lists the user's reports,
        // and the name is removed first so that the list request carries only familyMemberUserId.
        send(new ReportController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1817, params);
        params.remove("customerName");
        send(new ReportGlobalController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1805, params);
        // The first listed report's archive id is the one the plan is completed with and is later
        // expected back from the plan.
        long archiveId = ((PersonalReport) holder[0].Data).reportList.get(0).healthArchiveId;

        CheckPlanInfoController plans = new CheckPlanInfoController(RuntimeEnvironment.getApplication(), resultHandler(holder));
        params.clear();
        params.put("checkPlanId", planId);
        params.put("status", 1);
        params.put("healthArchiveIdList", new ArrayList<>(Arrays.asList(archiveId)));
        // Completes the plan as ChooseReportForPlan does; 2401 then reads the plan back by its id.
        send(plans, holder, 3109, params);
        Map<String, Object> byId = new HashMap<>();
        byId.put("checkPlanId", planId);
        send(plans, holder, 2401, byId);
        CheckPlanInfo info = (CheckPlanInfo) holder[0].Data;
        assertEquals(CheckPlanInfo.STATUS_COMPLETE, info.status);
        assertEquals(archiveId, info.healthArchiveList.get(0).healthArchiveId);
        assertEquals("一般检查、血液检查、血脂检查、心电图、妇科检查、乳腺检查", info.getCheckGroupNames());
        assertEquals("体重相关检查", info.specialCheckGroupList.get(0).checkGroupName);
        // The risk text starts with the BMI from the query's profile: 70 kg / (1.60 m)² ≈ 27.34,
        // shown as 27.3.
        assertTrue(info.risk, info.risk.startsWith("体重指数 27.3"));

        // A second 3109 on the plan, which has now ended, must fail with a description saying so.
        params.put("status", 2);
        // Cleared so that waitFor waits for this reply instead of returning at once on the
        // previous one.
        holder[0] = null;
        plans.sendMessage(3109, params);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        assertEquals("该体检计划已结束", holder[0].Description);
    }
}
