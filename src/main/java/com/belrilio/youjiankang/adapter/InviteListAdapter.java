/*
 * Shows received invitations with the inviter's round avatar, nickname, message and an accept
 * button whose look depends on the invitation status. Rows reuse an InvitationViewHolder stored in
 * the row tag. Clicks on the button go to a single listener supplied by the caller, which
 * identifies the item through an array placed in the button's tag rather than through the row
 * position.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.InviteEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class InviteListAdapter extends BaseAdapter {

    private Context context;
    private List<InviteEntity> inviteEntities;
    /**
     * Shared by every row's accept button; it receives the button view, whose tag carries that
     * row's status and invite id.
     */
    private View.OnClickListener onClickListener;

    private DisplayImageOptions options;

    public InviteListAdapter(Context context, List<InviteEntity> inviteEntities, View.OnClickListener onClickListener) {
        this.context = context;
        this.inviteEntities = inviteEntities;
        this.onClickListener = onClickListener;

        // Built once and reused for all rows: avatars are drawn round with a 360-pixel corner
        // radius, cached in memory and on disk, and the default portrait is shown while loading,
        // when the URL is empty and when loading fails.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.main_card_default_boy)
                .showImageForEmptyUri(R.mipmap.main_card_default_boy)
                .showImageOnFail(R.mipmap.main_card_default_boy)
                .build();
    }

    @Override
    public int getCount() {
        return inviteEntities == null ? 0 : inviteEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return inviteEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteEntity inviteEntity = inviteEntities.get(position);

        InvitationViewHolder invitationViewHolder;

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.invitation_item, parent, false);
            invitationViewHolder = new InvitationViewHolder();
            invitationViewHolder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_invitation_portrait);
            invitationViewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_invitation_nickname);
            invitationViewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            invitationViewHolder.tv_accept = (TextView) convertView.findViewById(R.id.tv_accept_invitation);
            convertView.setTag(invitationViewHolder);
        }else{
            invitationViewHolder = (InvitationViewHolder) convertView.getTag();
        }

        // The holder's ImageView is handed to the loader on each bind, so the load is tied to the
        // item this row now shows.
        ImageLoader.getInstance().displayImage(inviteEntity.getInviterheadImgUrl(), invitationViewHolder.iv_portrait, options);
        invitationViewHolder.tv_nickname.setText(inviteEntity.getInviterUserNickName() == null ? "" : inviteEntity.getInviterUserNickName());
        // The message is trimmed of surrounding whitespace before display; a null message becomes
        // empty text, as does a null nickname above.
        invitationViewHolder.tv_remark.setText(inviteEntity.getMessage() == null ? "" : inviteEntity.getMessage().trim());
        // Waiting invitations get the accept shape and a green prompt; accepted and released ones
        // below switch to a white background with grey status text.
        if (inviteEntity.getStatus() == InviteEntity.STATUS_WAIT){
            invitationViewHolder.tv_accept.setBackgroundResource(R.drawable.button_accept_shape);
            invitationViewHolder.tv_accept.setText("接受");
            invitationViewHolder.tv_accept.setTextColor(Color.parseColor("#4DD363"));
        }

        if (inviteEntity.getStatus() == InviteEntity.STATUS_ACCEPTED){
            invitationViewHolder.tv_accept.setBackgroundColor(Color.WHITE);
            invitationViewHolder.tv_accept.setText("已接受");
            invitationViewHolder.tv_accept.setTextColor(Color.parseColor("#84909d"));
        }

        if (inviteEntity.getStatus() == InviteEntity.STATUS_RELEASED){
            invitationViewHolder.tv_accept.setBackgroundColor(Color.WHITE);
            invitationViewHolder.tv_accept.setText("已解除");
            invitationViewHolder.tv_accept.setTextColor(Color.parseColor("#84909d"));
        }

        //控件上放置2个数据，依次为 status，inviteId
        invitationViewHolder.tv_accept.setTag(new Object[]{inviteEntity.getStatus(), inviteEntity.getInviteId()});
        invitationViewHolder.tv_accept.setOnClickListener(onClickListener);

        return convertView;
    }

    /**
     * 邀请项Holder
     */
    private static class InvitationViewHolder {
        ImageView iv_portrait;
        TextView tv_nickname;
        TextView tv_remark;
        TextView tv_accept;
    }

}
