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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43 earn, track, spend and give points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends BackendTest {
    private final Host host = new Host();

    private void tap(String id) {
        host.view(id).performClick();
        host.settle();
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    @Test
    public void loginEarnsPointsShownInTheCentreHistoryRulesAndMall() {
        login("13500135001");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        tap("ll_title_left");
        tap("ll_pointsCenter");
        assertTrue(host.current() instanceof PointsCenterActivity);
        assertEquals("5", ((TextView) host.view("tv_my_points")).getText().toString());

        tap("bt_sendPoint");
        assertTrue(host.current() instanceof SendPointsActivity);
        ((TextView) host.view("et_sendpoint_amount")).setText("6");
        tap("tv_sendpoint");
        assertEquals("您赠送的积分值必须大于0且小于您所拥有的积分哦！", ShadowToast.getTextOfLatestToast());
        tap("tv_title_left");

        tap("ll_my_point");
        assertTrue(host.current() instanceof PointsDetailActivity);
        assertTrue(texts().toString(), texts().contains("每日登录") && texts().contains("+5"));
        tap("iv_title_left");

        tap("tv_title_right");
        assertTrue(host.current() instanceof PointRulerActivity);
        assertTrue(texts().toString(), texts().contains("完善个人资料") && texts().contains("上传体检报告"));
        tap("iv_title_left");

        tap("ll_point_market");
        assertTrue(host.current() instanceof CreditActivity);
        String url = shadowOf((WebView) host.view("web_credit")).getLastLoadedUrl();
        assertTrue(url, url.contains("uid=" + UserInfoManager.shareInstance().getUserInfo().userId) && url.contains("credits=5"));
    }
}
