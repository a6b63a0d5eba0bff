/*
 * Lists the signed-in user followed by their family members. Row 0 is a FamilyMember built on the
 * fly from UserInfoManager with a fixed alias. Row i for i ≥ 1 shows mData entry i−1, which is why
 * getCount adds one and getItemId subtracts one.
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

public class FamilyMemberListAdapter extends BaseAdapter {
    private List<FamilyMember> mData;
    private Context mContext;
    private LayoutInflater mInflater;


    public FamilyMemberListAdapter(Context context, List<FamilyMember> data) {
        this.mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One extra row for the user, so that row is shown even when mData is null.
        return mData == null ? 1 : mData.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        // Uses the same offset as bindView, so the user's row gets id -1.
        return i - 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A holder is built only for a newly inflated view; recycled views already carry one in
        // their tag, which bindView reads back.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_famillymember, viewGroup, false);
            ViewHolder h = new ViewHolder();
            h.headImg = (RoundImageView) view.findViewById(R.id.iv_head);
            h.relationship = (TextView) view.findViewById(R.id.tv_relationship);
            h.nickName = (TextView) view.findViewById(R.id.tv_nickname);
            view.setTag(h);
        }

        bindView(view, i);

        return view;
    }

    private void bindView(View view, int position){
        ViewHolder h = (ViewHolder) view.getTag();
        FamilyMember info;
        // The user's row is rebuilt from the current user info on every bind, so changes there
        // appear on the next redraw.
        if(position == 0){
            info=new FamilyMember();
            info.alias="我";
            info.nickName = UserInfoManager.shareInstance().getUserInfo().nickName;
            info.headImgUrl = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
            info.sex = UserInfoManager.shareInstance().getUserInfo().sex;
        }else{
            info = mData.get(position-1);
        }
        // Falls back to a fixed default picture when the head image URL is null or empty.
        if(TextUtils.isEmpty(info.headImgUrl)){
            h.headImg.setImageResource(R.mipmap.main_card_default_boy);
        }else{
            ImageLoader.getInstance().displayImage(info.headImgUrl,h.headImg);
        }

        // Shows the alias when it is set, otherwise the nickname; the user's row always has its
        // fixed alias.
        h.relationship.setText(TextUtils.isEmpty(info.alias) ? info.nickName : info.alias);
        h.nickName.setText("昵称:"+info.nickName);

    }

    class ViewHolder{
        RoundImageView headImg;
        TextView relationship;
        TextView nickName;
    }
}
