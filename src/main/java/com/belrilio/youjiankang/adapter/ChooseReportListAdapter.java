/*
 * Lists reports so the user can choose a related one, each row showing the institution name and
 * the check date. When judgeUserId classes the user id as another family member, each row shows an
 * authorized or unauthorized icon; otherwise the icon is hidden. The row whose healthArchiveId
 * equals the current report id passed at construction gets a coloured background, white text and a
 * visible current flag. All other rows are reset to the default colours.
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
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.manager.FamilyManager;

import java.util.List;

/* 关联报告列表选择相关文档界面 */
public class ChooseReportListAdapter extends BaseAdapter
{
    private Context context;
    private List<PersonalReport.PersonalReportContent> reportList;

    /**
     * Passed to FamilyManager.judgeUserId on every getView call to decide whether the
     * authorization icon appears.
     */
    private String userId;
    /**
     * Compared with each report's healthArchiveId and fixed for the adapter's lifetime.
     */
    private long currentReportId;


    public ChooseReportListAdapter(Context context, List<PersonalReport.PersonalReportContent> reportList,String userId,long currentReportId)
    {
        this.context = context;
        this.reportList = reportList;
        this.userId=userId;
        this.currentReportId=currentReportId;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are requested.
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        PersonalReport.PersonalReportContent personalReport = reportList.get(position);
        ChooseReportListAdapter.ChooseReportListViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.choosereportlist_item, parent, false);
            viewHolder = new ChooseReportListAdapter.ChooseReportListViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_report_name);
            viewHolder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_report_time);
            viewHolder.tv_current_flag=(TextView)convertView.findViewById(R.id.tv_current_flag);
            viewHolder.iv_isAuthorized=(ImageView)convertView.findViewById(R.id.iv_isAuthorized);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ChooseReportListAdapter.ChooseReportListViewHolder) convertView.getTag();
        }


        // A null or empty name or date shows as empty text.
        viewHolder.tv_name.setText(TextUtils.isEmpty(personalReport.healthCompanyName) ? "" : personalReport.healthCompanyName);
        viewHolder.tv_createtime.setText(TextUtils.isEmpty(personalReport.healthCheckDate) ? "" : personalReport.healthCheckDate);

        //若是家人的报告列表
        if(FamilyManager.shareInstance().judgeUserId(userId)==FamilyManager.USERID_OTHERMEMBER)
        {
            // Made visible in this branch because a recycled row may have been hidden by the
            // own-report branch.
            viewHolder.iv_isAuthorized.setVisibility(View.VISIBLE);
            //显示是否授权，隐私，家人的都授权
            if (personalReport.isSecret == 0 || (personalReport.isSecret == 1 && personalReport.isAuthorized == 1))
            {
                // Reached when the report is public (isSecret 0) or private with isAuthorized 1.
                // For example, isSecret 1 with isAuthorized 0 falls to the unauthorized icon.
                viewHolder.iv_isAuthorized.setImageResource(R.mipmap.report_authorized);
            } else
            {
                //显示未授权
                viewHolder.iv_isAuthorized.setImageResource(R.mipmap.report_unauthorized);
            }
        } else
        {
            //自己的都授权
            viewHolder.iv_isAuthorized.setVisibility(View.INVISIBLE);
        }

        //若是当前报告
        if(currentReportId==personalReport.healthArchiveId)
        {
            // Each branch sets the background, both text colours and the flag's visibility, so a
            // recycled row highlighted earlier is fully reset.
            convertView.setBackgroundColor(Color.parseColor("#76dd87"));
            viewHolder.tv_name.setTextColor(Color.WHITE);
            viewHolder.tv_createtime.setTextColor(Color.WHITE);
            viewHolder.tv_current_flag.setVisibility(View.VISIBLE);
        } else
        {
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.textColor_default));
            viewHolder.tv_createtime.setTextColor(context.getResources().getColor(R.color.text_light_gray));
            viewHolder.tv_current_flag.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    private static class ChooseReportListViewHolder
    {
        TextView tv_name;
        TextView tv_createtime;
        TextView tv_current_flag;
        ImageView iv_isAuthorized;
    }
}
