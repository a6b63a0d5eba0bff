/*
 * Checks what each main tab shows for a logged-in user who has walked 4321 steps today. The
 * @Before step logs in and uploads the steps, waits for the upload's reply and only then launches,
 * so every tab can read the count. The home test reads the launched screen. The other two tests
 * switch tabs through showTab and read the whole window.
 */
package com.belrilio.youjiankang.view;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.StepServiceController;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J05 the home tab; the 我家 and 健康卡 tabs on opening. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends BackendTest {
    private final Host host = new Host();

    /** A logged-in user who walked 4321 steps today (uploaded as StepService does). */
    @Before
    public void loggedInUserWhoWalked() {
        login("13300133000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());

        // This one-element holder lets the anonymous Callable see the reply that resultHandler
        // stores, even though a local captured by an inner class must stay final.
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("stepCount", 4321);
        // Message 1700 carries today's date and 4321 steps. Every test below expects that number.
        new StepServiceController(RuntimeEnvironment.getApplication(), resultHandler(holder)).sendMessage(1700, params);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        // Launch comes only after the upload has a reply. Launching earlier could render tabs from
        // before the upload.
        assertTrue(host.launch() instanceof MainActivity);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    private void showTab(int index) {
        TabHost tabs = (TabHost) host.current().findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps the indicators apart from the TabWidget: switch as a tap would
        tabs.setCurrentTab(index);
        host.settle();
    }

    @Test
    public void homeShowsTheUsersTasksArticlesAndBanners() {
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("走路6000步"));
        assertTrue(texts.toString(), texts.contains("已走4321步"));
        assertTrue(texts.toString(), texts.contains("每天走多少步最健康"));
        // The banner pager "asvp" is expected to hold exactly two pages.
        assertEquals(2, ((ViewPager) host.view("asvp")).getAdapter().getCount());
    }

    @Test
    public void familyTabShowsMyStepCardAndAsksForProfile() {
        showTab(1);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("我"));
        assertTrue(texts.toString(), texts.contains("邀请亲人"));
        assertTrue(texts.toString(), texts.contains("已走 4321 步"));
        // The latest dialog must still be showing, and it must offer "去设置". Merely having been
        // opened is not enough.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("去设置"));
    }

    @Test
    public void healthCardTabShowsMyCard() {
        showTab(2);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("我"));
        assertTrue(texts.toString(), texts.contains("已走4321步"));
        // The health card tab uses "邀请家人", where the family tab uses "邀请亲人".
        assertTrue(texts.toString(), texts.contains("邀请家人"));
    }
}
