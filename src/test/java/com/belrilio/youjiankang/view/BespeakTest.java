/*
 * Walks the check-up booking flows from the home tab through Host. The flows cover looking up a
 * group order by name and id number, then choosing city, centre, extra item and date. They also
 * cover cancelling and rebooking, calling a booking's unit, and buying a package and then changing
 * its date. Before each test the backend is stopped and started, an account is logged in and
 * MainActivity is launched. bookedAt skips the booking screens by sending the lookup and submit
 * messages straight to the controllers, and the tests that use it then check only what the
 * my-bookings screens show.
 */
package com.belrilio.youjiankang.view;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.location.Geocoder;
import android.widget.TextView;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.BespeakByIDNameController;
import com.belrilio.youjiankang.controller.Order.SubmitOrderController;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Bespeak.ChooseCityActivity;
import com.belrilio.youjiankang.view.Bespeak.MyBespeakDetailActivity;
import com.belrilio.youjiankang.view.Bespeak.QueryBespeakListActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Order.OrderDetailActivity;
import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking jobs from the home tab's "预约体检" (the replacement's seed holds 李明's group check-up order). */
@RunWith(RobolectricTestRunner.class)
public class BespeakTest extends BackendTest {
    private final Host host = new Host();

    @Before
    public void onTheHomeTab() {
        // Restarts the backend before login, so each test runs against a freshly started server.
        stopBackend();
        startBackend();
        login("13500135000");
        UserInfoManager.shareInstance().saveLoginStatus(true);
        SharedPreferenceManager.getInstance().SaveVersionName(SystemInfoUtil.getCurrentVersion());
        assertTrue(host.launch() instanceof MainActivity);
    }

    /**
     * Unlike host.tap, tap and text settle after the tap, so each step sees the screen the
     * previous one led to.
     */
    private void tap(String id) {
        host.tap(id);
        host.settle();
    }

    private void text(String text) {
        host.tapText(text);
        host.settle();
    }

    private void type(String id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    /**
     * Collects the texts under the current activity's decor view; the assertions check shown
     * strings by content.
     */
    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    /** The device knows where it is: Shanghai (the location client's Geocoder says so). */
    private void locatedInShanghai() {
        // Sets a last known network location in the LocationManager shadow, then makes the
        // Geocoder held in the current activity's mLocationClient answer with locality 上海市. Both
        // fields are read by reflection from the current activity, so this must run while
        // ChooseCityActivity is shown.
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

    /** The date step, then the submit step. */
    private void onTheFifteenthOfNextMonth() {
        // Moves the calendar to next month, picks day 15, confirms, and expects 预约信息提交成功 among
        // host.newToasts().
        tap("tv_next_month");
        text("15");
        tap("btn_next_step");
        tap("btn_sure");
        assertTrue(host.newToasts().contains("预约信息提交成功"));
    }

    /** From the home tab to the booking's person step for 李明's order. */
    private void findOrderOfLiMing() {
        // The id number ending in X is refused as incorrect, the one ending in 1 is accepted, and
        // the listed group order is then chosen.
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
        host.tap("rb_not_merried");
        type("et_phone", "13500135000");
        tap("btn_next_step");
        assertTrue(host.current() instanceof ChooseCityActivity);
        // The location is set only once ChooseCityActivity is current, then the test polls until
        // 当前定位城市 is shown.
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
        onTheFifteenthOfNextMonth();
        assertTrue(host.current() instanceof MyBespeakDetailActivity);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("已预约") && texts.contains("徐汇体检中心") && texts.contains("颈动脉彩超"));
    }

    /** 李明's order, looked up and booked at the unit the day after tomorrow, as the booking screens send it. */
    private static void bookedAt(String checkUnitCode) {
        Context app = RuntimeEnvironment.getApplication();
        BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("customerName", "李明");
        params.put("idCardNo", "310106198503122011");
        // Message code 3100 looks up the order for this name and id number, and message code 3101
        // then submits the BespeakInfo built below.
        send(new BespeakByIDNameController(app, resultHandler(holder)), holder, 3100, params);
        BespeakInfo info = new BespeakInfo();
        info.vid = "V2026001";
        info.checkUnitCode = checkUnitCode;
        info.checkProductName = "员工年度体检套餐";
        // The booking date is now plus 2 days of 86400000 ms each, formatted yyyyMMdd in Locale.US
        // so the digits are ASCII; e.g. a run at noon on the 10th gives the 12th.
        info.bespeakDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        params = new HashMap<>();
        params.put("bespeakInfo", info);
        send(new SubmitOrderController(app, resultHandler(holder)), holder, 3101, params);
    }

    /**
     * Goes from the home title's left button to the my-bookings list and opens the booking whose
     * line shows name.
     */
    private void openMyBooking(String name) {
        tap("ll_title_left");
        tap("ll_myBespeak");
        text(name);
        assertTrue(host.current() instanceof MyBespeakDetailActivity);
    }

    @Test
    public void cancelABookingInProgressThenBookAgain() {
        // Booked at U3102, the booking shows 预约中 and 静安健康管理中心.
        bookedAt("U3102");
        openMyBooking("员工年度体检套餐");
        assertTrue(texts().toString(), texts().contains("预约中") && texts().contains("静安健康管理中心"));
        // tv_bottom_left, confirmed with 确定, cancels the booking. Once it is cancelled, the same
        // button leads to QueryBespeakListActivity, where the order is listed as 未预约 again.
        tap("tv_bottom_left");
        text("确定");
        assertTrue(texts().toString(), texts().contains("已取消"));
        tap("tv_bottom_left");
        assertTrue(host.current() instanceof QueryBespeakListActivity);
        assertTrue(texts().toString(), texts().contains("2026年度员工体检") && texts().contains("未预约"));
    }

    @Test
    public void callTheUnitOfAConfirmedBooking() {
        // Booked at U3101, the left bottom button, confirmed, sends an ACTION_CALL intent with the
        // unit's number to another app.
        bookedAt("U3101");
        openMyBooking("员工年度体检套餐");
        tap("tv_bottom_left");
        text("确定");
        Intent call = host.sentToAnotherApp();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-64000001", call.getDataString());
    }

    @Test
    public void bookAPaidPackageThenChangeTheDate() throws IOException {
        // Starts from the screen that CheckPlanTest.designPlan leads to, and buys the package from
        // there.
        CheckPlanTest.designPlan(host);
        tap("button");
        tap("bt_buy");
        type("et_name", "李四");
        type("et_id_card", "110101199003071233");
        tap("tv_next");
        // PayTask.resultStatus is 9000, and the server is set to accept payment, for the second
        // tv_next; it is set to 4000 again once that step has run.
        PayTask.resultStatus = "9000";
        server.alipayPays(true);
        tap("tv_next");
        PayTask.resultStatus = "4000";
        assertTrue(host.current() instanceof OrderDetailActivity);
        tap("tv_right");
        bookThePackage();
        assertTrue(host.current() instanceof OrderDetailActivity);

        // Backs out one screen at a time until MainActivity is current.
        while (!(host.current() instanceof MainActivity)) {
            host.back();
            host.settle();
        }
        openMyBooking("男士基础体检套餐");
        assertTrue(texts().toString(), texts().contains("已预约") && texts().contains("上海徐汇体检中心"));
        // tv_bottom_right changes the date: the 16th of next month is picked, and the detail's
        // date text must then end in 16.
        tap("tv_bottom_right");
        tap("tv_next_month");
        text("16");
        tap("btn_next_step");
        tap("btn_sure");
        assertTrue(host.current() instanceof MyBespeakDetailActivity);
        String day = ((TextView) host.view("tv_bespeak_date")).getText().toString();
        assertTrue(day, day.endsWith("16"));

        // cancelled, then booked again: the detail shows the new booking without 重新预约
        tap("tv_bottom_left");
        // After the cancel, the same left button leads to the bookable list, where the package is
        // booked again.
        text("确定");
        tap("tv_bottom_left");
        bookThePackage();
        assertTrue(texts().toString(), host.current() instanceof MyBespeakDetailActivity && !texts().contains("重新预约"));

        // the 我家 feed's package-booking card opens the booking
        while (!(host.current() instanceof MainActivity)) {
            host.back();
            host.settle();
        }
        // From the 我家 tab, the 体检预约 card opens the booking's detail screen.
        text("我家");
        text("体检预约");
        assertTrue(texts().toString(), host.current() instanceof MyBespeakDetailActivity && texts().contains("上海徐汇体检中心"));
    }

    /** From the package's line in the bookable list, at 上海徐汇体检中心 on the 15th of next month. */
    private void bookThePackage() {
        // Picks the package, the city 上海 and 上海徐汇体检中心, then runs the date step of
        // onTheFifteenthOfNextMonth, which also checks the success toast.
        text("男士基础体检套餐");
        tap("btn_next_step");
        text("上海");
        tap("btn_next_step");
        text("上海徐汇体检中心");
        tap("btn_next_step");
        onTheFifteenthOfNextMonth();
    }
}
