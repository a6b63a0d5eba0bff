/*
 * Checks points across a family of two phones. The test reads the balance and the family list in
 * the points center and tries a gift that is too large before giving 20. It then checks the
 * history and the rules page, and finally that the mall URL carries the user id and the new
 * balance.
 */
package com.belrilio.youjiankang.view;

import android.webkit.WebView;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.PointsCenter.Activity.CreditActivity;
import com.belrilio.youjiankang.view.PointsCenter.Activity.PointRulerActivity;
import com.belrilio.youjiankang.view.PointsCenter.Activity.PointsCenterActivity;
import com.belrilio.youjiankang.view.PointsCenter.Activity.PointsDetailActivity;
import com.belrilio.youjiankang.view.PointsCenter.Activity.SendPointsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43 earn, track, spend and give points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends BackendTest {
    private final Host host = new Host();

    private void tap(String id) {
        host.tap(id);
        host.settle();
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    /** The member (logged in last) earned 5 for logging in and 50 for joining; the inviter 5 for logging in. */
    @Test
    public void pointsEarnedAreShownGivenToFamilyAndCarriedToTheMall() {
        makeFamily("13500135001", "13500135002");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        tap("ll_title_left");
        tap("ll_pointsCenter");
        assertTrue(host.current() instanceof PointsCenterActivity);
        assertEquals("55", ((TextView) host.view("tv_my_points")).getText().toString());
        // "5001" is the inviter's phone suffix, listed with the inviter's 5 points.
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("5001", "5")));

        tap("bt_sendPoint");
        assertTrue(host.current() instanceof SendPointsActivity);
        ((TextView) host.view("et_sendpoint_amount")).setText("56");
        tap("tv_sendpoint");
        assertEquals("您赠送的积分值必须大于0且小于您所拥有的积分哦！", ShadowToast.getTextOfLatestToast());
        ((TextView) host.view("et_sendpoint_amount")).setText("20");
        // Opens the recipient choice and confirms it as offered, without choosing a row.
        tap("ll_sendto");
        tap("tv_confirm");
        tap("tv_sendpoint");
        assertEquals("您已成功赠送积分。", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof PointsCenterActivity);
        assertEquals("35", ((TextView) host.view("tv_my_points")).getText().toString());
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("5001", "25")));

        tap("ll_my_point");
        assertTrue(host.current() instanceof PointsDetailActivity);
        // The history shows the gift as "-20" and the join reward as "+50".
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("赠送积分", "-20", "加入家庭", "+50")));
        host.back();
        host.settle();

        tap("tv_title_right");
        assertTrue(host.current() instanceof PointRulerActivity);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("完善个人资料", "每日登录", "上传体检报告")));
        host.back();
        host.settle();

        tap("ll_point_market");
        assertTrue(host.current() instanceof CreditActivity);
        String url = shadowOf((WebView) host.view("web_credit")).getLastLoadedUrl();
        // The URL must carry the current user id and credits=35, the balance after the gift.
        assertTrue(url, url.contains("uid=" + UserInfoManager.shareInstance().getUserInfo().userId) && url.contains("credits=35"));
    }
}
