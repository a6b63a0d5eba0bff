/*
 * Tests AccountModel against the test backend: SMS-code login, saving a nickname and reading it
 * back, the chat database that opens for an account once its user info is read, and the immediate
 * error when no token is stored. Model calls report through OnAsyncCallbackListener. Reply keeps
 * whichever callback arrives, and await polls until one has, so each assertion reads a finished
 * reply.
 */
package com.belrilio.youjiankang.model;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountModelTest extends BackendTest {

    /** Collects one callback of a model call. */
    static class Reply implements OnAsyncCallbackListener<Object[]> {
        /**
         * Success array, null until onSuccess runs; in these tests index 0 holds a status code and
         * index 2 the payload.
         */
        Object[] result;
        /**
         * Boxed so that null can mean no error has arrived yet.
         */
        Integer error;

        @Override
        public void onSuccess(Object[] result) {
            this.result = result;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            error = errorCode;
        }

        /**
         * Polls until either field is set, then returns this so that calls chain as
         * reply.await().result.
         */
        Reply await() {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return result != null || error != null;
                }
            });
            return this;
        }
    }

    @Test
    public void logInWithTheIssuedSmsCode() {
        login("13800138000");

        UserInfoManager manager = UserInfoManager.shareInstance();
        // login leaves a non-empty token and the user info; the expected nickname is the last four
        // digits of the phone number, e.g. 13800138000 gives 8000.
        assertFalse(manager.getToken().isEmpty());
        assertEquals("13800138000", manager.getUserInfo().phoneNumber);
        assertEquals("8000", manager.getUserInfo().nickName);

        Reply wrongCode = new Reply();
        // Login2 with a code the server did not issue. The test expects a reply through onSuccess
        // with a status other than 200 in result[0]; a reply through onError would leave result
        // null here.
        new AccountModel(RuntimeEnvironment.getApplication()).Login2("000000", "13800138000", null, "m", "15", wrongCode);
        assertTrue((int) wrongCode.await().result[0] != 200);
    }

    @Test
    public void savedNicknameComesBackUnchanged() {
        login("13900139000");
        // Mixes Chinese, spaces, &, + and %, so any encoding step on the way to the server and
        // back would change the value.
        String nickname = "小 明 & Li+1%";

        Reply saved = new Reply();
        new AccountModel(RuntimeEnvironment.getApplication()).confirm("nickName", nickname, saved);
        saved.await();
        assertEquals(200, saved.result[0]);

        Reply read = new Reply();
        new AccountModel(RuntimeEnvironment.getApplication()).getMyUserInfo(read);
        // The UserInfo read back sits at index 2 of the success array.
        UserInfo info = (UserInfo) read.await().result[2];
        assertNotNull(info);
        assertEquals(nickname, info.nickName);
    }

    @Test
    public void userInfoOpensTheAccountsChatDatabase() {
        login("13900139001");
        Reply read = new Reply();
        new AccountModel(RuntimeEnvironment.getApplication()).getMyUserInfo(read);
        read.await();
        // After getMyUserInfo, the database manager's DaoConfig is named after the logged-in phone
        // number.
        assertEquals("13900139001", BaseApplication.getContext().getDbManager().getDaoConfig().getDbName());

        ConsultChat chat = new ConsultChat();
        chat.healthChatId = 7;
        chat.content = "first";
        // Inserting the same chat object twice with changed content leaves one row holding the
        // later content, not two rows.
        ConsultChat.insertElement(chat);
        chat.content = "第二 second";
        ConsultChat.insertElement(chat);
        List<ConsultChat> saved = ConsultChat.getAllData();
        assertEquals(1, saved.size());
        assertEquals("第二 second", saved.get(0).content);

        // Deleting that object leaves the table empty.
        ConsultChat.deleteElement(chat);
        assertTrue(ConsultChat.getAllData().isEmpty());
    }

    @Test
    public void callWithoutTokenEndsIn600WithoutRequest() {
        // With the stored user cleared, no token is present for the call below.
        UserInfoManager.shareInstance().clear();
        Reply reply = new Reply();
        // No await follows, so the error must already be set when getMyUserInfo returns.
        new AccountModel(RuntimeEnvironment.getApplication()).getMyUserInfo(reply);
        // reported at once, before any reply could arrive from the server
        assertEquals(Integer.valueOf(600), reply.error);
    }
}
