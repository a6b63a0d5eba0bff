/*
 * Robolectric tests for inviting a family member and accepting an invitation through the UI. open
 * launches MainActivity and switches to the family tab, tap and tapText settle after each tap, and
 * confirmWheel accepts the relationship wheel at whatever item it opens on. The first test checks
 * the inviter's checks and success toast. The second creates an invitation with the inherited
 * invite, accepts it as the invitee, then waits until FamilyManager lists the inviter.
 */
package com.belrilio.youjiankang.view;

import android.widget.TabHost;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.InviteOthersActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.PersonalCenter.AcceptInvitationActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NewInvitationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19 invite a family member, J20 accept an invitation: the two users become family. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInvitationTest extends BackendTest {
    private final Host host = new Host();

    /** Opens the app on its 我家 tab. */
    private void open() {
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        host.settle();
    }

    private void tapText(String text) {
        host.tapText(text);
        host.settle();
    }

    private void tap(String id) {
        host.tap(id);
        host.settle();
    }

    /** Confirms the wheel popup (SingleWheelPopup) on the item it opens on. */
    private void confirmWheel() {
        tap("tv_confirm");
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    @Test
    public void invitationIsSentFromTheFamilyTab() {
        login("13900139001");
        open();
        tapText("邀请亲人");
        assertTrue(host.current() instanceof InviteOthersActivity);

        tap("bt_toInvite");
        // Inviting without a phone number only toasts a request for one. With a number and the
        // wheel's first relationship the invitation goes through and the app returns to
        // MainActivity.
        assertEquals("请输入被邀请者手机号。", ShadowToast.getTextOfLatestToast());
        ((TextView) host.view("inviteother_edit_mobile")).setText("13900139002");
        tap("ll_show_relationship");
        confirmWheel();
        tap("bt_toInvite");
        assertEquals("您已成功发出邀请。", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void invitationIsAcceptedAndTheInviterBecomesFamily() {
        invite("13900139003", "13900139004");
        login("13900139004");
        open();
        tap("ll_title_left");
        tap("ll_newInvitation");
        assertTrue(host.current() instanceof NewInvitationActivity);
        // The inviter is listed by the name the test expects, "9003".
        assertTrue(texts().toString(), texts().contains("9003"));

        tapText("接受");
        assertTrue(host.current() instanceof AcceptInvitationActivity);
        tap("bt_accept_invitation");
        // Accepting first requires choosing what the inviter is to the user.
        assertEquals("请选择对方是我的谁。", ShadowToast.getTextOfLatestToast());
        tap("ll_accept_relationship");
        confirmWheel();
        tap("bt_accept_invitation");
        assertEquals("您已接受邀请。", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof NewInvitationActivity);
        // The accepted label and the family list can update after the toast, so until polls for
        // both before the list's first member is read.
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts().contains("已接受") && !FamilyManager.shareInstance().getFamilyMemberList().isEmpty();
            }
        });
        assertEquals("9003", FamilyManager.shareInstance().getFamilyMemberList().get(0).nickName);
    }
}
