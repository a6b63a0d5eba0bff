package com.belrilio.youjiankang;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrilio.youjiankang.controller.AcceptInvitationController;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.InviteOthersController;
import com.belrilio.youjiankang.controller.LoginController;
import com.belrilio.youjiankang.controller.NewInvitationController;
import com.belrilio.youjiankang.domain.remote.InviteEntity;
import com.belrilio.youjiankang.manager.UserInfoManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement for a test class and points the app's server setting at it.
 */
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("youjiankang.server", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("youjiankang.server");
    }

    /** Runs the main looper until the condition holds (replies come from Volley's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A handler that stores the controller's result in holder[0]. */
    public static Handler resultHandler(final BaseController.RequestResult[] holder) {
        return new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                holder[0] = ((BaseController.MessageObjectEntity) msg.obj).Result;
                return true;
            }
        });
    }

    /** Logs in as the app does (LoginController 1001 then 1000), with the code the replacement issued. */
    public static void login(String phone) {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        LoginController controller = new LoginController(RuntimeEnvironment.getApplication(), resultHandler(holder));
        Map<String, Object> params = new HashMap<>();
        params.put("mobilenumber", phone);
        send(controller, holder, 1001, params);
        params = new HashMap<>();
        params.put("identifyingCode", server.codeFor(phone));
        params.put("phoneNumber", phone);
        params.put("inviteCode", "");
        params.put("deviceModel", "robolectric");
        params.put("osVersion", "15");
        send(controller, holder, 1000, params);
    }

    /** The first phone's user logs in and invites the second phone's (InviteOthersController 1103). */
    public static void invite(String phone, String memberPhone) {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        login(phone);
        Map<String, Object> params = new HashMap<>();
        params.put("alias", "");
        params.put("message", "");
        params.put("phoneNumber", memberPhone);
        params.put("relationshipCode", 9);
        send(new InviteOthersController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1103, params);
    }

    /**
     * Makes the users of two phones family as the app does: the first invites the second, who logs
     * in, finds the invitation (NewInvitationController 1300) and accepts it (AcceptInvitationController
     * 1301). The app stays logged in as memberPhone.
     */
    public static void makeFamily(String phone, String memberPhone) {
        makeFamily(phone, memberPhone, "");
    }

    /** As makeFamily, where the member names the inviter by alias (a remark) on accepting. */
    public static void makeFamily(String phone, String memberPhone, String alias) {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        invite(phone, memberPhone);
        login(memberPhone);
        send(new NewInvitationController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1300, null);
        Map<String, Object> params = new HashMap<>();
        params.put("inviteId", ((List<InviteEntity>) holder[0].Data).get(0).getInviteId());
        params.put("relationshipCode", 9);
        params.put("alias", alias);
        send(new AcceptInvitationController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1301, params);
    }

    protected static void send(BaseController controller, final BaseController.RequestResult[] holder, int what, Map<String, Object> params) {
        holder[0] = null;
        controller.sendMessage(what, params);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        assertTrue("request " + what + " failed: " + holder[0].Description, holder[0].LogicSuccess);
    }
}
