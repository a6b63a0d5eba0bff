/*
 * Checks the backend's point rules through the app's controllers. request builds a controller by
 * reflection with the application context and a handler that stores the reply, sends one message
 * code with its parameters, and blocks until a reply arrives. The tests check that daily rewards
 * are paid once however often they are earned, that records page backwards by record id, and that
 * points cannot be sent to an account outside the family.
 */
package com.belrilio.youjiankang.controller;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.domain.remote.MemberPointInfo;
import com.belrilio.youjiankang.domain.remote.PointRecord;
import com.belrilio.youjiankang.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The point rules as the backend applies them, the records' paging, and gifts outside the family. */
@RunWith(RobolectricTestRunner.class)
public class PointControllersTest extends BackendTest {

    /**
     * The controller class needs a public (Context, Handler) constructor, or getConstructor throws
     * NoSuchMethodException.
     */
    private static BaseController.RequestResult request(Class<? extends BaseController> type, int what, Map<String, Object> params) throws Exception {
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        BaseController controller = type.getConstructor(android.content.Context.class, android.os.Handler.class)
                .newInstance(RuntimeEnvironment.getApplication(), resultHandler(holder));
        controller.sendMessage(what, params);
        // Only the first reply delivered to the handler is returned.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        return holder[0];
    }

    private static List<PointRecord> records(long last) throws Exception {
        Map<String, Object> params = new HashMap<>();
        // -1 asks for the first page; a record id asks for records older than that record.
        params.put("lastPointRecordId", last);
        return (List<PointRecord>) request(PointRecordController.class, 1401, params).Data;
    }

    @Test
    public void dailyRulesPayOnceADayAndRecordsPageBackwards() throws Exception {
        login("13600136001");
        // Logging in twice on the same day must still yield a single daily-login record.
        login("13600136001");
        Map<String, Object> post = new HashMap<>();
        post.put("content", "今天走了一万步");
        post.put("imageList", new ArrayList<String>());
        request(UGCSendController.class, 1110, post);
        // The same post twice must still yield a single post record.
        request(UGCSendController.class, 1110, post);

        // 10 is the combined total of one login reward and one post reward.
        assertEquals(10, ((MemberPointInfo) request(PointsCenterController.class, 1400, null).Data).myPointNumber);
        List<PointRecord> page = records(-1);
        // Two records in all, newest first: the post comes before the login.
        assertEquals(2, page.size());
        assertEquals("发布动态", page.get(0).categoryTitle);
        // Paging from the newest record's id leaves only the older login record.
        List<PointRecord> next = records(page.get(0).pointRecordId);
        assertEquals(1, next.size());
        assertEquals("每日登录", next.get(0).categoryTitle);
    }

    @Test
    public void pointsGoOnlyToFamily() throws Exception {
        login("13600136002");
        // This id belongs to the first account; the second login switches to an account with no
        // family link to it.
        String stranger = UserInfoManager.shareInstance().getUserInfo().userId;
        login("13600136003");
        Map<String, Object> params = new HashMap<>();
        params.put("pointNumber", 1);
        params.put("familyMemberUserId", stranger);
        BaseController.RequestResult result = request(SendPointController.class, 1403, params);
        assertFalse(result.LogicSuccess);
        // The rejection comes back as a logic failure whose description says the user is not a
        // family member.
        assertEquals("该用户不是您的家庭成员", result.Description);
    }
}
