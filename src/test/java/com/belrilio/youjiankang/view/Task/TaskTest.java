/*
 * Robolectric tests that drive the health-task screens through a Host that launches, taps, turns
 * wheels and settles activities, checking visible texts and the latest toast. Each test starts
 * with a fresh user logged in and MainActivity on screen. Most tests add a task from the home
 * popup, record values on its detail screen, then go back to check the home card's counter. Step
 * data is sent straight through StepServiceController before any screen is opened, because the
 * step screens only read it. Texts are always read after a settle, so they show the screen a tap
 * led to.
 */
package com.belrilio.youjiankang.view.Task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NoticeController;
import com.belrilio.youjiankang.controller.StepServiceController;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureMeasureActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.SetMeasureFrequencyActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J07-J13: the health tasks, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest extends BackendTest {
    /**
     * JUnit builds a new TaskTest instance for each test method, so every test gets its own Host.
     */
    private final Host host = new Host();

    /** A new user for each test. */
    @Before
    public void loggedIn() {
        // The phone number is 135 followed by the last eight digits of nanoTime, zero-padded: a
        // remainder of 42 gives 13500000042, always eleven digits.
        login(String.format("135%08d", System.nanoTime() % 100000000));
        // These stored values are set before launch; the assertion below requires the launch to
        // land on MainActivity.
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
    }

    /**
     * The decor view is read fresh on each call, so callers call this again after every tap
     * instead of reusing an old list.
     */
    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    /**
     * Returns the activity in front after settling, so a test can check with instanceof where the
     * tap led.
     */
    private Activity tap(String idName) {
        host.tap(idName);
        return host.settle();
    }

    /** Uploads a day's steps (days from today) as StepService does. */
    private void steps(int days, int count) {
        // A one-element array lets the result handler fill the reply in while the anonymous
        // Callable polls it; a plain local could not be reassigned from either place.
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        // The long literal keeps days times the day length out of int overflow; days -1 gives
        // yesterday at the current clock time.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + days * 86400000L)));
        params.put("stepCount", count);
        new StepServiceController(RuntimeEnvironment.getApplication(), resultHandler(holder)).sendMessage(1700, params);
        // Blocks until the upload has answered, so the day's steps exist before the step screen
        // asks for them.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
    }

    /** Taps an entry of the home tab's "添加任务" popup. */
    private Activity addTask(String entry) {
        // The entry only exists once the popup is open, so the two taps must come in this order.
        tap("tv_add_task");
        return tap(entry);
    }

    @Test
    public void addingBloodPressureTaskTurnsItOnAndTheSwitchOff() {
        assertTrue(addTask("tv_record_bp") instanceof BloodPressureDetailActivity);
        assertTrue(texts().toString(), texts().contains("完成度：0/2"));
        tap("iv_title_left");
        assertTrue(texts().toString(), texts().contains("记录血压"));
        assertTrue(texts().toString(), texts().contains("0/2"));

        // an active task is not offered again by the popup
        assertTrue(addTask("tv_record_bp") instanceof MainActivity);
        // Opens the detail screen from the home card and turns its switch off; the completion line
        // then disappears, and the card is gone after going back.
        tap("ll_bp_task");
        tap("switch_task");
        assertFalse(texts().toString(), texts().contains("完成度：0/2"));
        tap("iv_title_left");
        assertFalse(texts().toString(), texts().contains("记录血压"));
    }

    @Test
    public void recordingBloodPressureCountsOnTheTask() {
        addTask("tv_record_bp");
        assertTrue(tap("tv_bottom") instanceof BloodPressureMeasureActivity);
        // Only the diastolic wheel is turned, so systolic keeps its initial value, which the 120
        // expected further down shows; 130 over 120 is rejected with the toast.
        host.turn("hs_DBPbloodsugar", "130");
        assertEquals("130", ((TextView) host.view("tv_DBPvalue")).getText().toString());
        tap("tv_confirm");
        assertEquals("收缩压必须大于舒张压，请检查你的数据是否有误", ShadowToast.getTextOfLatestToast());

        // At 85 the pair 120/85 is valid, the upload succeeds and the task goes to 1/2.
        host.turn("hs_DBPbloodsugar", "85");
        assertTrue(tap("tv_confirm") instanceof BloodPressureDetailActivity);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("120") && texts.contains("85") && texts.contains("完成度：1/2"));
        tap("iv_title_left");
        assertTrue(texts().toString(), texts().contains("1/2"));
    }

    /** Draws the screen once, as a frame does (the charts lay out their points while drawing). */
    private void drawFrame() {
        View root = host.current().getWindow().getDecorView();
        // The bitmap takes the root's laid-out size; Bitmap.createBitmap throws on a zero width or
        // height, so the window must already be laid out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        host.settle();
    }

    private String text(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    @Test
    public void bloodPressureTrendShowsTheDaysRecords() {
        addTask("tv_record_bp");
        tap("tv_bottom");
        // The first record keeps the wheels' initial values; the second, at 150/95, brings the
        // task to 2/2.
        tap("tv_confirm");
        tap("tv_bottom");
        host.turn("hs_SBPbloodsugar", "150");
        host.turn("hs_DBPbloodsugar", "95");
        tap("tv_confirm");
        assertTrue(texts().toString(), texts().contains("完成度：2/2"));

        tap("rb_bloodpressure_right");
        drawFrame();
        // the newest record in focus
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("150") && texts.contains("95"));
    }

    @Test
    public void recordingBloodSugarNeedsAStatus() {
        assertTrue(addTask("tv_record_bs") instanceof BloodSugarDetailActivity);
        tap("tv_bottom");
        // Confirming with no measuring status chosen is refused with a toast.
        tap("tv_confirm");
        assertEquals("请选择测量状态。", ShadowToast.getTextOfLatestToast());

        tap("ll_mearsure_status");
        host.turn("wheel_selection", "餐后2小时");
        // This confirm closes the status wheel; the next one submits the record.
        tap("tv_confirm");
        assertEquals("餐后2小时", text("tv_measure_status"));
        assertTrue(tap("tv_confirm") instanceof BloodSugarDetailActivity);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // 5.0 is recorded because the value wheel was never turned.
        assertTrue(texts().toString(), texts().contains("5.0"));
        tap("iv_title_left");
        assertTrue(texts().toString(), texts().contains("1/1"));
    }

    /** Records a blood sugar value with that status. */
    private void recordSugar(String status, String value) {
        tap("tv_bottom");
        tap("ll_mearsure_status");
        host.turn("wheel_selection", status);
        tap("tv_confirm");
        host.turn("hs_bloodsugar", value);
        tap("tv_confirm");
    }

    @Test
    public void bloodSugarTrendShowsEachStatusApart() {
        addTask("tv_record_bs");
        recordSugar("空腹", "6.2");
        recordSugar("随机", "8.0");
        tap("rb_bloodsugar_right");
        drawFrame();
        assertTrue(texts().toString(), texts().contains("6.2"));
        // scrolled down to the random chart
        View random = host.view("blood_scroll_chart_random");
        ((View) random.getParent().getParent()).scrollTo(0, random.getTop());
        // The chart must be drawn again after scrolling, or its points are not laid out and 8.0 is
        // not found.
        drawFrame();
        assertTrue(texts().toString(), texts().contains("8.0"));
        // No 2-hour record was made, so its value field stays empty.
        assertEquals("", text("tv_2hour_measure_value"));
    }

    @Test
    public void changingTheTargetCountsOnTheTask() {
        addTask("tv_record_bp");
        assertTrue(tap("ll_setFrequency") instanceof SetMeasureFrequencyActivity);
        tap("ll_measure_frequency");
        // Confirming the wheel without turning it leaves the target as it was, which the screen
        // reports with 未作修改.
        tap("tv_confirm");
        assertTrue(tap("tv_confirm") instanceof BloodPressureDetailActivity);
        assertEquals("未作修改", ShadowToast.getTextOfLatestToast());

        tap("ll_setFrequency");
        tap("ll_measure_frequency");
        host.turn("wheel_selection", "4");
        tap("tv_confirm");
        assertTrue(tap("tv_confirm") instanceof BloodPressureDetailActivity);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // The new target of 4 shows on the frequency row and resets the counter to 0/4.
        assertTrue(texts().toString(), texts().contains("4次") && texts().contains("完成度：0/4"));
        tap("iv_title_left");
        assertTrue(texts().toString(), texts().contains("0/4"));
    }

    @Test
    public void stepsShowByDayAndTrend() {
        steps(-1, 3210);
        steps(0, 4321);
        assertTrue(tap("ll_step_task") instanceof StepDetailActivity);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Today holds 4321 steps and yesterday 3210, giving 72% and 53% of the daily target.
        assertTrue(texts().toString(), texts().contains(today) && texts().contains("完成度：72%"));
        // This arrow steps back one day, so the date text is no longer today's.
        tap("iv_icon_left");
        assertFalse(texts().toString(), texts().contains(today));
        assertTrue(texts().toString(), texts().contains("完成度：53%"));
        // the target is set on today only
        assertTrue(tap("ll_setFrequency") instanceof StepDetailActivity);
        tap("rb_step_right");
        drawFrame();
        // The trend chart shows yesterday's 3210 steps and its 53 percent once a frame is drawn.
        assertTrue(texts().toString(), texts().contains("3210") && texts().contains("53"));

        // the 我家 feed's card of today's steps opens on today
        tap("iv_title_left");
        host.tapText("我家");
        host.settle();
        // The 我家 card quotes today's step count, here 4321 from the upload above.
        host.tapText("已走 4321 步");
        assertTrue(host.settle() instanceof StepDetailActivity);
        assertTrue(texts().toString(), texts().contains(today) && texts().contains("完成度：72%"));
    }

    @Test
    public void remindingAFamilyMemberLeavesHimANotice() {
        // Prefixes 136 and 137 keep the two numbers apart from each other and from the 135 user
        // made before the test.
        String me = String.format("136%08d", System.nanoTime() % 100000000);
        String member = String.format("137%08d", System.nanoTime() % 100000000);
        makeFamily(me, member);
        host.reopen();
        // The blood pressure task is added before login(me) switches the session; the card is then
        // found under 健康卡.
        addTask("tv_record_bp");
        login(me);
        host.reopen();
        host.tapText("健康卡");
        host.settle();
        host.tapText("记录血压");
        assertTrue(host.settle() instanceof BloodPressureDetailActivity);
        host.tapText("叮一下");
        host.settle();
        assertEquals("叮咛成功！", ShadowToast.getTextOfLatestToast());

        login(member);
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        // After logging in as the member, message 1103 is sent with no parameters, and a Data of 1
        // is expected.
        send(new NoticeController(RuntimeEnvironment.getApplication(), resultHandler(holder)), holder, 1103, null);
        assertEquals(1, holder[0].Data);
    }
}
