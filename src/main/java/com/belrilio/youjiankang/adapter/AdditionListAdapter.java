/*
 * Feeds a list view with one row per addition, showing its name, price, discounted price and
 * description. getView inflates a row only when no recycled view is passed, and caches the row's
 * four TextViews in a ViewHolder stored as the view tag. bindView then reads that tag back and
 * fills the fields from the data at the position. The discount given to the constructor decides
 * whether the sale price line is shown.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.bespeak.Addition;

import java.util.List;

/**
 * 预约体检二级页面，配置套餐列表项
 * <p/>
 */
public class AdditionListAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 加载xml用
     */
    private LayoutInflater mInflater;
    /**
     * 套餐数据列表
     */
    private List<Addition> mData;

    /**
     * Discount factor handed to Addition.getSalePrice. A value below 1 shows both full and sale
     * price; 1 or more hides the sale line.
     */
    private float mDiscount;

    /**
     * AdditionListAdapter类的构造函数
     *
     * @param context  上下文对象
     * @param pcGroups 套餐数据列表
     * @param discount 折扣
     */
    public AdditionListAdapter(Context context, List<Addition> pcGroups, float discount) {
        mContext = context;
        mData = pcGroups;
        mDiscount = discount;

        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 获取条目数
     *
     * @return 套餐数量
     */
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 获取对应位置的对象
     *
     * @param position 条目索引
     * @return 对应的套餐
     */
    @Override
    public Addition getItem(int position) {
        return mData.get(position);
    }

    /**
     * 获取item的id
     *
     * @param position
     * @return position本身
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取对应位置的item的View内容
     *
     * @param position    对应条目索引
     * @param convertView 需要重写的View
     * @param parent      父节点视图
     * @return 当前条目的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this branch, so they already carry a ViewHolder tag that
        // bindView can cast.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_addition_list, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_additionName);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.salePrice = (TextView) convertView.findViewById(R.id.tv_price_for_sale);
            holder.content = (TextView) convertView.findViewById(R.id.tv_addition_content);
            convertView.setTag(holder);
        }
        // Runs on every call, because a recycled view still shows the data of the position it last
        // displayed.
        bindView(convertView, position);
        return convertView;
    }

    /**
     * 绑定套餐数据到当前View，填充数据
     *
     * @param v        需要绑定数据的View
     * @param position 对应位置的套餐数据
     */
    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Addition data = mData.get(position);
        holder.name.setText(data.name);
        // Example: with a discount of 0.8 the sale line is visible and the full price goes through
        // the full_price resource as HTML. With a discount of 1 the sale line is gone and the
        // price gets a plain label.
        if (mDiscount < 1) {
            holder.salePrice.setVisibility(View.VISIBLE);
            // Prices are formatted to two decimals, so 99.5 becomes 99.50 before being inserted
            // into the resource string.
            holder.price.setText(Html.fromHtml(mContext.getString(R.string.full_price, String.format("%.2f", data.price))));
        } else {
            holder.salePrice.setVisibility(View.GONE);
            holder.price.setText("价格￥" + String.format("%.2f", data.price));
        }
        // The sale text is filled in both branches; when the line is GONE it is simply not
        // displayed.
        holder.salePrice.setText(Html.fromHtml(mContext.getString(R.string.sale_price, String.format("%.2f", data.getSalePrice(mDiscount)))));
        holder.content.setText("包含内容:" + data.description);

    }

    /**
     * ViewHolder类，缓存条目中的控件
     */
    class ViewHolder {
        /**
         * Row widgets found once in getView and reused through the view tag.
         */
        TextView name, price, salePrice, content;
    }
}
