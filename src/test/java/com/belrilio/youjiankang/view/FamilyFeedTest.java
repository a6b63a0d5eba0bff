/*
 * Robolectric tests for the family tab's feed, the new-comments list and report upload notices.
 * Data is added through controllers rather than the UI: post sends a status as 1110, walk uploads
 * steps as 1700, and each request is made as whichever user is logged in when it is sent. The
 * first test expects the post right after makeFamily to be the member's, so it relies on
 * makeFamily leaving the later phone logged in. open then launches MainActivity on tab 1, and
 * assertions read the visible texts. collect gathers the shown like/comment buttons in view-tree
 * order, which the tests use to pick a card by its position.
 */
package com.belrilio.youjiankang.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.StepServiceController;
import com.belrilio.youjiankang.controller.UGCSendController;
import com.belrilio.youjiankang.controller.health.ReportController;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Home.NewCommentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J16 the family feed: like, comment, delete and share cards; J18 answer new comments. */
@RunWith(RobolectricTestRunner.class)
public class FamilyFeedTest extends BackendTest {
    private final Host host = new Host();

    /** Posts a status as the logged-in user, as UGCSendActivity does. */
    private static void post(String content) {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("imageList", new ArrayList<String>());
        new UGCSendController(RuntimeEnvironment.getApplication(), resultHandler(holder)).sendMessage(1110, params);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        // Only post asserts success; walk just waits for a reply.
        assertTrue(holder[0].LogicSuccess);
    }

    /** Uploads today's steps as StepService does, which makes the day's step card. */
    private static void walk(int steps) {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        // The date carries the current time as well as the day, so the steps count toward today.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("stepCount", steps);
        new StepServiceController(RuntimeEnvironment.getApplication(), resultHandler(holder)).sendMessage(1700, params);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
    }

    /** Opens the app on its 我家 tab. */
    private void open() {
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        host.settle();
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    private void sendComment(String text) {
        ((EditText) host.view("et_comment")).setText(text);
        // The comment is sent with a key event from the input field, not by tapping a button.
        host.sendKey("et_comment");
        host.settle();
    }

    @Test
    public void memberPostIsLikedAndCommentedAndMyOwnPostDeleted() {
        login("13700137001");
        // Steps are uploaded first, so that the day's step card is in the feed for the share at
        // the end.
        walk(3000);
        makeFamily("13700137001", "13700137002");
        post("周末去爬山");
        login("13700137001");
        post("今天早睡");
        open();
        assertTrue(texts().toString(), texts().contains("周末去爬山"));

        // the member's post is the older one: its like button comes second
        List<View> buttons = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), buttons);
        // The second shown button belongs to the member's post. Its menu offers the like, after
        // which the liker's name shows, which the test expects to read "7001".
        buttons.get(1).performClick();
        host.settle();
        host.tapText("赞");
        host.settle();
        assertTrue(texts().toString(), texts().contains("7001"));

        buttons.get(1).performClick();
        host.settle();
        host.tapText("评论");
        // A blank comment is not sent, and the input stays open because overlays is still not
        // empty.
        sendComment("  ");
        assertFalse(host.overlays().isEmpty());
        sendComment("注意安全");
        // Comments show as name, full-width colon, text.
        assertTrue(texts().toString(), texts().contains("7001：注意安全"));

        // Long-pressing the user's own post offers delete; after it the post's text is gone from
        // the feed.
        host.longPressText("今天早睡");
        host.settle();
        host.tapText("删除");
        host.settle();
        assertTrue(host.newToasts().contains("删除成功"));
        assertFalse(texts().contains("今天早睡"));

        // Long-pressing the card centre offers share, which toasts success.
        host.view("ll_card_center").performLongClick();
        host.settle();
        host.tapText("分享");
        host.settle();
        assertTrue(host.newToasts().contains("分享成功！"));
    }

    @Test
    public void newCommentsAreReadAndAnswered() {
        makeFamily("13700137003", "13700137004");
        post("晚饭后散步");
        login("13700137003");
        open();
        List<View> buttons = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), buttons);
        // Here the feed has one post, so index 0 is the comment button of the post made by the
        // other user.
        buttons.get(0).performClick();
        host.settle();
        host.tapText("评论");
        sendComment("一起去");

        login("13700137004");
        // The other user reopens the app, so the feed shows the one-new-message entry for the
        // comment.
        host.reopen();
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        host.settle();
        host.tapText("1条新消息");
        host.settle();
        assertTrue(host.current() instanceof NewCommentsActivity);
        assertTrue(texts().toString(), texts().contains("7003：一起去"));
        // The button on the comment's row offers to comment again, and the reply appears in the
        // same list.
        host.tap("iv_comment_like");
        host.settle();
        host.tapText("评论");
        sendComment("好的");
        assertTrue(texts().toString(), texts().contains("7004：好的"));
    }

    /** A member's name with a sign such as ")" in it is shown as it is in a report's upload notice. */
    @Test
    public void uploadNoticeShowsAMemberNamedWithASign() {
        // The third argument names the member with a sign in it. The report added next, and the
        // feed opened without logging in again, both act as whichever user makeFamily leaves
        // logged in.
        makeFamily("13700137005", "13700137006", "老王:)");
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", "");
        params.put("reportId", "A20241008");
        params.put("password", "123456");
        params.put("healthCompanyCode", 20001);
        send(new ReportController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1818, params);
        open();
        assertTrue(texts().toString(), texts().contains("老王:)") && texts().contains("添加了一份体检报告：城东体检中心（卡号查询）"));
    }

    private static void collect(View v, List<View> out) {
        // Hidden views and all their children are skipped, so only buttons on screen are counted.
        // The walk is depth-first, parent before children, which gives the order the indices
        // follow.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == R.id.iv_comment_like) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
