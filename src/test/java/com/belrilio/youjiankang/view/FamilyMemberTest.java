/*
 * Drives the app through a family of two phones. It opens the second tab and then the member shown
 * as "6101". On that member's MoreInfoActivity it changes the remark and the relationship,
 * checking each one as the screen shows it back. It then unbinds the member and follows the
 * invitation list to that member's released notice. Each tap is followed by a settle, so every
 * assertion reads the screen that the tap led to.
 */
package com.belrilio.youjiankang.view;

import android.widget.TabHost;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.PersonalCenter.MoreInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J22 a family member's remark and relationship are changed, then the member is unbound. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest extends BackendTest {
    /**
     * One Host per test instance drives every screen that the test opens.
     */
    private final Host host = new Host();

    /**
     * Collects the texts of the whole window of the current activity, which changes as screens
     * open and close.
     */
    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    private void tap(String id) {
        host.tap(id);
        host.settle();
    }

    @Test
    public void remarkAndRelationshipAreSavedAndTheMemberUnbound() {
        makeFamily("13600136101", "13600136102");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        host.launch();
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        host.settle();
        host.tapText("6101");
        host.settle();
        tap("ll_member_info");
        assertTrue(host.current() instanceof MoreInfoActivity);

        tap("ll_update_remark");
        ((TextView) host.view("et_setuserinfo")).setText("老王");
        tap("tv_title_right");
        assertEquals("老王", ((TextView) host.view("tv_remark")).getText().toString());

        tap("ll_update_relationship");
        // Turning the wheel to "父亲" only picks a value. It takes effect once "确定" confirms it.
        host.turn("wheel_selection", "父亲");
        host.tapText("确定");
        host.settle();
        assertEquals("父亲", ((TextView) host.view("tv_relationship")).getText().toString());

        tap("tv_release_bind");
        assertTrue(host.newToasts().contains("解绑成功!"));
        assertTrue(host.current() instanceof MainActivity);
        // The message argument prints every visible text if "老王" is still listed after the unbind.
        assertFalse(texts().toString(), texts().contains("老王"));

        // the unbound member's invitation now reads as released
        tap("ll_title_left");
        tap("ll_newInvitation");
        host.tapText("6101");
        host.settle();
        // The released notice is expected in the first overlay, which is taken to be the dialog
        // opened by tapping the invitation.
        assertTrue(Host.texts(host.overlays().get(0)).contains("该成员已经和你解除了关系"));
    }
}
