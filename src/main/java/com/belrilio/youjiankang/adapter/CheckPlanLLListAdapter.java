/*
 * Builds health notice rows in a LinearLayout-backed list, one fresh row per notice with an icon,
 * the owner's name in colour, a short label and a date. The notice type picks the icon, the label
 * and where a tap goes. A tap opens either the check plan screen or the appointment detail screen
 * in one of two modes. An expand flag is set by close, expand and toggle, each of which then asks
 * for a redraw.
 */
package com.belrilio.youjiankang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.Bespeak.MyBespeakDetailActivity;
import com.belrilio.youjiankang.view.Check.CheckPlanActivity;
import com.belrilio.youjiankang.view.Home.fragment.CheckGuideFragment;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;

import java.util.List;

public class CheckPlanLLListAdapter extends LLBaseAdapter {

    /**
     * Stored as an Activity. It is passed to AppManager.setTaskStartActivity and used to start
     * each screen.
     */
    private Activity mContext;

    private List<CheckGuideFragment.HealthNotice> mData;

    private LayoutInflater mInflater;

    private boolean expand = false;

    public CheckPlanLLListAdapter(Activity context, List<CheckGuideFragment.HealthNotice> data) {

        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CheckGuideFragment.HealthNotice getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(ViewGroup parent, final int position) {
        View v = mInflater.inflate(R.layout.item_plan, parent, false);
        ImageView img = (ImageView) v.findViewById(R.id.iv_logo);
        TextView date = (TextView) v.findViewById(R.id.tv_notice_date);
        TextView content = (TextView) v.findViewById(R.id.tv_notice_content);
        final CheckGuideFragment.HealthNotice item = getItem(position);

        // A type other than the three handled cases gets no icon change, label or click handler;
        // only the date is set.
        switch (item.type) {
            case CheckGuideFragment.HealthNotice.TYPE_PLAN:
                img.setImageResource(R.mipmap.icon_plan);
                // Html.fromHtml shows the owner's display name, as FamilyManager gives it for
                // ownerUserId, in a fixed colour ahead of the fixed label text.
                content.setText(Html.fromHtml("<font color='#4DD363'>"+FamilyManager.shareInstance().getMemberShowNameWithMe(item.ownerUserId) + "</font>的体检计划"));
                // Plan notices carry a Long in eventId. The cast and unboxing run while the row is
                // built, so a null or non-Long value throws here rather than on tap.
                final long checkPlanId = (Long)item.eventId;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Registers the current activity with AppManager before starting the plan
                        // screen. The appointment cases skip this step.
                        AppManager.getAppManager().setTaskStartActivity(mContext);
                        Intent intent = new Intent(mContext, CheckPlanActivity.class);
                        intent.putExtra("checkPlanId", checkPlanId);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case CheckGuideFragment.HealthNotice.TYPE_BESPEAK:
                img.setImageResource(R.mipmap.icon_bespeak);
                content.setText(Html.fromHtml("<font color='#4DD363'>"+FamilyManager.shareInstance().getMemberShowNameWithMe(item.ownerUserId) + "</font>的体检预约"));
                // Appointment notices carry a String visit id instead.
                final String vid = (String) item.eventId;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyBespeakDetailActivity.class);
                        // The two appointment cases open the same screen and differ only in the
                        // type constant and the id extra: a String vid here, a long
                        // checkPlanPackageId below.
                        intent.putExtra("type", MyBespeakDetailActivity.TYPE_BESPEAK);
                        intent.putExtra("vid", vid);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case CheckGuideFragment.HealthNotice.TYPE_CHECK_PLAN_BESPEAK:
                img.setImageResource(R.mipmap.icon_bespeak);
                content.setText(Html.fromHtml("<font color='#4DD363'>"+FamilyManager.shareInstance().getMemberShowNameWithMe(item.ownerUserId) + "</font>的体检预约"));
                // Plan-linked appointment notices carry a Long package id.
                final long checkPlanPackageId = (Long) item.eventId;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyBespeakDetailActivity.class);
                        intent.putExtra("type", MyBespeakDetailActivity.TYPE_CHECK_PLAN_BESPEAK);
                        intent.putExtra("checkPlanPackageId", checkPlanPackageId);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
        date.setText(item.eventDate);
        return v;
    }

    @Override
    public int getId(int position) {
        return position;
    }

    /**
     * close, expand and toggle each change only the expand flag and then call notifyDataSetChanged
     * so the list rebuilds its rows.
     */
    public void close() {
        expand = false;
        notifyDataSetChanged();
    }

    public void expand() {
        expand = true;
        notifyDataSetChanged();
    }

    public void toggle() {
        this.expand = !this.expand;
        notifyDataSetChanged();
    }

}
