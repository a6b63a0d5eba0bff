/*
 * Lists health questions as rows showing the owner's avatar and name, a new-item badge, reply
 * status, text, photo grid, time, reply count and a delete icon. Owner details come from
 * FamilyManager by ownerUserId, and photos go to a nested UGCImgAdapter. A row tap clears the new
 * flag, asks the hosting ReportAnalysisActivity to send its dismiss broadcast, and opens
 * ReportAnalysisDetailActivity with the question id. The delete icon uses a listener supplied by
 * the caller, and each icon's tag holds its question id. Every bind resets each field, because
 * rows are recycled.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.HealthQuestion;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Report.ReportAnalysisActivity;
import com.belrilio.youjiankang.view.Report.ReportAnalysisDetailActivity;
import com.belrilio.youjiankang.view.customview.BadgeView;
import com.belrilio.youjiankang.view.customview.CustomGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReportAnalysisAdapter extends BaseAdapter {
    private Context context;
    private List<HealthQuestion> healthQuestionList;
    /**
     * Shared by every row's delete icon; it receives the clicked icon, whose tag holds that row's
     * question id.
     */
    private View.OnClickListener onClickListener;

    public ReportAnalysisAdapter(Context context, List<HealthQuestion> healthQuestionList, View.OnClickListener onClickListener) {
        this.context = context;
        this.healthQuestionList = healthQuestionList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return healthQuestionList == null ? 0 : healthQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return healthQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HealthQuestion healthQuestion = healthQuestionList.get(position);
        ReportAnalysisViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reportanalysis_item, parent, false);
            viewHolder = new ReportAnalysisViewHolder();
            viewHolder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_reportanalysis_portrait);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.gv_imgs = (CustomGridView) convertView.findViewById(R.id.gv_reportanalysis_imgs);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_report_time);
            viewHolder.tv_reply_amount = (TextView) convertView.findViewById(R.id.tv_reply_amount);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            // The badge is attached to the reply-status text once per inflated row, and later
            // binds only show or hide it.
            viewHolder.bv = new BadgeView(context, viewHolder.tv_reply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportAnalysisViewHolder) convertView.getTag();
        }
        // The default picture chosen by owner sex (0 for girl, otherwise boy) is set as the
        // background, so it remains behind the loaded image and shows alone when there is none.
        viewHolder.iv_portrait.setBackgroundResource(FamilyManager.shareInstance().getMemberSexById(healthQuestion.ownerUserId) == 0 ? R.mipmap.main_card_default_girl : R.mipmap.main_card_default_boy);
        String headUrl = FamilyManager.shareInstance().getHeadImageUrl(healthQuestion.ownerUserId);
        if (headUrl != null) {
            ImageLoader.getInstance().displayImage(headUrl, viewHolder.iv_portrait);
        } else {
            // With no URL, any load still pending for this recycled ImageView is cancelled and the
            // old image is cleared, so a previous owner's photo cannot appear on this row.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_portrait);
            viewHolder.iv_portrait.setImageDrawable(null);
        }
        viewHolder.tv_name.setText(FamilyManager.shareInstance().getMemberShowName(healthQuestion.ownerUserId));
        viewHolder.bv.setBadgePosition(2);

        if (healthQuestion.isNew) {
            viewHolder.bv.show();
        } else {
            viewHolder.bv.hide();

        }
        // Status 0 or 2 shows grey 未回复 and status 1 shows green 已回复; any other value leaves the
        // text and color the reused row already had.
        if (healthQuestion.status == 0 || healthQuestion.status == 2) {
            viewHolder.tv_reply.setText("未回复");
            viewHolder.tv_reply.setTextColor(Color.parseColor("#84909d"));
        }
        if (healthQuestion.status == 1) {
            viewHolder.tv_reply.setText("已回复");
            viewHolder.tv_reply.setTextColor(Color.parseColor("#3bbe54"));
        }
        if (TextUtils.isEmpty(healthQuestion.getContent())) {
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setText(healthQuestion.getContent());
        }
        int img_padding = 3;
        // Each photo cell is a third of the screen width after subtracting the grid's left and
        // right padding; for example, a 1080 px screen with 30 px padding on each side gives (1080
        // - 60) / 3 = 340 px.
        int img_width = (ScreenUtils.getScreenWidth(context) - viewHolder.gv_imgs.getPaddingRight() - viewHolder.gv_imgs.getPaddingLeft()) / 3;
        viewHolder.gv_imgs.setAdapter(new UGCImgAdapter(context, healthQuestion.getPhotos(), img_width, img_padding));
        // The grid is made non-clickable and disabled so its cells do not act on taps themselves.
        viewHolder.gv_imgs.setClickable(false);
        viewHolder.gv_imgs.setPressed(false);
        viewHolder.gv_imgs.setEnabled(false);
        viewHolder.tv_time.setText(healthQuestion.createTime);
        // Appending an empty string turns the count into a String; if the field is an int,
        // setText(int) would instead treat it as a resource id.
        viewHolder.tv_reply_amount.setText(healthQuestion.healthExplainCount + "");
        // The question id travels in the icon's tag, because the one shared listener has no other
        // way to tell which row was tapped.
        viewHolder.iv_delete.setTag(healthQuestion.healthQuestionId);
        viewHolder.iv_delete.setOnClickListener(onClickListener);
        // A final copy is needed because viewHolder is assigned in two branches, so the anonymous
        // listener cannot capture it directly.
        final ReportAnalysisViewHolder holder = viewHolder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isNew on the model keeps the badge hidden on later binds; the context
                // must be a ReportAnalysisActivity, since it is cast to one to send the
                // "RIGHT_RED_DISMISS" broadcast.
                if (healthQuestion.isNew) {
                    healthQuestion.isNew = false;
                    holder.bv.hide();
                    ((ReportAnalysisActivity) context).sendCustomBroadcast("RIGHT_RED_DISMISS");

                }
                Intent intent = new Intent(context, ReportAnalysisDetailActivity.class);
                intent.putExtra("healthQuestionId", healthQuestion.healthQuestionId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * A static holder keeps no reference to the adapter; one is created per inflated row and
     * stored as that row's tag.
     */
    private static class ReportAnalysisViewHolder {
        ImageView iv_portrait;
        TextView tv_name;
        TextView tv_reply;
        TextView tv_content;
        CustomGridView gv_imgs;
        TextView tv_time;
        TextView tv_reply_amount;
        ImageView iv_delete;
        BadgeView bv;
    }
}
