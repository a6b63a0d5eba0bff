/*
 * Lists orders and gives each row one action button. The button's label, colors, visibility and
 * click target come from the order's payment status and, for paid orders, its booking status.
 * getView reuses rows through a ViewHolder, so each branch sets the fields it uses after
 * visibility is first reset. Button taps go to the OrderHandler passed in.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;

    private List<OrderInfo> orderInfoList;

    private OrderHandler orderHandler;

    public OrderListAdapter(Context context, List<OrderInfo> orderInfoList, OrderHandler orderHandler) {
        this.context = context;
        this.orderInfoList = orderInfoList;
        this.orderHandler = orderHandler;
    }

    @Override
    public int getCount() {
        // The list is used as given by the constructor and must not be null here.
        return orderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderInfo orderInfo = orderInfoList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The holder is read after the if, so fresh and recycled rows both get it from the tag.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tvTime.setText(orderInfo.getOrderTime());
        viewHolder.tvName.setText(orderInfo.getPackageName());

        // The unit price gets a ￥ prefix and the payment amount is labelled as the total; for
        // example, packagePrice 199 reads ￥199.
        viewHolder.tvPrice.setText("￥" + orderInfo.packagePrice);

        viewHolder.tvPriceDescribe.setText("总计：￥" + String.valueOf(orderInfo.paymentPrice));
        viewHolder.tvPayStatus.setText(orderInfo.getShowStatus());
        // A recycled row may have had the button hidden
        viewHolder.tvOrderStatus.setVisibility(View.VISIBLE);
        // An unpaid order gets yellow status text and a yellow pay-now button that calls GoPay.
        if (orderInfo.status == OrderInfo.STATUS_UNPAID) {
            viewHolder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.price_color_yellow));
            viewHolder.tvOrderStatus.setText("马上付款");
            viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.price_color_yellow));
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.bg_yellow_line);
            // Each branch that shows the button installs a new listener bound to this row's order,
            // which replaces one left by a recycled row.
            viewHolder.tvOrderStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderHandler != null) {
                        orderHandler.GoPay(orderInfo);
                    }
                }
            });
        } else if (orderInfo.status == OrderInfo.STATUS_PAID) {
            // For a paid order the button depends on bespeakStatus. Not booked or cancelled gives
            // a green button calling GoToBespeak. Checked in with or without a report, booked, or
            // unchecked give a gray button calling GoToBespeakInfo. Refund and any unlisted value
            // hide it.
            viewHolder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.textColor_default));
            switch (orderInfo.bespeakStatus) {
                case OrderInfo.CHECK_NOT_BESPEAK:
                case OrderInfo.CHECK_CANCELED:
                    viewHolder.tvOrderStatus.setText("马上预约");
                    viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.main_color_green));
                    viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.bg_green_line);
                    viewHolder.tvOrderStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderHandler != null) {
                                orderHandler.GoToBespeak(orderInfo);
                            }
                        }
                    });
                    break;
                case OrderInfo.CHECK_NO_REPORT:
                case OrderInfo.CHECK_GOT_REPORT:
                    viewHolder.tvOrderStatus.setText("已到检");
                    viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.textColor_default));
                    viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.bg_gray_line);
                    viewHolder.tvOrderStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderHandler != null) {
                                orderHandler.GoToBespeakInfo(orderInfo);
                            }
                        }
                    });
                    break;
                case OrderInfo.CHECK_BESPOKEN:
                case OrderInfo.CHECK_UNCHECKED:
                    viewHolder.tvOrderStatus.setText("已预约");
                    viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.textColor_default));
                    viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.bg_gray_line);
                    viewHolder.tvOrderStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderHandler != null) {
                                orderHandler.GoToBespeakInfo(orderInfo);
                            }
                        }
                    });
                    break;
                case OrderInfo.CHECK_REFUND:
                default:
                    // INVISIBLE keeps the button's space, so the row layout does not shift when
                    // the button is hidden.
                    viewHolder.tvOrderStatus.setVisibility(View.INVISIBLE);
                    break;
            }

        } else {
            // Any status other than unpaid or paid hides the button and shows the status text in
            // the default color.
            viewHolder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.textColor_default));
            viewHolder.tvOrderStatus.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Actions the buttons request; with a null handler, taps do nothing.
     */
    public static interface OrderHandler {
        void GoPay(OrderInfo orderInfo);

        void GoToBespeak(OrderInfo orderInfo);

        void GoToBespeakInfo(OrderInfo orderInfo);
    }

    /**
     * Row widgets, filled by id through the matching binder when the constructor runs.
     */
    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_pay_status)
        TextView tvPayStatus;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_price_describe)
        TextView tvPriceDescribe;
        @Bind(R.id.tv_order_status)
        TextView tvOrderStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
