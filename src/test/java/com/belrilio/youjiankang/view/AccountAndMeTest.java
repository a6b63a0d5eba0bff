package com.belrilio.youjiankang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Login.activity.BindPhoneActivity;
import com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity;
import com.belrilio.youjiankang.view.Login.activity.NewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03 third-party login, J04 personal data, J41 certification, J42 profile, J44 notices, J45 settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndMeTest extends BackendTest {
    private final Host host = new Host();

    @Before
    public void loggedOut() {
        UserInfoManager.shareInstance().clear();
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

    private void loggedIn(String phone) {
        login(phone);
        UserInfoManager.shareInstance().saveLoginStatus(true);
        assertTrue(host.launch() instanceof MainActivity);
    }

    /** The intent the activity started for a result whose action or class is the given one. */
    private static Intent request(Activity requester, String actionOrClass) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(requester).getNextStartedActivityForResult()) != null; ) {
            if (actionOrClass.equals(r.intent.getAction())
                    || r.intent.getComponent() != null && actionOrClass.equals(r.intent.getComponent().getClassName())) {
                return r.intent;
            }
        }
        throw new AssertionError("not started: " + actionOrClass);
    }

    /** Takes a photo with the camera of the shown GetImagePopup and crops it as it is. */
    private void takePhoto() throws Exception {
        Activity requester = host.current();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.belrilio.youjiankang.R.id.tv_takephoto).performClick();
        Intent camera = request(requester, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(requester).receiveResult(camera, Activity.RESULT_OK, null);
        Activity crop = host.settle();
        tapText("确定");
        shadowOf(requester).receiveResult(request(requester, crop.getClass().getName()), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        host.settle();
    }

    @Test
    public void firstUseEntersPersonalDataWithAPhoto() throws Exception {
        loggedIn("13900139000");
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        host.settle();
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置").performClick();
        assertTrue(host.settle() instanceof EntryPersonalDataActivity);

        host.view("iv_sex_woman").performClick();
        tapText("下一步");
        type("et_personal_nickname", " ");
        tapText("下一步");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type("et_personal_nickname", "小雅妈妈");
        host.view("iv_set_portrait").performClick();
        takePhoto();
        tapText("下一步");
        tapText("下一步");
        tapText("下一步");
        tapText("下一步");
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.current() instanceof MainActivity;
            }
        });
        assertEquals("小雅妈妈", UserInfoManager.shareInstance().getUserInfo().nickName);
        assertEquals(0, UserInfoManager.shareInstance().getUserInfo().sex);
        assertTrue(UserInfoManager.shareInstance().getUserInfo().weight > 0);
        String head = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
        assertTrue(head, head.startsWith("http://head.image.example/"));
    }
}
