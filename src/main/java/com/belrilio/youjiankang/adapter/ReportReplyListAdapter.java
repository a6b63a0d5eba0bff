/*
 * Lists replies to a health question, one report_reply_item row each, and reuses row views through
 * a holder in the row's tag. For each item, getView picks the author's picture and name. Doctor
 * replies carry both on the item itself; other replies are resolved from their userId through
 * FamilyManager. Pictures load asynchronously through the shared ImageLoader over a default
 * portrait background.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.HealthQuestionExplain;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReportReplyListAdapter extends BaseAdapter {
    private Context context;
    private List<HealthQuestionExplain> healthQuestionExplainList;
    /**
     * Attached to the content text of every row.
     */
    private View.OnClickListener onClickListener;

    public ReportReplyListAdapter(Context context,List<HealthQuestionExplain> healthQuestionExplainList,View.OnClickListener onClickListener) {
        super();
        this.context = context;
        this.healthQuestionExplainList = healthQuestionExplainList;
        this.onClickListener = onClickListener;
    }
    @Override
    public int getCount() {
        return healthQuestionExplainList == null ? 0:healthQuestionExplainList.size();
    }

    @Override
    public Object getItem(int position) {
        return healthQuestionExplainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportReplyViewHolder reportReplyViewHolder = null;

        HealthQuestionExplain healthQuestionExplain = healthQuestionExplainList.get(position);

        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_reply_item, parent,false);
            reportReplyViewHolder = new ReportReplyViewHolder();
            reportReplyViewHolder.iv_portrait = (RoundImageView) convertView.findViewById(R.id.iv_reply_portrait);
            reportReplyViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_reply_name);
            reportReplyViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
            reportReplyViewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_reply_content);
            convertView.setTag(reportReplyViewHolder);
        } else {
            reportReplyViewHolder = (ReportReplyViewHolder) convertView.getTag();
        }

        String imgurl;
        String name;

        // type 0 marks a doctor's reply, which supplies its own picture URL and display name;
        // every other type is looked up by userId as a family member.
        if (healthQuestionExplain.type == 0) {
            imgurl = healthQuestionExplain.doctorHeadImgUrl;
            name = healthQuestionExplain.doctorDisplayName;
        } else {
            imgurl = FamilyManager.shareInstance().getHeadImageUrl(healthQuestionExplain.userId);
            name = FamilyManager.shareInstance().getMemberShowName(healthQuestionExplain.userId);
        }

        // The default portrait sits in the background, so it stays visible behind the portrait
        // until a loaded image covers it.
        reportReplyViewHolder.iv_portrait.setBackgroundResource(R.mipmap.main_card_default_boy);
        // No DisplayImageOptions are passed, so ImageLoader's configured defaults apply.
        ImageLoader.getInstance().displayImage(imgurl, reportReplyViewHolder.iv_portrait);
        reportReplyViewHolder.tv_name.setText(name);
        reportReplyViewHolder.tv_time.setText(healthQuestionExplain.createTime);
        reportReplyViewHolder.tv_comment.setText(healthQuestionExplain.getContent());
        // The content text carries no tag, so the shared listener receives only the clicked
        // TextView.
        reportReplyViewHolder.tv_comment.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    private static class ReportReplyViewHolder {
        RoundImageView iv_portrait;
        TextView tv_name;
        TextView tv_time;
        TextView tv_comment;

    }

}
