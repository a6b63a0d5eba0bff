/*
 * Lists family members, starting with a built-in row for the signed-in user and followed by each
 * FamilyMember from the data list. Positions are shifted by one: row 0 is built from
 * UserInfoManager's current user info, and row n shows list entry n-1. getView inflates
 * item_famillymember with a holder only when nothing is recycled. bindView then fills the avatar,
 * the label and the nickname.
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
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 家庭成员列表适配器
 */
public class FamilyMemerListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FamilyMember> mData;

    private LayoutInflater mInflater;

    public FamilyMemerListAdapter(Context mContext, List<FamilyMember> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The extra row is the user's own entry, so a null list still yields one row and a list of
        // 3 yields 4.
        return mData == null ? 1 : mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the list index, so row 1 gets id 0 and the self row gets -1.
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_famillymember, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.headImg = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.relationship = (TextView) convertView.findViewById(R.id.tv_relationship);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(holder);
        }

        bindView(convertView, position);

        return convertView;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        FamilyMember member;
        // 我这个位置 adapter 自己设置
        if (position == 0) {
            // The self row is rebuilt on every bind from UserInfoManager, so it shows the user's
            // current nickname, avatar and sex; its alias "我" becomes the label shown.
            member = new FamilyMember();
            member.alias = "我";
            member.nickName = UserInfoManager.shareInstance().getUserInfo().nickName;
            member.headImgUrl = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
            member.sex = UserInfoManager.shareInstance().getUserInfo().sex;
        } else {
            member = mData.get(position - 1);
        }

        //设置头像
        if (TextUtils.isEmpty(member.headImgUrl)) { // 默认头像,根据性别似乎默认头像
            // Without an avatar URL, a default picture is chosen by sex: 0 gives the girl image
            // and any other value the boy image.
            if (member.sex == 0) {
                holder.headImg.setImageResource(R.mipmap.main_card_default_girl);
            } else {
                holder.headImg.setImageResource(R.mipmap.main_card_default_boy);
            }
        } else { // 网络加载

            ImageLoader.getInstance().displayImage(member.headImgUrl, holder.headImg);

        }

        // The label falls back to the nickname when the member has no alias.
        holder.relationship.setText(TextUtils.isEmpty(member.alias) ? member.nickName : member.alias);
        holder.nickName.setText("昵称:" + member.nickName);
    }

    class ViewHolder {
        RoundImageView headImg;
        TextView relationship;
        TextView nickName;
    }
}
