/*
 * Drives the account and personal-center screens through Host against the test backend. Host
 * launches activities, taps views by id name or by text, and settles, returning the current
 * activity. Each test starts logged out with the running version saved as the version name, then
 * either walks a user path and checks toasts, view texts and UserInfoManager state, or sends
 * controller messages directly with send or call and a one-slot holder that the result handler
 * fills. photo writes a small blue JPEG used for every camera answer, and bluePixels counts that
 * blue in a drawn view to show that an avatar displays the photo.
 */
package com.belrilio.youjiankang.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.CertificationController;
import com.belrilio.youjiankang.controller.FeedBackController;
import com.belrilio.youjiankang.controller.SettingController;
import com.belrilio.youjiankang.controller.UpdatePhoneNumController;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Certification.CertificationFinishActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Login.activity.BindPhoneActivity;
import com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity;
import com.belrilio.youjiankang.view.Login.activity.NewLoginActivity;
import com.belrilio.youjiankang.view.PersonalCenter.FeedBackActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J03 third-party login, J04 personal data, J41 certification, J42 profile, J44 notices, J45 settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndMeTest extends BackendTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void loggedOut() {
        // Clears the stored user so that each test starts logged out, then stores the running
        // version as the saved version name before any screen is launched.
        UserInfoManager.shareInstance().clear();
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
    }

    /**
     * Sets the text directly on the view found by its id name; setText still notifies any text
     * watchers.
     */
    private void type(String id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    /**
     * Taps a view showing this text, then settles, so the next step sees the screen the tap leads
     * to.
     */
    private void tapText(String text) {
        host.tapText(text);
        host.settle();
    }

    @Test
    public void qqLoginBindsAPhoneOnceThenLogsInDirectly() {
        // Logged out, the launch opens the login screen, and a QQ account with no bound phone is
        // sent to BindPhoneActivity.
        assertTrue(host.launch() instanceof NewLoginActivity);
        host.tap("iv_QQ");
        assertTrue(host.settle() instanceof BindPhoneActivity);
        type("et_bind_phoneNum", "13600136000");
        host.tap("tv_bind_getCode");
        host.settle();
        // Pressing 下一步 before a code is typed gives the toast asking for one.
        tapText("下一步");
        assertEquals("请输入验证码。", ShadowToast.getTextOfLatestToast());
        // server.codeFor gives the code the test server issued for this number after
        // tv_bind_getCode was tapped.
        type("et_bind_IdCodes", server.codeFor("13600136000"));
        tapText("下一步");
        assertTrue(host.current() instanceof MainActivity);
        String nickName = UserInfoManager.shareInstance().getUserInfo().nickName;
        // The new account's nickname starts with QQ用户.
        assertTrue(nickName, nickName.startsWith("QQ用户"));

        // Logs out and uses a fresh Host, so the second QQ login starts from a new launch. This
        // time the same QQ account goes straight to MainActivity with the phone bound on the first
        // pass.
        UserInfoManager.shareInstance().clear();
        UserInfoManager.shareInstance().saveLoginStatus(false);
        Host again = new Host();
        assertTrue(again.launch() instanceof NewLoginActivity);
        again.tap("iv_QQ");
        assertTrue(again.settle() instanceof MainActivity);
        assertEquals("13600136000", UserInfoManager.shareInstance().getUserInfo().phoneNumber);
    }

    /**
     * Logs in through the backend and saves the login status as true, so launch opens MainActivity
     * and not the login screen.
     */
    private void loggedIn(String phone) {
        login(phone);
        UserInfoManager.shareInstance().saveLoginStatus(true);
        assertTrue(host.launch() instanceof MainActivity);
    }

    /** A small picture file. */
    private static File photo() throws Exception {
        // A fixed cache path, overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A 40 by 30 image filled with solid blue, written as JPEG at quality 90; JPEG keeps the
        // colour close enough to pass the thresholds in bluePixels.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Takes a photo with the camera of the shown GetImagePopup and, if asked for, crops it as it is. */
    private void takePhoto(boolean crop) throws Exception {
        // tv_takephoto starts the camera request and host.answer returns the photo as its result;
        // with crop false, no 确定 is tapped afterwards.
        host.tap("tv_takephoto");
        host.settle();
        host.answer(photo());
        host.settle();
        if (crop) {
            tapText("确定");
        }
    }

    /** How many pixels of the view, drawn as it is laid out, are the photo's blue. */
    private static int bluePixels(View view) {
        // Width and height are at least 1 because createBitmap rejects zero sizes, which a view
        // not yet laid out would have.
        Bitmap shown = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int count = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                int pixel = shown.getPixel(x, y);
                // A pixel counts when it is nearly opaque, strongly blue and low in red; e.g.
                // 0xFF0000FF passes with alpha 255, blue 255 and red 0, while white fails on red.
                if (Color.alpha(pixel) > 200 && Color.blue(pixel) > 200 && Color.red(pixel) < 60) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void firstUseEntersPersonalDataWithAPhoto() throws Exception {
        loggedIn("13900139000");
        // On this account's first use, the 我家 tab offers 去设置, which opens the personal data steps.
        tapText("我家");
        tapText("去设置");
        assertTrue(host.current() instanceof EntryPersonalDataActivity);

        host.tap("iv_sex_woman");
        tapText("下一步");
        // A nickname of a single space is refused with 请输入昵称, so whitespace-only input counts as
        // empty.
        type("et_personal_nickname", " ");
        tapText("下一步");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The first avatar is taken and cropped in the normal way.
        host.tap("iv_set_portrait");
        takePhoto(true);
        host.tap("iv_set_portrait");
        host.tap("tv_takephoto");
        host.settle();
        host.recreate(); // while the camera app is in front; the steps start again
        host.answer(photo());
        host.settle();
        tapText("确定");
        // Because the steps started again after the recreate, sex and nickname are entered a
        // second time.
        host.tap("iv_sex_woman");
        tapText("下一步");
        type("et_personal_nickname", "小雅妈妈");
        // The remaining 下一步 taps pass the later steps with their default values, and weight still
        // ends up positive without being typed.
        tapText("下一步");
        tapText("下一步");
        tapText("下一步");
        tapText("下一步");
        // Polls with host.until until MainActivity is current, because one settle is not relied on
        // here.
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.current() instanceof MainActivity;
            }
        });
        assertEquals("小雅妈妈", UserInfoManager.shareInstance().getUserInfo().nickName);
        // Choosing iv_sex_woman is stored as sex 0.
        assertEquals(0, UserInfoManager.shareInstance().getUserInfo().sex);
        assertTrue(UserInfoManager.shareInstance().getUserInfo().weight > 0);
        String head = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
        // The avatar came from the JPEG file, so its stored URL ends in .jpg.
        assertTrue(head, head.endsWith(".jpg"));
        host.settle();
        // The first child of ll_memberContainer is taken as the user's own entry; more than 100
        // blue pixels in its portrait show that the photo is drawn there.
        View myPortrait = ((ViewGroup) host.view("ll_memberContainer")).getChildAt(0).findViewById(R.id.iv_portrait);
        assertTrue("the photo is my avatar on 我家", bluePixels(myPortrait) > 100);
    }

    @Test
    public void certificationSendsNameIdAndThreePhotosForReview() throws Exception {
        // Goes from the home title's left button to the personal information screen, which shows
        // 未认证 for an account that has never applied.
        loggedIn("13100131000");
        host.tap("ll_title_left");
        host.settle();
        host.tap("ll_personalInfo");
        host.settle();
        assertEquals("未认证", ((TextView) host.view("tv_certification")).getText().toString());
        host.tap("ll_set_certification");
        host.settle();
        host.tap("tv_confirm");
        host.settle();
        type("et_name", "王小雅");
        // The number ending in Y is refused with 身份证号码不规范, and the same number ending in X passes,
        // so the final character is part of the check.
        type("et_identity", "11010519491231002Y");
        host.tap("tv_confirm");
        assertEquals("身份证号码不规范", ShadowToast.getTextOfLatestToast());
        type("et_identity", "11010519491231002X");
        host.tap("tv_confirm");
        host.settle();
        // Three photos are taken in turn: the first with the screen recreated while the camera
        // result is pending, the second cropped, and the third without tapping 确定.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                tapText("下一步");
            }
            tapText("上传我的照片");
            if (i == 0) {
                // the screen is recreated while the camera app is in front
                host.tap("tv_takephoto");
                host.settle();
                host.recreate();
                host.answer(photo());
                host.settle();
                tapText("确定");
            } else {
                takePhoto(i < 2);
            }
        }
        // Polls until CertificationFinishActivity is current, since the photos and data are sent
        // before that screen opens.
        host.tap("tv_upload_identity");
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.current() instanceof CertificationFinishActivity;
            }
        });
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // After a successful upload, the stored idCardCertificateStatus is 2.
        assertEquals(2, UserInfoManager.shareInstance().getUserInfo().idCardCertificateStatus);
    }

    @Test
    public void profileHeightAndPhoneNumberChange() {
        loggedIn("13200132000");
        host.tap("ll_title_left");
        host.settle();
        host.tap("ll_personalInfo");
        host.settle();
        host.tap("ll_set_height");
        host.settle();
        // A height of 99 is below the 100 to 300 cm range and is refused with a toast. 172 is
        // accepted and shown with one decimal as 172.0cm.
        type("et_setuserinfo", "99");
        host.tap("tv_title_right");
        assertEquals("输入的身高应介于100-300cm之间", ShadowToast.getTextOfLatestToast());
        type("et_setuserinfo", "172");
        host.tap("tv_title_right");
        host.settle();
        assertEquals("172.0cm", ((TextView) host.view("tv_height")).getText().toString());

        host.tap("ll_set_phoneNum");
        host.settle();
        host.tap("tv_update_phoneNum");
        // Asking for a code for the current number is refused with 新手机号不能与旧号码一样.
        type("et_new_phoneNum", "13200132000");
        host.tap("tv_getIdentityCode");
        assertEquals("新手机号不能与旧号码一样", ShadowToast.getTextOfLatestToast());
        type("et_new_phoneNum", "13200132001");
        host.tap("tv_getIdentityCode");
        host.settle();
        // The code typed is the one the server issued to the new number.
        type("et_identityCode", server.codeFor("13200132001"));
        host.tap("tv_update_phoneNum");
        host.settle();
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13200132001", ((TextView) host.view("tv_phoneNum")).getText().toString());
    }

    @Test
    public void noticesOfCertificationAndFeedbackOpenTheirActions() throws Exception {
        // Sets up two notices through controllers before launching: a feedback message, then a
        // certification request with three photo paths keyed idCardImage1 to idCardImage3.
        login("13500135001");
        BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("content", "步数不准");
        params.put("phoneNumber", "13500135001");
        params.put("qqNumber", "");
        send(new FeedBackController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 2000, params);
        Map<String, String> photos = new HashMap<>();
        for (int i = 1; i <= 3; i++) {
            photos.put("idCardImage" + i, photo().getPath());
        }
        params = new HashMap<>();
        params.put("familyMemberUserId", "");
        params.put("idCard", "11010519491231002X");
        params.put("userName", "王小雅");
        params.put("idCardImage", photos);
        send(new CertificationController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 3200, params);
        // The login status is saved only now, so launch lands on MainActivity with both notices
        // already sent.
        UserInfoManager.shareInstance().saveLoginStatus(true);
        assertTrue(host.launch() instanceof MainActivity);

        host.tap("ll_title_right");
        assertTrue(host.settle() instanceof NoticeActivity);
        // The certification notice's action button is refused with a toast, because the review
        // just submitted is still pending.
        tapText("实名认证");
        host.tap("btn_response");
        assertEquals("您的证件正在审核中，无需重复提交", ShadowToast.getTextOfLatestToast());
        host.back();
        host.settle();
        tapText("意见反馈回复");
        // The feedback reply notice shows the original feedback text as its title, and 回复 opens
        // FeedBackActivity.
        assertEquals("步数不准", ((TextView) host.view("tv_title")).getText().toString());
        tapText("回复");
        assertTrue(host.current() instanceof FeedBackActivity);
    }

    @Test
    public void settingsBindQQShareFeedbackAndLogOut() {
        loggedIn("13300133001");
        host.tap("ll_title_left");
        host.settle();
        host.tap("ll_setting");
        host.settle();
        // Binding QQ from settings turns 未绑定 into 已绑定 on the same screen.
        assertEquals("未绑定", ((TextView) host.view("tv_bindQQ")).getText().toString());
        tapText("绑定QQ");
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", ((TextView) host.view("tv_bindQQ")).getText().toString());
        tapText("分享给好友");
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        tapText("意见反馈");
        // Empty feedback is refused with 请输入内容。 before the filled-in text is accepted.
        tapText("提交");
        assertEquals("请输入内容。", ShadowToast.getTextOfLatestToast());
        type("et_advice", "希望增加体重记录");
        tapText("提交");
        assertEquals("您已成功反馈，感谢您的参与！", ShadowToast.getTextOfLatestToast());
        // Logging out and confirming returns to NewLoginActivity and clears the saved login
        // status.
        tapText("退出登录");
        tapText("确定");
        assertTrue(host.current() instanceof NewLoginActivity);
        assertFalse(UserInfoManager.shareInstance().getLoginStatus());
    }

    /**
     * Clears the holder before sending, so waitFor sees only this call's result and not one left
     * by an earlier call through the same holder.
     */
    private static BaseController.RequestResult call(BaseController controller, BaseController.RequestResult[] holder,
                                                     int what, Map<String, Object> params) {
        holder[0] = null;
        controller.sendMessage(what, params);
        waitFor(() -> holder[0] != null);
        return holder[0];
    }

    @Test
    public void anotherUsersNumberOrPlatformAccountIsRefused() {
        BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> qq = new HashMap<>();
        qq.put("headImgUrl", "");
        qq.put("nickName", "QQ用户");
        qq.put("openID", "qq-account-1");
        qq.put("type", 1);
        login("13700137001");
        SettingController settings = new SettingController(RuntimeEnvironment.getApplication(), resultHandler(holder));
        // A QQ binding request, message code 2101, succeeds for the first account.
        assertTrue(call(settings, holder, 2101, qq).LogicSuccess);

        // The second account sends the same openID and is refused, because that account is already
        // bound to the first account's number.
        login("13700137002");
        assertEquals("该账号已绑定其他手机号", call(settings, holder, 2101, qq).Description);
        Map<String, Object> phone = new HashMap<>();
        phone.put("phoneNumber", "13700137001");
        UpdatePhoneNumController update = new UpdatePhoneNumController(RuntimeEnvironment.getApplication(), resultHandler(holder));
        // Changing the second account's number to the first account's number, message code 1001,
        // is refused as already in use.
        assertEquals("该手机号已被其他账号使用", call(update, holder, 1001, phone).Description);
    }
}
