/*
 * Binds a list of check-plan items to list rows, each showing when the plan was generated, its
 * suggested check content and a status icon. Rows are recycled: on first inflation a view holder
 * caching the three child views is stored as the row's tag, and on reuse it is read back, so child
 * lookups happen once per row view.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanItem;

import java.util.List;

public class CheckPlanListAdapter extends BaseAdapter
{

    private List<CheckPlanItem> checkPlanItemList;
    private LayoutInflater mLayoutInflater;

    public CheckPlanListAdapter(Context context, List<CheckPlanItem> data)
    {
        mLayoutInflater = LayoutInflater.from(context);
        checkPlanItemList = data;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are requested and getView needs no null check of
        // its own.
        return checkPlanItemList == null ? 0 : checkPlanItemList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return checkPlanItemList == null ? null : checkPlanItemList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are simply row positions, not anything taken from the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CheckPlanItemViewHolder checkPlanItemViewHolder = null;
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.check_plan_item, parent, false);
            checkPlanItemViewHolder = new CheckPlanItemViewHolder();
            checkPlanItemViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_plan_time);
            checkPlanItemViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_plan_content);
            checkPlanItemViewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_plan_status);
            convertView.setTag(checkPlanItemViewHolder);
        }
        else
        {
            checkPlanItemViewHolder = (CheckPlanItemViewHolder) convertView.getTag();
        }

        // The label and the date sit in separate font tags so Html.fromHtml renders them in two
        // colours within one TextView.
        checkPlanItemViewHolder.tv_time.setText(Html.fromHtml("<font color=\"#4F575F\">计划生成时间：</font><font color=\"#4DD363\">" + checkPlanItemList.get(position).createDate + "</font>"));
        checkPlanItemViewHolder.tv_content.setText("建议体检内容：" + checkPlanItemList.get(position).checkContent);
        switch (checkPlanItemList.get(position).status)
        {
            case CheckPlanItem.ONGOING:
                // An ongoing plan clears the icon, which matters on a recycled row that may still
                // hold a finished or canceled image.
                checkPlanItemViewHolder.iv_status.setImageDrawable(null);
                break;
            case CheckPlanItem.FINISHED:
                checkPlanItemViewHolder.iv_status.setImageResource(R.mipmap.plan_finished);
                break;
            case CheckPlanItem.CANCELED:
                checkPlanItemViewHolder.iv_status.setImageResource(R.mipmap.plan_canceled);
                break;

        }

        return convertView;
    }

    private static class CheckPlanItemViewHolder
    {
        public TextView tv_time;
        public TextView tv_content;
        public ImageView iv_status;
    }
}
