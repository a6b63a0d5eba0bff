/*
 * Supplies member portraits to a cover-flow widget, one rounded image per available member. Each
 * item is sized to a third of the screen width. Images load through Universal Image Loader, with
 * caching and one default portrait for loading, missing and failed images.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanAvailableMember;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.customview.FancyCoverFlow.FancyCoverFlow;
import com.belrilio.youjiankang.view.customview.FancyCoverFlow.FancyCoverFlowAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CheckPlanCoverFlowAdapter extends FancyCoverFlowAdapter {

    private List<CheckPlanAvailableMember> availableMembers;
    private LayoutInflater layoutInflater;
    /**
     * Screen width, read once in the constructor and used to size every item.
     */
    private int width;
    private DisplayImageOptions options;

    public CheckPlanCoverFlowAdapter(Context context, List<CheckPlanAvailableMember> availableMembers) {
        this.availableMembers = availableMembers;
        this.layoutInflater = LayoutInflater.from(context);
        width = ScreenUtils.getScreenWidth(context);
        // The displayer rounds corners with a radius of 360 pixels. Images are cached in memory
        // and on disk, so showing an item again can reuse the loaded portrait.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(360)).cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.mipmap.main_card_default_boy).showImageForEmptyUri(R.mipmap.main_card_default_boy)
                .showImageOnFail(R.mipmap.main_card_default_boy).build();
    }

    @Override
    public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the XML root's layout params are not applied; the next
            // line sets them explicitly.
            convertView = layoutInflater.inflate(R.layout.item_fancycoverflow, null);
            // Example: on a 1080-pixel-wide screen each item is 360 pixels wide.
            convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(width / 3 , ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CheckPlanAvailableMember member = getItem(position);
        // A recycled view may still show an earlier member's image. displayImage replaces it,
        // showing the default portrait while loading.
        ImageLoader.getInstance().displayImage(member.headImgUrl, holder.ivPortrait, options);
        return convertView;
    }

    @Override
    public int getCount() {
        return availableMembers == null ? 0 : availableMembers.size();
    }

    @Override
    public CheckPlanAvailableMember getItem(int position) {
        return availableMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the portrait ImageView and is set as the tag of each newly inflated item.
     */
    static class ViewHolder {
        ImageView ivPortrait;
    }

}
