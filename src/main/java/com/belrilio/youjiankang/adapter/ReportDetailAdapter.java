/*
 * Renders a report's detail rows in a list view, using one of two row layouts chosen by each view
 * model's type. A head row shows a title and a doctor name. An item row shows an index name, its
 * result value, a reference text and an explain arrow. Rows are recycled through convertView, and
 * each inflated row stores a view holder in its tag so later binds skip findViewById. The click
 * listener given to the constructor is attached to the value text of every item row, so one
 * handler serves all rows.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.view.ReportItemForReportListVM;

import java.util.List;

public class ReportDetailAdapter  extends BaseAdapter {

    private Context context;
    /**
     * Backing rows, held by reference without copying, so later changes to this list show after
     * notifyDataSetChanged; a null list makes getCount return 0.
     */
    private List<ReportItemForReportListVM.ReportDetailItemViewModel> reportDetailViewModelList;

    /**
     * Shared handler for taps on an item row's result value; head rows never receive it.
     */
    private View.OnClickListener onClickListener;

    public ReportDetailAdapter(Context context,
                               List<ReportItemForReportListVM.ReportDetailItemViewModel> reportDetailViewModelList,
                               View.OnClickListener onClickListener) {
        this.context = context;
        this.reportDetailViewModelList = reportDetailViewModelList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return reportDetailViewModelList == null ? 0 : reportDetailViewModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here: the list view asks only for positions below getCount, which is 0
        // when the list is null.
        return reportDetailViewModelList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is also the recycling key, so BaseAdapter needs it in 0..getViewTypeCount()-1.
        // The list view then passes only a convertView built for the same type, which is what
        // makes the holder casts in getView hold.
        return reportDetailViewModelList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, head and item; this count must match the types handled in getView.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReportItemForReportListVM.ReportDetailItemViewModel model = reportDetailViewModelList.get(position);

        // A type matching neither case skips both branches and returns convertView unchanged,
        // which is null when no row is being recycled.
        switch (model.type) {
            case ReportItemForReportListVM.TYPE_HEAD: {
                ReportDetailHeadViewHolder holder;
                if (null == convertView) {
                    holder = new ReportDetailHeadViewHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.report_detail_head, parent,false);
                    holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
                    holder.tv_item_doc = (TextView) convertView.findViewById(R.id.tv_item_doc);
                    // Caching the holder in the tag is what lets the else branch reuse the views
                    // already found.
                    convertView.setTag(holder);
                } else {
                    holder = (ReportDetailHeadViewHolder) convertView.getTag();
                }

                // Head rows need modelContent to be a String array with at least two entries:
                // index 0 is the title and index 1 the doctor name, shown after a fixed label.
                String[] str = (String[])model.modelContent;

                holder.tv_item_title.setText(str[0]);
                holder.tv_item_doc.setText("医生：" + str[1]);

                break;
            }
            case ReportItemForReportListVM.TYPE_ITEM: {
                ReportDetailItemViewHolder holder;

                if (null == convertView) {
                    holder = new ReportDetailItemViewHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.report_detail_item, parent,false);
                    holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder.tv_item_value = (TextView) convertView.findViewById(R.id.tv_item_value);
                    holder.tv_item_normal = (TextView) convertView.findViewById(R.id.tv_item_normal);
                    holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                    convertView.setTag(holder);
                } else {
                    holder = (ReportDetailItemViewHolder) convertView.getTag();
                }

                // Item rows need a ReportSubItem here; any other content type throws
                // ClassCastException.
                ReportItemForReportListVM.ReportSubItem model2 = (ReportItemForReportListVM.ReportSubItem)model.modelContent;

                holder.tv_item_name.setText(model2.CheckIndexName);
                holder.tv_item_value.setText(model2.ResultValue);
                // The value is also kept as the view's tag, so the shared listener, which receives
                // only the clicked view, can read it back.
                holder.tv_item_value.setTag(model2.ResultValue);
                holder.tv_item_value.setOnClickListener(this.onClickListener);
                holder.tv_item_normal.setText(model2.textRef);

                // INVISIBLE rather than GONE keeps the arrow's space, so values stay aligned
                // whether or not an item can be explained; only CanExplain equal to 1 shows the
                // arrow.
                holder.iv_arrow.setVisibility(model2.CanExplain == 1 ? View.VISIBLE : View.INVISIBLE);

                //没有异常-> 白色 ，有异常-> FFE3E8
                int bgColor = model2.isNormal() ? Color.WHITE : Color.parseColor("#FFE3E8");
                // Set on every bind because a recycled row would otherwise keep the pink of an
                // abnormal item it showed before.
                convertView.setBackgroundColor(bgColor);

                break;
            }
        }

        return convertView;
    }

    private class ReportDetailHeadViewHolder {
        TextView tv_item_title;

        TextView tv_item_doc;
    }

    private class ReportDetailItemViewHolder {

        TextView tv_item_name;

        TextView tv_item_value;

        TextView tv_item_normal;

        ImageView iv_arrow;
    }

}
