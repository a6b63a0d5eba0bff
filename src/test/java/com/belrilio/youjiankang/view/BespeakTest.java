package com.belrilio.youjiankang.view;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.location.Geocoder;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Bespeak.ChooseCityActivity;
import com.belrilio.youjiankang.view.Bespeak.MyBespeakDetailActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking jobs from the home tab's "预约体检" (the replacement's seed holds 李明's group check-up order). */
@RunWith(RobolectricTestRunner.class)
public class BespeakTest extends BackendTest {
    private final Host host = new Host();

    @Before
    public void onTheHomeTab() {
        login("13500135000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
    }

    private void tap(String id) {
        host.view(id).performClick();
        host.settle();
    }

    private void text(String text) {
        host.tapText(text);
        host.settle();
    }

    private void type(String id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    /** The device knows where it is: Shanghai (the location client's Geocoder says so). */
    private void locatedInShanghai() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.19);
        here.setLongitude(121.43);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海市");
        Object client = ReflectionHelpers.getField(host.current(), "mLocationClient");
        shadowOf((Geocoder) ReflectionHelpers.getField(client, "geocoder")).setFromLocation(Collections.singletonList(address));
    }

    /** From the home tab to the booking's person step for 李明's order. */
    private void findOrderOfLiMing() {
        tap("ll_date_examination");
        type("et_name", "李明");
        type("et_idCard", "31010619850312201X");
        tap("btn_sure");
        assertTrue(host.newToasts().contains("身份证号码不正确"));
        type("et_idCard", "310106198503122011");
        tap("btn_sure");
        text("2026年度员工体检");
    }

    @Test
    public void bookGroupCheckUpByNameAndIdCard() {
        findOrderOfLiMing();
        host.view("rb_not_merried").performClick();
        type("et_phone", "13500135000");
        tap("btn_next_step");
        assertTrue(host.current() instanceof ChooseCityActivity);
        locatedInShanghai();
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts().contains("当前定位城市");
            }
        });
        text("上海");
        tap("btn_next_step");
        text("徐汇体检中心");
        tap("btn_next_step");
        assertTrue(texts().contains("员工年度体检套餐"));
        tap("btn_next_step");
        text("颈动脉彩超");
        tap("btn_next_step");
        tap("tv_next_month");
        text("15");
        tap("btn_next_step");
        tap("btn_sure");
        assertTrue(host.newToasts().contains("预约信息提交成功"));
        assertTrue(host.current() instanceof MyBespeakDetailActivity);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("已预约") && texts.contains("徐汇体检中心") && texts.contains("颈动脉彩超"));
    }
}
