/*
 * Checks that the health card tab holds one card per family member and that each card shows that
 * member's own data. It first sets up state on the backend as 13800138000: a 2345-step upload and
 * reports added by name for 张三. It then binds the family and launches. On the second card it
 * checks the steps, opens an exam from the abnormal line, and returns to 我家 to see that tab
 * rebuilt.
 */
package com.belrilio.youjiankang.view;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.StepServiceController;
import com.belrilio.youjiankang.controller.health.ReportController;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23 the health card tab holds a card per family member, with the member's own progress. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardsTest extends BackendTest {
    private final Host host = new Host();

    @Test
    public void aMembersCardShowsTheMembersSteps() {
        login("13800138000");
        // This one-element array is filled by resultHandler. It lets the anonymous Callable below
        // read the reply from a final local, and waitFor polls it until the reply is non-null.
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        // The date is formatted from the current time, so the 2345 steps count for today. That is
        // why the card reads "已走2345步".
        params.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("stepCount", 2345);
        // Message 1700 uploads the step count as the step service would. The upload is sent before
        // makeFamily, so it belongs to 13800138000.
        new StepServiceController(RuntimeEnvironment.getApplication(), resultHandler(holder)).sendMessage(1700, params);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        // A fresh map keeps the keys of the step upload out of request 1817.
        params = new HashMap<>();
        params.put("familyMemberUserId", "");
        params.put("customerName", "张三");
        send(new ReportController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1817, params);
        // The family is made only after the steps and reports exist for 13800138000, whose card is
        // then labelled "8000".
        makeFamily("13800138000", "13500135202");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        TabHost tabs = (TabHost) host.current().findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        host.settle();
        // Tab 1 is shown before tab 2, so the 我家 view exists and is then left. The last step
        // relies on this.
        tabs.setCurrentTab(2);
        host.settle();
        ViewPager pager = (ViewPager) host.view("pulltorefreshviewpager_viewpager");
        // The pager has three pages. Index 1 is the member's card, which is checked next.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        host.settle();
        List<String> texts = Host.texts(pager);
        // "8000" is the last four digits of 13800138000, the phone that uploaded the steps.
        assertTrue(texts.toString(), texts.contains("8000"));
        assertTrue(texts.toString(), texts.contains("已走2345步"));
        // the member's abnormal line opens the member's latest exam (城西's, though 市第一医院's came in last)
        host.tapText("异常：体重指数、总胆固醇、甘油三酯、肝脏");
        host.settle();
        assertTrue(Host.texts(host.current().getWindow().getDecorView()).contains("体检号:XC2026031201"));
        host.back();
        host.settle();

        // back on 我家, whose view was destroyed meanwhile, its receiver registers again
        tabs.setCurrentTab(1);
        host.settle();
        // "邀请亲人" is found only if 我家 built its view again on return.
        assertTrue(Host.texts(host.current().getWindow().getDecorView()).contains("邀请亲人"));
    }
}
