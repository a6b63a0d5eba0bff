package com.belrilio.youjiankang.view;

import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Login.activity.BindPhoneActivity;
import com.belrilio.youjiankang.view.Login.activity.NewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J03 third-party login, J04 personal data, J41 certification, J42 profile, J44 notices, J45 settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndMeTest extends BackendTest {
    private final Host host = new Host();

    @Before
    public void loggedOut() {
        UserInfoManager.shareInstance().clear();
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
    }

    private void type(String id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    private void tapText(String text) {
        Host.withText(host.current().getWindow().getDecorView(), text).performClick();
        host.settle();
    }

    @Test
    public void qqLoginBindsAPhoneOnceThenLogsInDirectly() {
        assertTrue(host.launch() instanceof NewLoginActivity);
        host.view("iv_QQ").performClick();
        assertTrue(host.settle() instanceof BindPhoneActivity);
        type("et_bind_phoneNum", "13600136000");
        host.view("tv_bind_getCode").performClick();
        host.settle();
        tapText("下一步");
        assertEquals("请输入验证码。", ShadowToast.getTextOfLatestToast());
        type("et_bind_IdCodes", server.codeFor("13600136000"));
        tapText("下一步");
        assertTrue(host.current() instanceof MainActivity);
        String nickName = UserInfoManager.shareInstance().getUserInfo().nickName;
        assertTrue(nickName, nickName.startsWith("QQ用户"));

        UserInfoManager.shareInstance().clear();
        UserInfoManager.shareInstance().saveLoginStatus(false);
        Host again = new Host();
        assertTrue(again.launch() instanceof NewLoginActivity);
        again.view("iv_QQ").performClick();
        assertTrue(again.settle() instanceof MainActivity);
        assertEquals("13600136000", UserInfoManager.shareInstance().getUserInfo().phoneNumber);
    }
}
