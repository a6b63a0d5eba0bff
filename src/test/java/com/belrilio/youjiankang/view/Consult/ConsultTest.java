package com.belrilio.youjiankang.view.Consult;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.R;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    private ConsultChat lastRow() {
        ListView list = ((PullToRefreshListView) host.view("lv_consult")).getRefreshableView();
        return (ConsultChat) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void cameraAndAlbumPicturesAreUploadedAndSent() throws Exception {
        File picture = new File("src/main/res/mipmap/logo.png");
        host.picture(picture);
        openConsult("13500135004");
        host.view("iv_sendMsg_more").performClick();
        host.view("tv_camera").performClick();
        host.settle();
        host.answer(picture);
        assertTrue(host.settle() instanceof ConfirmPicActivity);
        host.view("tv_title_right").performClick();
        assertTrue(host.settle() instanceof ConsultActivity);
        assertEquals(3, lastRow().contentType);

        host.view("iv_sendMsg_more").performClick();
        host.view("tv_album").performClick();
        assertTrue(host.settle() instanceof ChooseImgActivity);
        ((GridView) host.view("gv_choose_img")).getChildAt(0).findViewById(R.id.id_item_image).performClick();
        host.view("tv_title_right").performClick();
        assertTrue(host.settle() instanceof ConsultActivity);
        assertEquals(picture.getAbsolutePath(), lastRow().content);
        assertEquals(3, lastRow().contentType);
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
        host.view("tv_submit").performClick();
        assertTrue(host.settle() instanceof ConsultActivity);
        assertTrue(texts().toString(), texts().contains("谢谢你的评价，我们会做得更好"));
        assertFalse(host.view("iv_evaluate").isShown());
    }

    @Test
    public void healthMessageOpensItsArticle() {
        openConsult("13500135003");
        host.view("tv_title_right").performClick();
        assertTrue(host.settle() instanceof HealthMessageActivity);
        assertTrue(texts().toString(), texts().contains("体检报告怎么看"));
        host.tapText("体检报告怎么看");
        assertTrue(host.settle() instanceof WebActivity);
        assertEquals(server.url() + "article/3.html", ((android.webkit.WebView) host.view("web_content")).getUrl());
    }
}
