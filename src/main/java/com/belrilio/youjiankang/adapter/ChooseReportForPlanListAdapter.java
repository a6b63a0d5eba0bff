/*
 * Shows reports as rows with a checkbox and lets the user pick at most one of them for a check
 * plan. The selection lives in the adapter, not in the rows. A row click toggles the stored id and
 * report, then notifyDataSetChanged rebinds every row so only the matching checkbox is checked.
 * Callers read the choice through getmChooseReportId and getChooseReport.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PersonalReport;

import java.util.List;

/* 体检计划选择相关文档界面 */
public class ChooseReportForPlanListAdapter extends BaseAdapter {
    private List<PersonalReport.PersonalReportContent> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 means no report is selected.
     */
    private long mChooseReportId = -1;

    public long getmChooseReportId() {
        return mChooseReportId;
    }

    public PersonalReport.PersonalReportContent getChooseReport() {
        return mChoosedReport;
    }

    /**
     * Null whenever mChooseReportId is -1; the click handler always sets the two together.
     */
    private PersonalReport.PersonalReportContent mChoosedReport;

    public ChooseReportForPlanListAdapter(Context context, List<PersonalReport.PersonalReportContent> datas) {
        mContext = context;
        mData = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PersonalReport.PersonalReportContent getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_report_for_plan, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_checkUnitName);
            holder.date = (TextView) convertView.findViewById(R.id.tv_check_date);
            holder.select = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        }
        // The holder is created only for a new view, and bindView reads it back from the tag in
        // both cases.
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View v, final int position) {
        final PersonalReport.PersonalReportContent report = mData.get(position);
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.name.setText(report.healthCompanyName);
        holder.date.setText(report.healthCheckDate);
        holder.select.setChecked(report.healthArchiveId == mChooseReportId);
        // The listener is set again on every bind because a recycled row may now show a different
        // report.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the selection of this report
                mChooseReportId = report.healthArchiveId == mChooseReportId ? -1 : report.healthArchiveId;
                // For example, with nothing chosen, a click on report 42 sets the id to 42 and
                // this field to that report. A second click resets the id to -1, so this becomes
                // null.
                mChoosedReport = report.healthArchiveId == mChooseReportId ? report : null;
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder {
        TextView name, date;
        CheckBox select;
    }
}
