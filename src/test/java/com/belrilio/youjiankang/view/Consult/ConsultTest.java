package com.belrilio.youjiankang.view.Consult;

import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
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
        assertEquals("", ((TextView) host.view("tv_doc_name")).getText().toString());
        ((TextView) host.view("et_reply")).setText("最近总是头晕");
        host.view("tv_sendMsg_text").performClick();
        host.settle();
        assertTrue(texts().toString(), texts().contains("最近总是头晕"));

        host.view("iv_title_left").performClick();
        host.settle();
        host.view("ll_answer_online").performClick();
        host.settle();
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("李文医生"));
        assertTrue(texts.toString(), texts.contains("您好，我是李文医生，已收到您的问题，会尽快为您解答。"));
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
