/*
 * Buys the package of a newly designed check plan and manages the resulting orders. Each test
 * reaches the plan through CheckPlanTest's helpers, fills in the buyer on NewOrderActivity and
 * lands on OrderPaymentActivity. Payment succeeds only after PayTask.resultStatus and the server
 * are both switched to paying. @After switches both back so the next test starts unpaid. Toasts
 * are drained with newToasts() before steps whose toasts are compared exactly.
 */
package com.belrilio.youjiankang.view;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.Host;
import com.belrilio.youjiankang.view.Bespeak.RefundActivity;
import com.belrilio.youjiankang.view.Check.CheckPackageItemsActivity;
import com.belrilio.youjiankang.view.Check.CheckPlanDetailActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Order.CouponActivity;
import com.belrilio.youjiankang.view.Order.InvoiceActivity;
import com.belrilio.youjiankang.view.Order.MyOrderListActivity;
import com.belrilio.youjiankang.view.Order.NewOrderActivity;
import com.belrilio.youjiankang.view.Order.OrderDetailActivity;
import com.belrilio.youjiankang.view.Order.OrderPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J37 buy a plan's package and pay with Alipay, J38 manage orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends BackendTest {
    private final Host host = new Host();

    /**
     * PayTask.resultStatus is a static field, so it outlives a test. Resetting it here, together
     * with the server flag, keeps the status set by one test from reaching the next.
     */
    @After
    public void alipayUnpaidAgain() {
        PayTask.resultStatus = "4000";
        server.alipayPays(false);
    }

    private void tap(String id) {
        host.tap(id);
        host.settle();
    }

    /**
     * Sets the text without a tap or settle. The next tap both submits and settles.
     */
    private void type(String id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    private List<String> texts() {
        return Host.texts(host.current().getWindow().getDecorView());
    }

    /** From the main tabs through a new plan's package to the payment page of an order for 李四. */
    private void orderThePlansPackage(String phone) throws IOException {
        CheckPlanTest.onTheMainTabs(host, phone);
        CheckPlanTest.designPlan(host);
        tap("button");
        assertTrue(host.current() instanceof CheckPlanDetailActivity);
        tap("bt_buy");
        assertTrue(host.current() instanceof NewOrderActivity);
        type("et_name", "李四");
        type("et_id_card", "110101199003071233");
        tap("tv_next");
        assertTrue(host.current() instanceof OrderPaymentActivity);
    }

    @Test
    public void buyThePlansPackageAndPay() throws IOException {
        CheckPlanTest.onTheMainTabs(host, "13700137000");
        CheckPlanTest.designPlan(host);
        tap("button");
        assertTrue(host.current() instanceof CheckPlanDetailActivity);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("男士基础体检套餐", "399.00", "前列腺彩超", "北京")));
        tap("tv_check_items");
        assertTrue(host.current() instanceof CheckPackageItemsActivity);
        assertTrue(texts().toString(), texts().contains("白细胞计数、红细胞计数、血红蛋白、血小板计数"));
        host.back();
        host.settle();

        tap("bt_buy");
        // The coupon screen is opened and left through tv_title_left without picking anything.
        tap("ll_coupon");
        assertTrue(host.current() instanceof CouponActivity);
        tap("tv_title_left");
        type("et_name", "李四");
        type("et_id_card", "110101199003071234");
        // newToasts() is called only to drain earlier toasts. The assertion after tv_next then
        // sees only the toast from the ID check.
        host.newToasts();
        tap("tv_next");
        assertEquals(Arrays.asList("身份证号码不规范"), host.newToasts());
        type("et_id_card", "110101199003071233");
        tap("tv_next");
        assertTrue(host.current() instanceof OrderPaymentActivity);
        // The payment page shows "299.0", while the plan detail showed "399.00". The assertion
        // pins both amounts as shown.
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("男士基础体检套餐", "299.0")));

        // Alipay's stand-in answers unpaid: the order stays to be paid
        tap("tv_next");
        assertTrue(host.current() instanceof OrderPaymentActivity);
        // Payment succeeds only when both the PayTask status and the server's flag say it was
        // paid. One of them alone is not enough.
        PayTask.resultStatus = "9000";
        server.alipayPays(true);
        tap("tv_next");
        assertTrue(host.newToasts().contains("支付成功"));
        assertTrue(host.current() instanceof OrderDetailActivity);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("已付款", "李四")));
    }

    @Test
    public void cancelAnUnpaidOrderFromMyOrders() throws IOException {
        orderThePlansPackage("13900139000");
        // back from a new order's payment opens its detail
        host.back();
        host.settle();
        assertTrue(host.current() instanceof OrderDetailActivity);
        assertTrue(texts().toString(), texts().contains("待付款"));
        // The number of screens between the order detail and the main tabs is not fixed, so the
        // test goes back until MainActivity is current.
        while (!(host.current() instanceof MainActivity)) {
            host.back();
            host.settle();
        }
        tap("ll_title_left");
        tap("ll_myOrder");
        assertTrue(host.current() instanceof MyOrderListActivity);
        host.tapText("男士基础体检套餐");
        host.settle();
        assertTrue(host.current() instanceof OrderDetailActivity);
        // tv_left opens the order's menu, where "取消订单" is chosen.
        tap("tv_left");
        host.tapText("取消订单");
        host.settle();
        assertTrue(host.newToasts().contains("取消订单成功"));
        // Once cancelled, the detail must show "已取消" and no longer offer "马上付款".
        assertTrue(texts().toString(), texts().contains("已取消") && !texts().contains("马上付款"));
        host.back();
        host.settle();
        // The list under the detail has reloaded as well and shows the cancelled state.
        assertTrue(texts().toString(), texts().contains("已取消"));
    }

    @Test
    public void invoiceAndRefundAPaidOrder() throws IOException {
        orderThePlansPackage("13900139001");
        PayTask.resultStatus = "9000";
        server.alipayPays(true);
        tap("tv_next");
        assertTrue(host.current() instanceof OrderDetailActivity);

        tap("tv_invoice");
        assertTrue(host.current() instanceof InvoiceActivity);
        // Drains toasts, so the assertion after an empty confirm sees only the missing-title
        // toast.
        host.newToasts();
        tap("bt_confirm");
        assertEquals(Arrays.asList("请输入发票抬头名称"), host.newToasts());
        type("et_invoice_title", "某某科技有限公司");
        type("et_invoice_name", "李四");
        type("et_invoice_phone", "13900139001");
        type("et_invoice_address", "北京市东城区某街1号");
        tap("bt_confirm");
        // After a complete form, the invoice screen shows the application notice in place of the
        // form.
        assertTrue(texts().toString(), texts().contains("你已经申请开具发票。以自然月为截止，当月提交的开票申请，次月15日开票。发票以顺丰到付的形式寄出。"));
        tap("iv_title_left");

        // For a paid order, the tv_left menu offers "申请退款" rather than cancelling.
        tap("tv_left");
        host.tapText("申请退款");
        host.settle();
        assertTrue(host.current() instanceof RefundActivity);
        tap("tv_submit");
        // An empty reason is refused first. The refund goes through only after et_reason is
        // filled.
        assertEquals(Arrays.asList("请输入退款原因"), host.newToasts());
        type("et_reason", "行程有变");
        tap("tv_submit");
        assertEquals(Arrays.asList("退款申请处理中"), host.newToasts());
        tap("iv_title_left");
        // Back on the order detail, the status has moved to "退款中".
        assertTrue(texts().toString(), texts().contains("退款中"));
    }
}
