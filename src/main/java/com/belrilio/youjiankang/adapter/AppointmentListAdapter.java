/*
 * Lists the user's OrderItem packages with name, validity range and a status tag, and lets a tap
 * on a bookable one start booking. getView inflates item_order rows with a ViewHolder only when
 * nothing is recycled. bindView then refills every field, because recycled rows keep the previous
 * item's text, tag background, enabled state and listener. The tag comes from bespeakStatus and,
 * when that is 0, from comparing today with orderEndDate. A tap copies the package into the
 * OrderInfo held in BaseApplication.cache and opens EnterOrderPersonInfoActivity.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.domain.remote.OrderItem;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.view.Order.EnterOrderPersonInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**.
 * 预约列表适配器
 */

public class AppointmentListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Backing list; getCount treats null as empty, while getItem indexes it directly.
     */
    private List<OrderItem> mDate;

    private LayoutInflater mInflater;

    public AppointmentListAdapter(Context mContext, List<OrderItem> list) {
        this.mContext = mContext;
        this.mDate = list;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mDate == null ? 0 : mDate.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one in its tag, which bindView reads back.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_OrderName);
            holder.date = (TextView) convertView.findViewById(R.id.tv_OrderDate);
            holder.tag = (TextView) convertView.findViewById(R.id.iv_OrderTag);

            convertView.setTag(holder);
        }

        bindView(convertView, position);

        return convertView;

    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();

        final OrderItem data = getItem(position);

        holder.name.setText(data.orderName);

        holder.date.setText("有效期:" + data.orderBeginDate + "~" + data.orderEndDate);

        // 判断已预约
        if (data.bespeakStatus == 0) {

            // 获取当前日期
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            Date nowDate = calendar.getTime();

            DateFormat df = new DateFormat();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            // The end date is parsed as yyyy-MM-dd, which gives midnight at the start of that day,
            // so from the first moment of the end day the comparison below already counts as
            // later; if parsing fails endDate stays null and the row falls through to the bookable
            // state.
            Date endDate = null;
            try {
                endDate = sdf.parse(data.orderEndDate);
            } catch (Exception e) {
            }

            // 0他们的日期相等, 1第一个比第二个大, -1第一个比第二个小
            if (endDate != null && nowDate.compareTo(endDate) == 1) {

                // 判断是否过期

                holder.tag.setText("已过期");
                // Expired rows are disabled so they do not react to taps, even though their
                // bespeakStatus is still 0.
                holder.tag.setBackgroundResource(R.mipmap.bg_flag_outofdate);
                v.setEnabled(false);
            } else {
                holder.tag.setText("未预约");
                holder.tag.setBackgroundResource(R.mipmap.bg_flag_no_order);
                v.setEnabled(true);
            }


        } else {
            holder.tag.setText("已预约");
            holder.tag.setBackgroundResource(R.mipmap.bg_flag_ordered);

            // Booked rows are disabled as well; the click listener below also checks bespeakStatus
            // on its own.
            v.setEnabled(false);
        }


        // A new listener replaces any listener left on a recycled row, so the tap always acts on
        // this row's data.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0是没有预约可以选择套餐
                if (data.bespeakStatus == 0) {
                    // Writes into the shared OrderInfo cached under "OrderInfo" instead of passing
                    // extras, so that cache entry must already exist before a tap; otherwise the
                    // cast or the field writes fail.
                    OrderInfo info = (OrderInfo) BaseApplication.cache.get("OrderInfo");
                    info.vid = data.vid;
                    info.orderName = data.orderName;
                    info.orderBeginDate = data.orderBeginDate;
                    info.orderEndDate = data.orderEndDate;

                    Intent intent = new Intent(mContext, EnterOrderPersonInfoActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    class ViewHolder {
        TextView name;
        TextView date;
        TextView tag;
    }

}
