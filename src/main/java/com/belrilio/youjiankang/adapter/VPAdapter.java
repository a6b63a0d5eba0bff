/*
 * Builds one ImageView page per Banner, loads its image, and routes a tap to openPage. openPage is
 * also used by CheckGuideListAdapter. It queues a WHAT_WEB_TRACK request on the controller and
 * then starts WebActivity with the same title and id, without waiting for the track reply.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.CheckGuideController;
import com.belrilio.youjiankang.domain.remote.Banner;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Banner pages of the check-guide header. A tap reports the open through the controller
 * (WHAT_WEB_TRACK, eventCode 1) and shows the banner's page in WebActivity with the share button.
 */
public class VPAdapter extends PagerAdapter {
    private Context mContext;
    private List<Banner> mData;
    private CheckGuideController mController;

    public VPAdapter(Context context, List<Banner> data, CheckGuideController controller) {
        this.mContext = context;
        this.mData = data;
        this.mController = controller;
    }

    @Override
    public int getCount() {
        // A null banner list gives zero pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every notifyDataSetChanged, so a new banner list is shown at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Banner banner = mData.get(position);
        // Each page is a fresh ImageView, never reused. destroyItem removes it from the container
        // again.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.bannerImageUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(mContext, mController, String.valueOf(banner.bannerId), banner.title, banner.url);
            }
        });
        // The view itself is returned as the page key, which isViewFromObject then matches by
        // identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Sends the track event for the opened page, then opens it in WebActivity as a check-guide
     * page.
     */
    static void openPage(Context context, CheckGuideController controller, String uniqueId, String title, String url) {
        // The track time uses the device's local time in the form yyyy-MM-dd HH:mm:ss, with a new
        // formatter built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Map<String, Object> params = new HashMap<>();
        params.put("eventCode", 1);
        params.put("title", title);
        params.put("trackTime", format.format(new Date()));
        params.put("uniqueId", uniqueId);
        // userSn is read from the current user info at the moment of the tap, not when the adapter
        // is built.
        params.put("userSn", UserInfoManager.shareInstance().getUserInfo().userSn);
        // The track request is only handed to the controller here; the page opens at once,
        // whatever its result.
        controller.sendMessage(BaseController.WHAT_WEB_TRACK, params);

        // The same uniqueId and title sent for tracking go into the extras, with FROM_CHECK_GUIDE
        // telling WebActivity where the page came from.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("uniqueId", uniqueId);
        intent.putExtra("from", WebActivity.FROM_CHECK_GUIDE);
        context.startActivity(intent);
    }
}
