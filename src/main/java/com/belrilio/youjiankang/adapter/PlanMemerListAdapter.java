/*
 * Shows the members available for a check plan, one item_famillymember row each with head image,
 * display name and nickname. getView inflates a row and stores a ViewHolder in its tag only when
 * no view is recycled. bindView then fills whichever view it gets from that tag, so every view it
 * binds must come from this adapter's own inflate.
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
import com.belrilio.youjiankang.domain.remote.check.CheckPlanAvailableMember;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlanMemerListAdapter extends BaseAdapter {

    private List<CheckPlanAvailableMember> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public PlanMemerListAdapter(Context context, List<CheckPlanAvailableMember> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        // Binding is kept apart from inflation so new and recycled rows take the same path.
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        CheckPlanAvailableMember data = mData.get(position);
        // An empty URL shows the bundled default head image and skips ImageLoader entirely.
        if (TextUtils.isEmpty(data.headImgUrl)){
            holder.headImg.setImageResource(R.mipmap.main_card_default_boy);
        }else {
            ImageLoader.getInstance().displayImage(data.headImgUrl, holder.headImg);
        }
        // The alias is preferred; an empty alias falls back to the nickname, so a member without
        // an alias shows the nickname in both text views.
        holder.relationship.setText(TextUtils.isEmpty(data.alias) ? data.nickname : data.alias);
        holder.nickName.setText("昵称:" + data.nickname);
    }

    /**
     * Holds the three child views looked up once per inflated row.
     */
    class ViewHolder {
        RoundImageView headImg;
        TextView relationship;
        TextView nickName;
    }
}
