/*
 * Covers opening the app and logging in. Launch behaves differently depending on stored state:
 * with no saved version name it goes to the guide. With the current version saved and no login it
 * goes to the login screen. With login status and a token it goes to the main tabs. Before each
 * test, UserInfoManager is cleared to make a fresh install. The tests then cover a token rejected
 * by the backend, an empty phone, a repeated code request and a wrong code.
 */
package com.belrilio.youjiankang.view;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Login.activity.GuideActivity;
import com.belrilio.youjiankang.view.Login.activity.NewLoginActivity;
import com.belrilio.youjiankang.view.Login.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J01 open the app, J02 log in with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BackendTest {
    private final Host host = new Host();

    @Before
    public void newInstall() {
        // Clearing the user info before every test means that no login survives from the previous
        // test.
        UserInfoManager.shareInstance().clear();
    }

    /** From the launcher on a new install: the guide, then the login screen; logs in through it. */
    static void logInFromLauncher(final Host host, String phone) {
        assertTrue(host.launch() instanceof GuideActivity);
        ((ViewPager) host.view("vp_guide")).setCurrentItem(2);
        host.settle();
        host.tap("tv_getin");
        assertTrue(host.settle() instanceof NewLoginActivity);

        ((TextView) host.view("et_login_phone")).setText(phone);
        // The code is requested before server.codeFor is read, so the backend has a code issued
        // for this phone.
        host.tap("tv_login_id_code");
        host.settle();
        ((TextView) host.view("et_login_id_code")).setText(server.codeFor(phone));
        host.tap("bt_login");
        // Login completes asynchronously, so until keeps polling until MainActivity is current.
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.current() instanceof MainActivity;
            }
        });
    }

    @Test
    public void newInstallShowsGuideThenLoginThenMainTabs() {
        logInFromLauncher(host, "13700137000");
        assertEquals("13700137000", UserInfoManager.shareInstance().getUserInfo().phoneNumber);
        assertTrue(UserInfoManager.shareInstance().getLoginStatus());
        assertTrue(Host.texts(host.current().getWindow().getDecorView()).contains("健康卡"));
    }

    @Test
    public void splashWithoutLoginGoesToLogin() {
        // With the current version saved, launch skips the guide. Because there is no login, it
        // opens NewLoginActivity.
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof NewLoginActivity);
        assertFalse(host.current() instanceof StartActivity);
    }

    @Test
    public void expiredTokenAsksToLogInAgain() {
        login("13400134000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);

        // The token is replaced after launch. The request made when tab 2 opens is then rejected,
        // which brings up the re-login dialog.
        UserInfoManager.shareInstance().setToken("expired");
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("您已退出登录，请重新登录"));
        host.tapText("确定");
        assertTrue(host.settle() instanceof NewLoginActivity);
        // Confirming the dialog also clears the login status, not only the screen.
        assertFalse(UserInfoManager.shareInstance().getLoginStatus());
    }

    @Test
    public void emptyPhoneGivesTheAppsMessage() {
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof NewLoginActivity);
        host.tap("bt_login");
        // Both the login button and the code button check for a phone first, so each shows the
        // same toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        host.tap("tv_login_id_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondCodeRequestWaitsAndWrongCodeKeepsTheLoginScreen() {
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        ((TextView) host.view("et_login_phone")).setText("13500135000");
        host.tap("tv_login_id_code");
        host.settle();
        // The second tap comes while the first code request is still current, so it is refused
        // with the waiting toast.
        host.tap("tv_login_id_code");
        assertEquals("正在获取中，请稍候", ShadowToast.getTextOfLatestToast());
        ((TextView) host.view("et_login_id_code")).setText("999999".equals(server.codeFor("13500135000")) ? "888888" : "999999");
        host.tap("bt_login");
        assertTrue(host.settle() instanceof NewLoginActivity);
        assertFalse(UserInfoManager.shareInstance().getLoginStatus());
    }
}
