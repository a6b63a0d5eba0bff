/*
 * Lists invitations the user has sent, showing the invitee's phone number, the message and whether
 * it was accepted. getView inflates a row and attaches a ViewHolder only when no row is reused,
 * then always delegates to bindView, which takes the holder from the tag and writes the item's
 * fields.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.MyInviteItem;

import java.util.List;

/**
 * 我的邀请列表适配器
 */
public class MyInviteListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyInviteItem> mData;

    public MyInviteListAdapter(Context context, List<MyInviteItem> data) {
        mContext = context;
        mData = data;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Narrowed return type, so bindView gets a MyInviteItem without casting.
     */
    @Override
    public MyInviteItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_invitation, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.msg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        }

        bindView(convertView, position);

        return convertView;
    }

    private void bindView(View v, int position) {
        // Relies on getView having set the tag when the row was first inflated, which also holds
        // for reused rows.
        ViewHolder holder = (ViewHolder) v.getTag();

        MyInviteItem item = getItem(position);

        holder.phone.setText(item.phoneNumber);
        holder.msg.setText(item.message);
        // Status 1 shows as accepted; any other value shows as awaiting acceptance.
        holder.status.setText(item.status == 1 ? "对方已接受" : "待对方接受");
    }

    class ViewHolder {
        TextView phone;
        TextView msg;
        TextView status;
    }
}
