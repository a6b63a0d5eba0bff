package com.belrilio.youjiankang.view.Task;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureMeasureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J07-J13: the health tasks, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest extends BackendTest {
    private final Host host = new Host();

    @Before
    public void loggedIn() {
        login("13500135000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    private Activity tap(String idName) {
        host.view(idName).performClick();
        return host.settle();
    }

    /** Taps an entry of the home tab's "添加任务" popup. */
    private Activity addTask(int entry) {
        tap("tv_add_task");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
        return host.settle();
    }

    /** Drags a ruler until the value is under its marker, and lets go. */
    private void drag(String ruler, int value) {
        ViewGroup scroll = (ViewGroup) ((ViewGroup) host.view(ruler)).getChildAt(0);
        int unit = scroll.getChildAt(0).getWidth() / ((ViewGroup) scroll.getChildAt(0)).getChildCount();
        scroll.scrollTo(value * unit + unit / 2 - scroll.getWidth() / 2, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        host.settle();
    }

    @Test
    public void addingBloodPressureTaskTurnsItOnAndTheSwitchOff() {
        assertTrue(addTask(R.id.tv_record_bp) instanceof BloodPressureDetailActivity);
        assertTrue(texts().toString(), texts().contains("完成度：0/2"));
        tap("iv_title_left");
        assertTrue(texts().toString(), texts().contains("记录血压"));
        assertTrue(texts().toString(), texts().contains("0/2"));

        // an active task is not offered again by the popup
        assertTrue(addTask(R.id.tv_record_bp) instanceof MainActivity);
        tap("ll_bp_task");
        tap("switch_task");
        assertFalse(texts().toString(), texts().contains("完成度：0/2"));
        tap("iv_title_left");
        assertFalse(texts().toString(), texts().contains("记录血压"));
    }

    @Test
    public void recordingBloodPressureCountsOnTheTask() {
        addTask(R.id.tv_record_bp);
        assertTrue(tap("tv_bottom") instanceof BloodPressureMeasureActivity);
        drag("hs_DBPbloodsugar", 130);
        assertEquals("130", ((android.widget.TextView) host.view("tv_DBPvalue")).getText().toString());
        tap("tv_confirm");
        assertEquals("收缩压必须大于舒张压，请检查你的数据是否有误", ShadowToast.getTextOfLatestToast());

        drag("hs_DBPbloodsugar", 85);
        assertTrue(tap("tv_confirm") instanceof BloodPressureDetailActivity);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("120") && texts.contains("85") && texts.contains("完成度：1/2"));
        tap("iv_title_left");
        assertTrue(texts().toString(), texts().contains("1/2"));
    }
}
