/*
 * Lists a user's photo reports for choosing one. Each row shows a thumbnail loaded through
 * Universal Image Loader, the institution name, the check date and the image count. For a family
 * member's list each row also carries an authorization icon. The row whose healthArchiveId equals
 * the report id given at construction is highlighted with a coloured background, white text and a
 * visible current flag. The user id and current report id are fixed when the adapter is built, so
 * changing either needs a new adapter.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PersonalPhotoReport;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChoosePhotoListAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalPhotoReport> photoReportList;

    /**
     * Used only to ask FamilyManager whether the authorization icon is shown.
     */
    private String userId;
    /**
     * Compared with each report's healthArchiveId to pick the highlighted row.
     */
    private long currentReportId;


    public ChoosePhotoListAdapter(Context context, List<PersonalPhotoReport> photoReportList, String userId, long currentReportId) {
        this.context = context;
        this.photoReportList = photoReportList;
        this.userId = userId;
        this.currentReportId = currentReportId;
    }

    @Override
    public int getCount() {
        return photoReportList == null ? 0 : photoReportList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoReportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonalPhotoReport photo_report = photoReportList.get(position);
        ChoosePhotoListViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.diseasephoto_listitem, parent, false);
            viewHolder = new ChoosePhotoListViewHolder();
            viewHolder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            viewHolder.tv_report_time = (TextView) convertView.findViewById(R.id.tv_report_time);
            viewHolder.tv_current_flag = (TextView) convertView.findViewById(R.id.tv_current_flag);
            viewHolder.tv_img_amount = (TextView) convertView.findViewById(R.id.tv_img_amount);
            viewHolder.iv_show_img = (ImageView) convertView.findViewById(R.id.iv_show_img);
            viewHolder.iv_isAuthorized = (ImageView) convertView.findViewById(R.id.iv_isAuthorized);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChoosePhotoListViewHolder) convertView.getTag();
        }

        //显示图片
        ImageLoader.getInstance().displayImage(photo_report.getShowImg(), viewHolder.iv_show_img);
        // A null or empty name or date is shown as an empty string rather than passed to setText
        // as is.
        viewHolder.tv_hospital_name.setText(TextUtils.isEmpty(photo_report.healthCompanyName) ? "" : photo_report.healthCompanyName);
        viewHolder.tv_img_amount.setText("共" + photo_report.getImgCount() + "张");
        viewHolder.tv_report_time.setText(TextUtils.isEmpty(photo_report.healthCheckDate) ? "" : photo_report.healthCheckDate);

        //若是家人的报告列表
        if (FamilyManager.shareInstance().judgeUserId(userId) == FamilyManager.USERID_OTHERMEMBER) {
            // Made visible here because a recycled row may have been hidden by an own-report
            // binding.
            viewHolder.iv_isAuthorized.setVisibility(View.VISIBLE);
            //显示是否授权，隐私，家人的都授权
            if (photo_report.isSecret == 0 || (photo_report.isSecret == 1 && photo_report.isAuthorized == 1)) {
                viewHolder.iv_isAuthorized.setImageResource(R.mipmap.report_authorized);
            } else {
                //显示未授权
                viewHolder.iv_isAuthorized.setImageResource(R.mipmap.report_unauthorized);
            }
        } else {
            //自己的都授权
            viewHolder.iv_isAuthorized.setVisibility(View.INVISIBLE);
        }

        //若是当前报告
        if (currentReportId == photo_report.healthArchiveId) {
            // Both branches set every text colour, the flag and the background, because a recycled
            // row may have been highlighted as the current report before.
            viewHolder.tv_hospital_name.setTextColor(0xFFFFFFFF);
            viewHolder.tv_report_time.setTextColor(0xFFFFFFFF);
            viewHolder.tv_current_flag.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(Color.parseColor("#76DD87"));
        } else {
            viewHolder.tv_hospital_name.setTextColor(context.getResources().getColor(R.color.textColor_default));
            viewHolder.tv_report_time.setTextColor(context.getResources().getColor(R.color.text_light_gray));
            viewHolder.tv_current_flag.setVisibility(View.INVISIBLE);
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    private static class ChoosePhotoListViewHolder {
        TextView tv_hospital_name;
        TextView tv_report_time;
        TextView tv_current_flag;
        TextView tv_img_amount;
        ImageView iv_show_img;
        ImageView iv_isAuthorized;


    }
}
