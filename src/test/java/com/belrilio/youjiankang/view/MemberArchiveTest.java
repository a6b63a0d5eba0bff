/*
 * Checks the archive of a family member as seen from the other phone. First 13800138000 logs in
 * and adds 张三's reports by name through HealthModel, waiting for a reply. The family is then
 * bound, and the test opens the member "8000" from the second tab. It checks that reports are
 * listed, that photo cases and plans show their empty notices, and that the health task tab lists
 * a walking task that is on.
 */
package com.belrilio.youjiankang.view;

import android.widget.TabHost;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.model.HealthModel;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J21 a family member's archive: the member's reports, photo cases, plans and tasks. */
@RunWith(RobolectricTestRunner.class)
public class MemberArchiveTest extends BackendTest {
    private final Host host = new Host();

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    @Test
    public void theMembersReportsPhotoCasesPlansAndTasksAreListed() {
        login("13800138000");
        // The list takes either the first result or the error code. waitFor stops on whichever
        // comes, and this test does not check which one it was.
        final List<Object> reply = new ArrayList<>();
        new HealthModel(RuntimeEnvironment.getApplication()).getReportByName("", "张三", new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                reply.add(result[0]);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                reply.add(errorCode);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !reply.isEmpty();
            }
        });
        // The family is bound after the reports exist, so they belong to the member opened below.
        makeFamily("13800138000", "13800138002");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        host.settle();
        // "8000" is the last four digits of 13800138000, the phone whose reports were added.
        host.tapText("8000");
        host.settle();
        assertTrue(host.current() instanceof MemberHealthInfoActivity);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("城西健康管理中心") && texts.contains("2026-03-12"));
        // The empty notices are matched exactly, including the embedded newline. Here the report
        // notice must be absent while the other two are present.
        assertFalse(texts.toString(), texts.contains("暂时没有体检报告\n点击右上角按钮为Ta上传一份吧"));
        assertTrue(texts.toString(), texts.contains("暂时没有照片病例\n点击右上角按钮为Ta上传一份吧"));
        assertTrue(texts.toString(), texts.contains("暂时没有体检计划\n点击右上角按钮为Ta上传一份吧"));
        host.tapText("健康任务");
        host.settle();
        // texts() is called again after the tab switch, so it reads the task list rather than the
        // earlier snapshot.
        assertTrue(texts().toString(), texts().contains("走路") && texts().contains("已开启"));
    }
}
