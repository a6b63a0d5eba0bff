/*
 * Lists members with their display name and point total, one row per entry of the supplied list.
 * Rows are inflated once, their two TextViews are kept in a MemberPointViewHolder on the row's
 * tag, and every getView call writes the current entry's name and points into them so reused rows
 * show the right member.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.MemberPointInfo;

import java.util.List;

public class HomePointListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Kept by reference; getCount reports zero when it is null.
     */
    private List<MemberPointInfo.MemberPointItem> memberPointList;

    public HomePointListAdapter(Context context, List<MemberPointInfo.MemberPointItem> memberPointList) {
        this.context = context;
        this.memberPointList = memberPointList;
    }

    @Override
    public int getCount() {
        return memberPointList == null ? 0 : memberPointList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberPointList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MemberPointViewHolder memberPointViewHolder;
        // Only a fresh row pays for inflation and findViewById; reused rows get their holder back
        // from the tag set below.
        if (null == convertView) {
            memberPointViewHolder = new MemberPointViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.memberpointlist, parent, false);

            // 关联UI实例
            memberPointViewHolder.tv_member_alias = (TextView)convertView.findViewById(R.id.tv_member_alias);
            memberPointViewHolder.tv_member_point = (TextView)convertView.findViewById(R.id.tv_member_point);

            convertView.setTag(memberPointViewHolder);
        } else {
            memberPointViewHolder = (MemberPointViewHolder)convertView.getTag();
        }

        // A null or empty show name clears tv_member_alias.
        if(!TextUtils.isEmpty(memberPointList.get(position).getShowName())) {
            memberPointViewHolder.tv_member_alias.setText(memberPointList.get(position).getShowName());
        } else {
            memberPointViewHolder.tv_member_alias.setText("");
        }

        // Concatenating with an empty string turns the point number into text, so the CharSequence
        // overload of setText is called rather than a numeric one.
        memberPointViewHolder.tv_member_point.setText(memberPointList.get(position).getPointNumber() + "");

        return convertView;
    }

    /**
     * 成员积分Holder
     */
    private static class MemberPointViewHolder {
        TextView tv_member_alias;                                            //名字
        TextView tv_member_point;                                                //积分
    }

}
