/*
 * Robolectric tests for the consultation chat, rating the doctor, the risk-assessment pages and
 * health messages, each driven through the UI against BackendTest's server. openApp logs in and
 * launches the main tabs, and openConsult also taps into ConsultActivity. Some tests first add
 * data by sending controller requests through send, which builds the controller by reflection and
 * waits until the result handler fills a one-slot holder. The doctor's side of a chat is checked
 * after leaving and reopening it. Each test logs in with a different phone number, so chats and
 * reports from one test don't show up in another.
 */
package com.belrilio.youjiankang.view.Consult;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.PhotoReportController;
import com.belrilio.youjiankang.controller.health.ReportController;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.ExaminationGuide.RiskAssessmentActivity;
import com.belrilio.youjiankang.view.Home.MemberListActivity;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;
import com.belrilio.youjiankang.view.Report.ChoosePhotoReportActivity;
import com.belrilio.youjiankang.view.Report.ChoosePhotoReportItemActivity;
import com.belrilio.youjiankang.view.Report.ChooseReportActivity;
import com.belrilio.youjiankang.view.Report.ChooseReportItemActivity;
import com.belrilio.youjiankang.view.Report.RiskH5Activity;
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgActivity;
import com.belrilio.youjiankang.view.common.ConfirmPicActivity;
import com.belrilio.youjiankang.view.common.ShowSingleImgActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J30 consult a doctor by chat, J32 rate the doctor, J33 health messages. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends BackendTest {
    private final Host host = new Host();

    /** Logs in and opens the app on its main tabs. */
    private void openApp(String phone) {
        login(phone);
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
    }

    /** Logs in, opens the app on its main tabs and taps 在线问答. */
    private void openConsult(String phone) {
        openApp(phone);
        host.tap("ll_answer_online");
        // settle returns the activity now on top, so where each tap leads can be checked inline.
        assertTrue(host.settle() instanceof ConsultActivity);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    @Test
    public void textQuestionIsShownAndTheDoctorAnswersOnReopening() {
        openConsult("13500135001");
        // No doctor is shown before a question is sent, and text made only of spaces keeps the
        // send button hidden.
        assertFalse(host.view("ll_doc_info").isShown());
        ((TextView) host.view("et_reply")).setText("  ");
        assertFalse(host.view("tv_sendMsg_text").isShown());
        ((TextView) host.view("et_reply")).setText("最近总是头晕");
        host.tap("tv_sendMsg_text");
        host.settle();
        assertTrue(texts().toString(), texts().contains("最近总是头晕"));

        // Reopening the chat shows the doctor given to the question. The greeting is checked
        // against the name read from tv_doc_name, because that name is not fixed.
        host.tap("iv_title_left");
        host.settle();
        host.tap("ll_answer_online");
        host.settle();
        String doctor = ((TextView) host.view("tv_doc_name")).getText().toString();
        assertTrue(doctor.endsWith("医生"));
        assertTrue(texts().toString(), texts().contains("您好，我是" + doctor + "，已收到您的问题，会尽快为您解答。"));
    }

    private ConsultChat lastRow() {
        // The chat list is wrapped in a pull-to-refresh view, so the ListView and its adapter are
        // taken from getRefreshableView; the tests treat the adapter's last item as the message
        // just sent.
        ListView list = ((PullToRefreshListView) host.view("lv_consult")).getRefreshableView();
        return (ConsultChat) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void cameraAndAlbumPicturesAreUploadedAndSent() throws Exception {
        // The app's own logo resource is registered with host.picture before the app opens. The
        // album step then picks grid item 0 and expects this file's path, so the album lists it
        // first.
        File picture = new File("src/main/res/mipmap/logo.png");
        host.picture(picture);
        openConsult("13500135004");
        host.tap("iv_sendMsg_more");
        host.tap("tv_camera");
        host.settle();
        // Camera path: the picture comes back as the capture result, ConfirmPicActivity shows it,
        // and confirming sends a row of contentType 3.
        host.answer(picture);
        assertTrue(host.settle() instanceof ConfirmPicActivity);
        host.tap("tv_title_right");
        assertTrue(host.settle() instanceof ConsultActivity);
        assertEquals(3, lastRow().contentType);

        host.tap("iv_sendMsg_more");
        host.tap("tv_album");
        assertTrue(host.settle() instanceof ChooseImgActivity);
        ((GridView) host.view("gv_choose_img")).getChildAt(0).findViewById(R.id.id_item_image).performClick();
        host.tap("tv_title_right");
        assertTrue(host.settle() instanceof ConsultActivity);
        assertEquals(picture.getAbsolutePath(), lastRow().content);
        assertEquals(3, lastRow().contentType);

        // Tapping the user's picture in a row opens the single-image viewer.
        host.tap("iv_user_pic");
        assertTrue(host.settle() instanceof ShowSingleImgActivity);
    }

    @Test
    public void ratingTheDoctorAddsTheThanksRow() {
        openConsult("13500135002");
        ((TextView) host.view("et_reply")).setText("血压有点高");
        host.tap("tv_sendMsg_text");
        host.settle();
        host.tap("iv_title_left");
        host.settle();
        host.tap("ll_answer_online");
        host.settle();
        // After a question has been asked, reopening the chat shows the rate button.
        assertTrue(host.view("iv_evaluate").isShown());

        // leaving asks for a rating first
        host.back();
        // The rating prompt is a dialog, so its texts are read from ShadowDialog's latest dialog
        // rather than from the activity's window.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有评价本次咨询，是否去评价？"));
        host.tapText("确定");
        assertTrue(host.settle() instanceof EvaluateActivity);
        // Submitting with nothing entered only toasts a request for content. Five stars plus the
        // attitude tag is enough for the submit to return to the chat, where the thanks row
        // appears and the rate button is gone.
        host.tap("tv_submit");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        host.turn("rb_evaluate", "5");
        host.tap("tv_attitude");
        host.tap("tv_submit");
        assertTrue(host.settle() instanceof ConsultActivity);
        assertTrue(texts().toString(), texts().contains("谢谢你的评价，我们会做得更好"));
        assertFalse(host.view("iv_evaluate").isShown());
    }

    /** Sends a request (its parameters as key, value, ...) through the app's controller and waits for its reply. */
    private static void send(Class<? extends BaseController> type, int what, Object... keyValues) throws Exception {
        // Arguments pair up as key then value, so an odd count throws
        // ArrayIndexOutOfBoundsException when reading the last value, and a key that is not a
        // String throws ClassCastException.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        // Each controller passed here must have a public (Context, Handler) constructor, or
        // getConstructor throws NoSuchMethodException.
        type.getConstructor(Context.class, Handler.class).newInstance(RuntimeEnvironment.getApplication(), resultHandler(holder))
                .sendMessage(what, params);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        // A failed request fails the test, with the server's description as the message.
        assertTrue(holder[0].Description, holder[0].LogicSuccess);
    }

    @Test
    public void examReportItemsAreSentIntoTheChat() throws Exception {
        openConsult("13800138000");
        // 张三's reports at the institutions, added by name as NewExamReportActivity does
        send(ReportController.class, 1817, "familyMemberUserId", "", "healthCompanyCode", 20002, "customerName", "张三");
        // Report path: more actions, then report, then MemberListActivity asks whose report it is;
        // picking the self entry, an institution and confirming sends that report's items as one
        // row.
        host.tap("iv_sendMsg_more");
        host.tap("tv_report");
        assertTrue(host.settle() instanceof MemberListActivity);
        host.tapText("我");
        assertTrue(host.settle() instanceof ChooseReportActivity);
        host.tapText("城西健康管理中心");
        assertTrue(host.settle() instanceof ChooseReportItemActivity);
        host.tap("tv_title_right");
        assertTrue(host.settle() instanceof ConsultActivity);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("城西健康管理中心"));
        // The row lists each item as [name:value] on its own line.
        assertTrue(texts.toString(), texts.contains("[体重指数:27.0]\n[总胆固醇:6.1]\n[甘油三酯:2.3]\n[肝脏:轻度脂肪肝]"));
    }

    @Test
    public void photoReportPicturesAreSentIntoTheChat() throws Exception {
        openConsult("13500135005");
        // a photo report as NewPhotoReportActivity uploads it
        send(PhotoReportController.class, 1812, "familyMemberUserId", "", "healthCheckDate", "2026-12-01",
                "photoList", Arrays.asList(new File("src/main/res/mipmap/logo.png").getAbsolutePath()),
                "healthCompanyName", "市第一医院影像科", "isSecret", 0);
        // Same member-then-institution choice for photo reports.
        host.tap("iv_sendMsg_more");
        host.tap("tv_photo_report");
        host.settle();
        host.tapText("我");
        assertTrue(host.settle() instanceof ChoosePhotoReportActivity);
        host.tapText("市第一医院影像科");
        assertTrue(host.settle() instanceof ChoosePhotoReportItemActivity);
        View photo = host.view("iv_img");
        // The photo starts selected. One click clears it, and confirming then toasts that at least
        // one must be chosen; a second click selects it again.
        photo.performClick();
        host.tap("tv_title_right");
        assertEquals("至少选择一项!", ShadowToast.getTextOfLatestToast());
        photo.performClick();
        host.tap("tv_title_right");
        assertTrue(host.settle() instanceof ConsultActivity);
        assertTrue(texts().toString(), texts().contains("市第一医院影像科"));
        // Photo report rows use contentType 2, while picture rows use 3.
        assertEquals(2, lastRow().contentType);
    }

    private String webAddress() {
        return ((WebView) host.view("web_content")).getUrl();
    }

    @Test
    public void riskPagesGetTheLatestOrThePickedReport() throws Exception {
        openApp("13500135006");
        // Request 1818 adds a report by report id and password at institution 20001, which gives
        // the risk pages a report to use.
        send(ReportController.class, 1818, "familyMemberUserId", "", "reportId", "A20241008", "password", "123456",
                "healthCompanyCode", 20001);
        host.tap("ll_riskAssessment");
        assertTrue(host.settle() instanceof RiskAssessmentActivity);
        host.tapText("心血管疾病风险预测");
        assertTrue(host.settle() instanceof RiskH5Activity);
        WebView page = (WebView) host.view("web_content");
        // With no report picked, the heart-risk page opens for the user's latest report; the
        // address must match the host pattern, with an optional -test part and a numeric aid.
        String latest = page.getUrl();
        assertTrue(latest, latest.matches("https://app(-test)?\\.h5\\.healthapp\\.example/heart\\.html\\?aid=\\d+"));

        // Blanking the page first means the equality check below can only pass if the address was
        // loaded again after the pick. Picking the user's only report gives the same address as
        // the latest one.
        page.loadUrl("about:blank");
        host.tap("tv_title_right");
        host.settle();
        host.tapText("我");
        assertTrue(host.settle() instanceof ChooseReportActivity);
        host.tapText("城东体检中心（卡号查询）");
        assertTrue(host.settle() instanceof RiskH5Activity);
        assertEquals(latest, page.getUrl());

        // Back on the list, the coronary assessment opens the general WebActivity, titled with the
        // assessment's name, at id=3.
        host.tap("iv_title_left");
        host.settle();
        host.tapText("冠心病高危评估");
        assertTrue(host.settle() instanceof WebActivity);
        assertTrue(texts().contains("冠心病高危评估"));
        assertTrue(webAddress(), webAddress().matches("https://app(-test)?\\.h5\\.example/assess/index\\.html\\?id=3"));
    }

    @Test
    public void healthMessageOpensItsArticle() {
        openConsult("13500135003");
        // The title's right button on the chat page opens health messages; an article opens in
        // WebActivity at the test server's article path.
        host.tap("tv_title_right");
        assertTrue(host.settle() instanceof HealthMessageActivity);
        assertTrue(texts().toString(), texts().contains("体检报告怎么看"));
        host.tapText("体检报告怎么看");
        assertTrue(host.settle() instanceof WebActivity);
        assertEquals(server.url() + "article/3.html", webAddress());
    }
}
