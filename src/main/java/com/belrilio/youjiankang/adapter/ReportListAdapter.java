/*
 * Binds health report entries to rows of reportlist_item, reusing each row's child views through a
 * holder kept in the row's tag. For each row, getView asks FamilyManager.judgeUserId about the
 * adapter's userId. It then shows either the owner's controls (privacy lock, delete, unread
 * marker) or a family viewer's access marker. The lock and delete icons pass data to the caller's
 * shared click listener through an Object array in their tag, so the listener gets the report's
 * fields from the clicked view alone.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.manager.FamilyManager;

import java.util.List;

/**
 * Shows one person's report list. The controls offered depend on whose reports they are:
 * judgeUserId returning USERID_MYSELF means the user is viewing their own reports; any other
 * value means a family member's reports.
 */
public class ReportListAdapter extends BaseAdapter{

    private Context context;
    private List<PersonalReport.PersonalReportContent> reportList;
    private String userId;
    /**
     * One listener serves both the lock and the delete icon of every row; each icon's tag carries
     * the report fields that click concerns.
     */
    private View.OnClickListener onClickListener;   //用设置报告隐私和删除报告的监听

    public ReportListAdapter(Context context, List<PersonalReport.PersonalReportContent> reportList, String userId,View.OnClickListener onClickListener) {
        super();
        this.context = context;
        this.reportList = reportList;
        this.userId = userId;
        this.onClickListener = onClickListener;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return reportList == null ? 0 :reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReportListViewHolder reportListViewHolder = null;

        PersonalReport.PersonalReportContent report = reportList.get(position);
        // A fresh row is inflated and its child views looked up once; later calls for a recycled
        // row take the same views back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reportlist_item, parent,false);
            reportListViewHolder = new ReportListViewHolder();
            reportListViewHolder.iv_new_flag = (ImageView) convertView.findViewById(R.id.iv_new_flag);
            reportListViewHolder.tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
            reportListViewHolder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_report_time);
            reportListViewHolder.iv_lock = (ImageView) convertView.findViewById(R.id.iv_report_lock);
            reportListViewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_report_del);
            convertView.setTag(reportListViewHolder);
        } else {
            reportListViewHolder = (ReportListViewHolder) convertView.getTag();
        }

        //检查报告名称和时间
        reportListViewHolder.tv_report_name.setText(TextUtils.isEmpty(report.healthCompanyName) ? "" : report.healthCompanyName);
        // Missing values are written as empty strings, so a recycled row never keeps the previous
        // report's text.
        reportListViewHolder.tv_create_time.setText(TextUtils.isEmpty(report.healthCheckDate) ? "" : report.healthCheckDate);

        // The same userId applies to every row, so all rows of one adapter take the same branch.
        if (FamilyManager.shareInstance().judgeUserId(userId) == FamilyManager.USERID_MYSELF) {
            //查看自己的报告
            if (report.canSecret) {
                // The lock appears only when the report allows privacy changes; visibility is set
                // in both branches because a recycled row may still carry the other state.
                reportListViewHolder.iv_lock.setVisibility(View.VISIBLE);
                // isSecret 1 shows the private lock; any other value, such as 0, shows the public
                // one.
                if (report.isSecret == 1) {
                    reportListViewHolder.iv_lock.setImageResource(R.mipmap.lock_private);
                } else {
                    reportListViewHolder.iv_lock.setImageResource(R.mipmap.lock_public);
                }
                // Tag layout for the listener: index 0 is healthArchiveId and index 1 the current
                // isSecret, e.g. {id, 1} for a private report.
                reportListViewHolder.iv_lock.setTag(new Object[]{report.healthArchiveId, report.isSecret});
                reportListViewHolder.iv_lock.setOnClickListener(onClickListener);
            } else {
                reportListViewHolder.iv_lock.setVisibility(View.GONE);
            }
            if (report.canDelete) {
                reportListViewHolder.iv_delete.setVisibility(View.VISIBLE);
                // The delete tag holds only healthArchiveId, at index 0.
                reportListViewHolder.iv_delete.setTag(new Object[]{report.healthArchiveId});
                reportListViewHolder.iv_delete.setOnClickListener(onClickListener);
            } else {
                reportListViewHolder.iv_delete.setVisibility(View.GONE);
            }

            // The marker is hidden once the owner has read the report (isOwnerRead 1); INVISIBLE
            // keeps its space so the row layout does not shift.
            if (report.isOwnerRead == 1) {
                reportListViewHolder.iv_new_flag.setVisibility(View.INVISIBLE);
                reportListViewHolder.iv_new_flag.setImageResource(R.mipmap.report_new_flag);
            } else {
                reportListViewHolder.iv_new_flag.setVisibility(View.VISIBLE);
            }
        } else {
            //查看自己亲友的报告
            reportListViewHolder.iv_lock.setVisibility(View.GONE);

            reportListViewHolder.iv_delete.setVisibility(View.GONE);
            // For a family member the marker is always visible and shows access rather than unread
            // state.
            reportListViewHolder.iv_new_flag.setVisibility(View.VISIBLE);
            // Worked cases: isSecret 0 shows authorized; isSecret 1 with isAuthorized 1 shows
            // authorized; isSecret 1 with isAuthorized 0 shows unauthorized.
            if (report.isSecret == 0 || (report.isSecret == 1 && report.isAuthorized == 1)) {
                reportListViewHolder.iv_new_flag.setImageResource(R.mipmap.report_authorized);
            } else {
                reportListViewHolder.iv_new_flag.setImageResource(R.mipmap.report_unauthorized);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    private static class ReportListViewHolder {

        ImageView iv_new_flag;
        TextView tv_report_name;
        TextView tv_create_time;
        ImageView iv_lock;
        ImageView iv_delete;
    }
}
