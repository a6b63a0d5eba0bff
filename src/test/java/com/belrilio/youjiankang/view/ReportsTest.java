/*
 * Covers the report features reached from the home tab's report list. Before each test, the
 * backend is restarted and 13800138000 is logged in with no reports added. addReports then adds
 * them through ReportController as the entry screen would. myReport reads the user's report list
 * straight from the backend, so the tests can check hidden, deleted and private states apart from
 * the UI. The tests read reports, hide and delete them, compare two reports and open trends,
 * upload a photo report, open a member's private report with a code, look reports up by ID card,
 * and add reports through the entry screens.
 */
package com.belrilio.youjiankang.view;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportController;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Certification.CertificationNoticeActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.PersonalCenter.FeedBackActivity;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;
import com.belrilio.youjiankang.view.Report.ChartTargetTrendActivity;
import com.belrilio.youjiankang.view.Report.GeneralSummary2Activity;
import com.belrilio.youjiankang.view.Report.GeneralSummary2TrendActivity;
import com.belrilio.youjiankang.view.Report.GeneralSummaryActivity;
import com.belrilio.youjiankang.view.Report.HealthGoodActivity;
import com.belrilio.youjiankang.view.Report.ModifyReportListActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportAuthActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportByIDCardActivity;
import com.belrilio.youjiankang.view.Report.NewPhotoReportActivity;
import com.belrilio.youjiankang.view.Report.NewReportListActivity;
import com.belrilio.youjiankang.view.Report.PhotoReportDetailActivity;
import com.belrilio.youjiankang.view.Report.ReportDetailActivity;
import com.belrilio.youjiankang.view.Report.ReportItemActivity;
import com.belrilio.youjiankang.view.Report.ReportItemExplanationActivity;
import com.belrilio.youjiankang.view.Report.ReportTrendActivity;
import com.belrilio.youjiankang.view.Report.ShowItemTextActivity;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.Report.TextTargetTrendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report jobs from the home tab's "查报告" (the replacement's seed holds 张三's reports for 13800138000). */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends BackendTest {
    private final Host host = new Host();

    /** Each test starts from a new backend, where 张三 (13800138000) has added no report yet. */
    @Before
    public void loggedIn() {
        // The backend is stopped and started again before the login, so the login and seed data
        // belong to the fresh backend.
        stopBackend();
        startBackend();
        login("13800138000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
    }

    /**
     * This helper launches by itself, so a test must not launch before calling it.
     */
    private void openReportList() {
        assertTrue(host.launch() instanceof MainActivity);
        tap("ll_query_report");
        assertTrue(host.current() instanceof NewReportListActivity);
    }

    /** Adds 张三's reports as the entry screen does: by name (1817), then the card one by number and password (1818). */
    private static void addReports() {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        ReportController controller = new ReportController(RuntimeEnvironment.getApplication(), resultHandler(holder));
        // One map is reused for both requests. Request 1818 therefore also carries
        // familyMemberUserId and customerName from 1817, on top of reportId, password and
        // healthCompanyCode.
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", "");
        params.put("customerName", "张三");
        // send is given the holder, so the reply lands where resultHandler stores it.
        send(controller, holder, 1817, params);
        params.put("reportId", "A20241008");
        params.put("password", "123456");
        params.put("healthCompanyCode", 20001);
        send(controller, holder, 1818, params);
    }

    private void back() {
        host.back();
        host.settle();
    }

    /**
     * Every helper below settles after acting, so the assertion that follows sees the screen
     * reached.
     */
    private void tapText(String text) {
        host.tapText(text);
        host.settle();
    }

    private void tap(String id) {
        host.tap(id);
        host.settle();
    }

    private void type(String id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }


    @Test
    public void readAReportItsSummaryItemsAndAnIndexExplanation() {
        addReports();
        openReportList();
        tapText("城西健康管理中心");
        assertTrue(host.current() instanceof ReportDetailActivity);
        List<String> texts = texts();
        // Beyond the name and exam number, the detail must show the count "3".
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("体检号:XC2026031201") && texts.contains("3"));
        assertTrue(texts.toString(), texts.contains("血脂") && texts.contains("/2项异常"));
        tapText("异常项");
        assertTrue(host.current() instanceof GeneralSummary2Activity);
        assertTrue(texts().toString(), texts().contains("血脂偏高，三个月后复查血脂。"));
        back();
        // "咨询医生" leads to the row "6.1". Two backs then return to the report detail.
        tapText("咨询医生");
        tapText("6.1");
        assertTrue(host.current() instanceof ShowItemTextActivity);
        assertTrue(texts().contains("6.1"));
        back();
        back();
        tapText("血脂");
        assertTrue(host.current() instanceof ReportItemActivity);
        tapText("总胆固醇");
        assertTrue(host.current() instanceof ReportItemExplanationActivity);
        assertTrue(texts().toString(), texts().contains("血液中各种脂蛋白所含胆固醇的总和。"));

        // the card institution's report is all normal, and has the doctor's summary block
        back();
        back();
        back();
        tapText("城东体检中心（卡号查询）");
        tapText("异常项");
        // Because the card report is all normal, "异常项" opens HealthGoodActivity here instead of
        // GeneralSummary2Activity.
        assertTrue(host.current() instanceof HealthGoodActivity);
        back();
        tapText("总检结论");
        assertTrue(texts().toString(), host.current() instanceof GeneralSummaryActivity && texts().contains("体重指数接近上限"));
    }

    /** Long-presses the list row that shows the text and picks the menu item. */
    private void menu(String row, String item) {
        host.longPressText(row);
        host.settle();
        tapText(item);
    }


    private static PersonalReport.PersonalReportContent myReport(String company) {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", "");
        send(new ReportController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1805, params);
        for (PersonalReport.PersonalReportContent r : ((PersonalReport) holder[0].Data).reportList) {
            if (r.healthCompanyName.equals(company)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void hideThenDeleteAReportWhichThenShowsAsGone() {
        addReports();
        openReportList();
        menu("城西健康管理中心", "他人不可见");
        tapText("确定");
        // The "他人不可见" menu item is expected to store isSecret as 1 on the backend.
        assertEquals(1, myReport("城西健康管理中心").isSecret);

        // The id is kept before the report is deleted. Afterwards myReport returns null, and the
        // id is still needed to open the gone report.
        long id = myReport("城西健康管理中心").healthArchiveId;
        menu("城西健康管理中心", "删除");
        // The dialog text is compared with R.string.confirm_delete itself, so the check is not
        // tied to one wording.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(RuntimeEnvironment.getApplication().getString(com.belrilio.youjiankang.R.string.confirm_delete)));
        tapText("确定");
        assertFalse(texts().contains("城西健康管理中心"));
        assertEquals(null, myReport("城西健康管理中心"));

        // the others deleted elsewhere (another device), then the gone report opened again from a
        // feed card: a notice, the screen closes, and the list reloads empty
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        // Both remaining reports go through request 1810 at position 0, which leaves the list
        // empty on the backend.
        for (String company : new String[]{"市第一医院体检科", "城东体检中心（卡号查询）"}) {
            Map<String, Object> params = new HashMap<>();
            params.put("position", 0);
            params.put("healthArchiveId", myReport(company).healthArchiveId);
            send(new ReportController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1810, params);
        }
        // The extra "from" is stored as a byte through the cast. Without the cast it would be
        // stored as an int extra, which a byte read does not return.
        Intent intent = new Intent(host.current(), ReportDetailActivity.class);
        intent.putExtra("healthArchiveId", id);
        intent.putExtra("familyMemberUserId", "");
        intent.putExtra("from", (byte) 2);
        host.current().startActivity(intent);
        // The notice arrives as a PopupWindow, so until waits for the application's latest popup
        // to show.
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return pop != null && pop.isShowing();
            }
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Host.texts(pop.getContentView()).contains("该体检报告已被删除"));
        // Settling after the notice lets the detail close and the list reload.
        host.settle();
        assertTrue(host.current() instanceof NewReportListActivity);
        assertFalse(texts().toString(), texts().contains("市第一医院体检科"));
    }

    @Test
    public void compareTwoReportsThenOpenAnIndexTrend() {
        addReports();
        openReportList();
        // tv_title_right starts selection. Two reports are picked before comparing.
        tap("tv_title_right");
        tapText("城西健康管理中心");
        tapText("市第一医院体检科");
        tap("bt_comparative");
        assertTrue(host.current() instanceof ReportTrendActivity);
        List<String> texts = texts();
        // The comparison shows 体重指数 as 27.0 in one report and 25.8 in the other. Tapping 27.0
        // opens its chart trend.
        assertTrue(texts.toString(), texts.contains("体重指数") && texts.contains("27.0") && texts.contains("25.8"));
        tapText("27.0");
        assertTrue(host.current() instanceof ChartTargetTrendActivity);
        back();
        tapText("异常项");
        assertTrue(host.current() instanceof GeneralSummary2TrendActivity);
        back();
        ListView rows = (ListView) host.view("lv_report_trend");
        // Selecting the last row scrolls the list so that the row is laid out and "肝脏" can be
        // found and tapped.
        rows.setSelection(rows.getCount() - 1);
        host.settle();
        tapText("肝脏");
        assertTrue(host.current() instanceof TextTargetTrendActivity);
        back();
        // tv_title_right on the trend changes the set compared. Adding the card report brings in
        // its date, "2024年\n10月08日".
        tap("tv_title_right");
        assertTrue(host.current() instanceof ModifyReportListActivity);
        tapText("城东体检中心（卡号查询）");
        tap("bt_sure");
        assertTrue(host.current() instanceof ReportTrendActivity);
        assertTrue(texts().toString(), texts().contains("2024年\n10月08日"));
    }

    @Test
    public void uploadAPhotoReportFromTheHealthCardAndViewIt() throws Exception {
        // No reports are added here. The health card's photo entry is enough for this test.
        assertTrue(host.launch() instanceof MainActivity);
        tapText("健康卡");
        tap("rl_photo_item");
        assertTrue(host.current() instanceof NewPhotoReportActivity);
        tap("tv_save");
        assertEquals("体检机构或医院不能为空", ShadowToast.getTextOfLatestToast());
        type("et_institution", "社区医院");
        tap("ll_exam_time");
        tapText("确定");
        tap("ll_select_img");
        tapText("拍照");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Writes a small file, so an existing file can be returned when the camera request is
        // answered.
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        host.answer(photo);
        host.settle();
        tap("tv_save");
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof MainActivity);

        tap("rl_photo_item");
        tapText("社区医院");
        assertTrue(host.current() instanceof PhotoReportDetailActivity);
        assertTrue(texts().toString(), texts().contains("2014-01-01"));
        GridView photos = (GridView) host.view("gv_imgs");
        // The grid holds exactly one image, the photo saved above. Clicking child 0 opens
        // ShowImgActivity.
        assertEquals(1, photos.getCount());
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(host.current() instanceof ShowImgActivity);
    }

    @Test
    public void openAFamilyMembersPrivateReportWithTheCodeSentToHim() {
        addReports();
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        // Request 1811 with isSecret 1 makes two reports private. The card report stays visible.
        for (String company : new String[]{"城西健康管理中心", "市第一医院体检科"}) {
            Map<String, Object> params = new HashMap<>();
            params.put("healthArchiveId", myReport(company).healthArchiveId);
            params.put("isSecret", 1);
            send(new ReportController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1811, params);
        }
        // No login flag is saved here before launch, unlike the other tests, and launch must still
        // reach MainActivity.
        makeFamily("13800138000", "13900139000");

        assertTrue(host.launch() instanceof MainActivity);
        tapText("我家");
        tapText("8000");
        assertTrue(host.current() instanceof MemberHealthInfoActivity);
        // another private report's code dialog, left: the code then opens the report tapped last
        tapText("市第一医院体检科");
        tapText("确定");
        tap("tv_cancel");
        tapText("城西健康管理中心");
        tapText("确定");
        tapText("发送验证码");
        // The code is sent and then 确定 is tapped with the field empty, which gives the
        // missing-code toast. The code that opens the report is the one issued to 13800138000, the
        // report's owner.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        tapText("确定");
        assertEquals("请输入验证码。", ShadowToast.getTextOfLatestToast());
        type("et_code", server.codeFor("13800138000"));
        tapText("确定");
        assertTrue(host.current() instanceof ReportDetailActivity);
        assertTrue(texts().toString(), texts().contains("体检号:XC2026031201"));
    }

    /** By ID card, as NewExamReportAuthActivity's btn_id_card opens it (a button it keeps hidden in every certification state). */
    @Test
    public void lookUpReportsByIdCardThenCertify() {
        host.launch();
        Intent intent = new Intent(host.current(), NewExamReportByIDCardActivity.class);
        intent.putExtra("familyMemberUserId", "");
        intent.putExtra("lastParamCustomerName", "张三");
        host.current().startActivity(intent);
        host.settle();
        // The two ID numbers differ only in their last character. The one ending in 1 is refused
        // and the one ending in 0 lists the reports.
        type("et_idCard", "110105198503071231");
        tap("btn_sure");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        type("et_idCard", "110105198503071230");
        tap("btn_sure");
        List<String> texts = texts();
        // The lookup lists 城西健康管理中心 with the date 2024-10-08. Tapping it leads to "去认证".
        assertTrue(texts.toString(), texts.contains("城西健康管理中心") && texts.contains("2024-10-08"));
        tapText("城西健康管理中心");
        tapText("去认证");
        assertTrue(host.current() instanceof CertificationNoticeActivity);
    }

    @Test
    public void addReportsByNameThenByCardNumberAndPassword() {
        // No reports are added before this test. Both reports come from the entry screens below.
        openReportList();
        tap("tv_add_new_report");
        assertTrue(host.current() instanceof NewExamReportActivity);
        // With no institution selected, bt_next only shows the toast.
        tap("bt_next");
        assertEquals("请选择体检结构。", ShadowToast.getTextOfLatestToast());
        back();

        // a name the institutions don't know: their message, and feedback prefilled with the name
        tap("tv_add_new_report");
        tap("ll_select_organisation");
        tapText("确定");
        type("edit_name", "李四");
        tap("bt_next");
        tapText("去反馈");
        assertTrue(host.current() instanceof FeedBackActivity);
        // The feedback field is prefilled exactly with the name and the lookup's failure line.
        assertEquals("姓名:李四\n无法查询到体检报告", ((TextView) host.view("et_advice")).getText().toString());
        back();

        tap("tv_add_new_report");
        tap("ll_select_organisation");
        tapText("确定");
        type("edit_name", "张三");
        tap("bt_next");
        assertTrue(host.current() instanceof NewReportListActivity);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("城西健康管理中心") && texts.contains("2026-03-12"));
        assertTrue(texts.toString(), texts.contains("市第一医院体检科"));
        // A lookup by name lists the two named reports but not the card institution's. That one is
        // added by number and password below.
        assertFalse(texts.toString(), texts.contains("城东体检中心（卡号查询）"));

        // the name is known now: the next report goes through the verification choice
        tap("bt_add_new_report");
        assertTrue(host.current() instanceof NewExamReportAuthActivity);
        assertTrue(texts().contains("张三"));
        tap("btn_reportid_pwd");
        type("edit_examnumber", "A20241008");
        type("edit_password", "123456");
        tap("bt_next");
        assertTrue(host.current() instanceof NewReportListActivity);
        assertTrue(texts().toString(), texts().contains("城东体检中心（卡号查询）"));
    }
}
