/*
 * Shows the user's health reports with a check icon each, so several can be selected. The
 * selection lives in each PersonalReportContent's isCheck flag, so it survives scrolling and row
 * reuse. Taps on a row or its check icon are forwarded by position to an ItemHandler; check
 * toggles the flag and redraws, and getCheckCount and getCheckIdArray read the current selection
 * back.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ModifyReportListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * May be null, in which case taps are ignored.
     */
    private ItemHandler itemHandler;
    private DisplayImageOptions options;

    /**
     * Holds the report objects whose isCheck flags this adapter both reads and changes.
     */
    private List<PersonalReport.PersonalReportContent> reportList;

    public ModifyReportListAdapter(Context context, List<PersonalReport.PersonalReportContent> reportList, ItemHandler itemHandler) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.reportList = reportList;
        this.itemHandler = itemHandler;

        // Logos are drawn round with a 360-pixel radius, cached in memory and on disk, and
        // replaced by the default head image while loading, for an empty URL and on failure.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_doc_head)
                .showImageForEmptyUri(R.mipmap.default_doc_head)
                .showImageOnFail(R.mipmap.default_doc_head)
                .build();
    }

    /**
     * Receives the position of a tapped row; a tap alone does not change the selection, so the
     * implementer decides whether to call check.
     */
    public interface ItemHandler {
        void check(int position);
    }

    //切换指定位置元素的选中状态
    public void check(int position){
        boolean b = reportList.get(position).isCheck;
        reportList.get(position).isCheck = !b;
        notifyDataSetChanged();
    }

    //获取选中的数据数量
    public int getCheckCount(){
        int count = 0;
        for (PersonalReport.PersonalReportContent personalReportContent : reportList){
            if (personalReportContent.isCheck){
                count++;
            }
        }
        return count;
    }

    public boolean getCheck(int position){
        return reportList.get(position).isCheck;
    }

    //获取所有选中id
    public long[] getCheckIdArray(){
        List<Long> list = new ArrayList<>();
        for (PersonalReport.PersonalReportContent personalReportContent : reportList){
            if (personalReportContent.isCheck){
                list.add(personalReportContent.healthArchiveId);
            }
        }
        long[] ids = new long[list.size()];
        for (int i = 0; i < list.size(); i++){
            ids[i] = list.get(i);
        }
        return ids;
    }

    @Override
    public int getCount() {
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds every field and both click listeners on each call; position is declared final so the
     * listeners can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PersonalReport.PersonalReportContent reportContent = reportList.get(position);
        final ViewHolder viewHolder;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.modify_report_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(reportContent.local_logoUrl, viewHolder.ivLogo, options);
        viewHolder.tvName.setText(reportContent.customerName);
        viewHolder.tvTime.setText(reportContent.healthCheckDate);
        viewHolder.tvCenter.setText(reportContent.healthCompanyName);
        // The icon comes from the item's flag on every bind, so a reused row shows the selection
        // of the item it now displays.
        viewHolder.ivCheck.setImageResource(reportContent.isCheck ? R.mipmap.checked : R.mipmap.unchecked);

        // The check icon and the whole row report the same position, so tapping either has the
        // same effect.
        viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemHandler != null){
                    itemHandler.check(position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemHandler != null){
                    itemHandler.check(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.item_parent)
        RelativeLayout itemParent;
        @Bind(R.id.iv_logo)
        ImageView ivLogo;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_center)
        TextView tvCenter;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
