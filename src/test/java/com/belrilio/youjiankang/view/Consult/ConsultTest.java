package com.belrilio.youjiankang.view.Consult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgActivity;
import com.belrilio.youjiankang.view.common.ConfirmPicActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 consult a doctor by chat, J32 rate the doctor, J33 health messages. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends BackendTest {
    private final Host host = new Host();

    /** Logs in, opens the app on its main tabs and taps 在线问答. */
    private void openConsult(String phone) {
        login(phone);
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        host.view("ll_answer_online").performClick();
        assertTrue(host.settle() instanceof ConsultActivity);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    @Test
    public void textQuestionIsShownAndTheDoctorAnswersOnReopening() {
        openConsult("13500135001");
        assertFalse(host.view("ll_doc_info").isShown());
        ((TextView) host.view("et_reply")).setText("  ");
        assertFalse(host.view("tv_sendMsg_text").isShown());
        ((TextView) host.view("et_reply")).setText("最近总是头晕");
        host.view("tv_sendMsg_text").performClick();
        host.settle();
        assertTrue(texts().toString(), texts().contains("最近总是头晕"));

        host.view("iv_title_left").performClick();
        host.settle();
        host.view("ll_answer_online").performClick();
        host.settle();
        String doctor = ((TextView) host.view("tv_doc_name")).getText().toString();
        assertTrue(doctor.endsWith("医生"));
        assertTrue(texts().toString(), texts().contains("您好，我是" + doctor + "，已收到您的问题，会尽快为您解答。"));
    }

    /** Gives the screen the answer to its request, as the started screen would. */
    private void answer(Activity from, Intent request, int code, Intent data) {
        shadowOf(from).receiveResult(request, code, data);
        host.settle();
    }

    private ConsultChat lastRow() {
        ListView list = ((PullToRefreshListView) host.view("lv_consult")).getRefreshableView();
        return (ConsultChat) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void cameraAndAlbumPicturesAreUploadedAndSent() throws Exception {
        openConsult("13500135004");
        Activity consult = host.current();
        host.view("iv_sendMsg_more").performClick();
        host.view("tv_camera").performClick();
        host.settle();
        ShadowActivity.IntentForResult camera = shadowOf(consult).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        String picture = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(consult, camera.intent, Activity.RESULT_OK, null);
        Activity confirm = host.current();
        assertTrue(confirm instanceof ConfirmPicActivity);
        host.view("tv_title_right").performClick();
        host.settle();
        answer(consult, confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
        assertEquals(3, lastRow().contentType);
        assertEquals(picture, lastRow().content);

        host.view("iv_sendMsg_more").performClick();
        host.view("tv_album").performClick();
        Activity album = host.settle();
        assertTrue(album instanceof ChooseImgActivity);
        Intent chosen = new Intent().putStringArrayListExtra("img_list", new ArrayList<>(Arrays.asList(picture, picture)));
        album.finish();
        answer(consult, album.getIntent(), Activity.RESULT_OK, chosen);
        ListView list = ((PullToRefreshListView) host.view("lv_consult")).getRefreshableView();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void ratingTheDoctorAddsTheThanksRow() {
        openConsult("13500135002");
        ((TextView) host.view("et_reply")).setText("血压有点高");
        host.view("tv_sendMsg_text").performClick();
        host.settle();
        host.view("iv_title_left").performClick();
        host.settle();
        host.view("ll_answer_online").performClick();
        host.settle();
        assertTrue(host.view("iv_evaluate").isShown());

        host.view("iv_evaluate").performClick();
        assertTrue(host.settle() instanceof EvaluateActivity);
        host.view("tv_submit").performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) host.view("rb_evaluate")).setRating(5);
        host.view("tv_attitude").performClick();
        Activity evaluate = host.current();
        host.view("tv_submit").performClick();
        Activity consult = host.settle();
        assertTrue(consult instanceof ConsultActivity);
        answer(consult, evaluate.getIntent(), shadowOf(evaluate).getResultCode(), shadowOf(evaluate).getResultIntent());
        assertTrue(texts().toString(), texts().contains("谢谢你的评价，我们会做得更好"));
        assertFalse(host.view("iv_evaluate").isShown());
    }

    @Test
    public void healthMessageOpensItsArticle() {
        openConsult("13500135003");
        host.view("tv_title_right").performClick();
        assertTrue(host.settle() instanceof HealthMessageActivity);
        assertTrue(texts().toString(), texts().contains("体检报告怎么看"));
        ((android.view.View) Host.withText(host.current().getWindow().getDecorView(), "体检报告怎么看").getParent()).performClick();
        assertTrue(host.settle() instanceof WebActivity);
        assertEquals(server.url() + "article/3.html", ((android.webkit.WebView) host.view("web_content")).getUrl());
    }
}
