/*
 * RecyclerView adapter that shows each check item of a report as one row, coloured by whether any
 * of its results are abnormal. Tapping a row opens ReportItemActivity with the whole item list,
 * the tapped position, the archive id and the check date, so that screen can start at the chosen
 * item.
 */
package com.belrilio.youjiankang.adapter.ReportDetailHeadAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.view.Report.ReportItemActivity;

import java.util.ArrayList;

/**
 * 体检报告head中的Inner类的adapter
 */
public class ReportDetailInnerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ReportInfo.CheckItem> mDataList = new ArrayList<>();
    private String checkDate;
    private long healthArchiveId;

    public ReportDetailInnerAdapter(Context context, ArrayList<ReportInfo.CheckItem> checkItemList,long healthArchiveId,String checkDate) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, replacing the empty initial list, so later
        // changes to it show up here; a null argument makes getItemCount throw.
        mDataList = checkItemList;
        this.healthArchiveId = healthArchiveId;
        this.checkDate = checkDate;
    }

    /**
     * Appends items and notifies only the new range, starting at the old size; for example, 3
     * existing items plus 2 new ones notifies positions 3 and 4.
     */
    private void addAll(ArrayList<ReportInfo.CheckItem> list) {
        int position = mDataList.size();
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(position, list.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.report_detail_recycler_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //初始化传入数据
        final ReportInfo.CheckItem checkItem = mDataList.get(position);
        ViewHolder viewholder = (ViewHolder) holder;
        viewholder.tvTitle.setText(checkItem.checkItemName);
        // With no abnormal results the row is white, the title grey and the right text a green
        // "all normal". Otherwise the row is red and shows the abnormal count over the result
        // count; for example, 2 abnormal of 5 results shows "2" and "/5项异常".
        if (checkItem.getAbnormalCount() == 0) {
            //设置背景
            viewholder.rlConvertView.setBackgroundColor(Color.parseColor("white"));
            //设置第一个textview的字体颜色
            viewholder.tvTitle.setTextColor(Color.parseColor("#BCC2C9"));
            //设置第二个textview的内容
            viewholder.tvLeft.setText("");
            //设置第三个textview的内容和颜色
            viewholder.tvRight.setText("均正常");
            viewholder.tvRight.setTextColor(Color.parseColor("#4DD363"));
        } else {
            //设置背景
            viewholder.rlConvertView.setBackgroundColor(Color.parseColor("#F06060"));
            //设置第一个textview的字体颜色
            viewholder.tvTitle.setTextColor(Color.parseColor("#FAABAB"));
            //设置第二个textview的内容
            viewholder.tvLeft.setText(checkItem.getAbnormalCount() + "");
            //设置第三个textview的内容和颜色
            viewholder.tvRight.setText("/" + checkItem.checkResults.size() + "项异常");
            viewholder.tvRight.setTextColor(Color.parseColor("#FAABAB"));
        }


        // The listener is replaced on every bind, so a recycled row opens the position captured at
        // its latest bind.
        viewholder.rlConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportItemActivity.class);
                // The whole list is passed as a parcelable extra, so CheckItem must be Parcelable.
                intent.putParcelableArrayListExtra("checkItems", mDataList);
                intent.putExtra("checkDate", checkDate);
                intent.putExtra("healthArchiveId", healthArchiveId);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Looks up the four row views once, when the row is created, so binding does not search the
     * layout again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlConvertView;
        private TextView tvTitle;
        private TextView tvLeft;
        private TextView tvRight;
        public ViewHolder(View itemView) {
            super(itemView);
            rlConvertView = (RelativeLayout)itemView.findViewById(R.id.rl_convertView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvLeft = (TextView)itemView.findViewById(R.id.tv_left);
            tvRight = (TextView)itemView.findViewById(R.id.tv_right);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
