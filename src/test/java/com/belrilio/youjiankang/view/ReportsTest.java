package com.belrilio.youjiankang.view;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportAuthActivity;
import com.belrilio.youjiankang.view.Report.NewReportListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report jobs from the home tab's "查报告" (the replacement's seed holds 张三's reports for 13800138000). */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends BackendTest {
    private final Host host = new Host();

    @Before
    public void onTheReportList() {
        login("13800138000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
        tap("ll_query_report");
        assertTrue(host.current() instanceof NewReportListActivity);
    }

    private void tap(String id) {
        host.view(id).performClick();
        host.settle();
    }

    private void type(String id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    /** Adds 张三's reports at an institution by name, as a new user does from the empty list. */
    private void addByName() {
        tap("tv_add_new_report");
        tap("ll_select_organisation");
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(com.belrilio.youjiankang.R.id.tv_confirm).performClick();
        type("edit_name", "张三");
        tap("bt_next");
    }

    @Test
    public void addReportsByNameThenByCardNumberAndPassword() {
        tap("tv_add_new_report");
        assertTrue(host.current() instanceof NewExamReportActivity);
        tap("bt_next");
        assertEquals("请选择体检结构。", ShadowToast.getTextOfLatestToast());
        host.view("iv_title_left").performClick();
        host.settle();

        addByName();
        assertTrue(host.current() instanceof NewReportListActivity);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("城西健康管理中心") && texts.contains("2026-03-12"));
        assertTrue(texts.toString(), texts.contains("市第一医院体检科"));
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
