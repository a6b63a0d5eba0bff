/*
 * Shows a list of health messages, each a time label plus an image-and-text card that opens the
 * linked article. getView inflates a row once, keeps its views in a PicLinkViewHolder stored as
 * the row's tag, and rebinds those views on every call so a reused row shows the current item. The
 * time string is reformatted by convertDate, and the picture is loaded asynchronously through the
 * shared ImageLoader instance. Tapping the card starts WebActivity with the item's title, url and
 * a source marker.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 健康消息适配器
 */
public class HealthMsgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount reports zero when it is null, while getItem and getView index it
     * directly.
     */
    private List<ConsultChat> consultChatList;
    private LayoutInflater inflater;

    public HealthMsgAdapter(Context context, List<ConsultChat> consultChatList) {
        this.context = context;
        this.consultChatList = consultChatList;
        // Created once so each new row can be inflated without looking the inflater up again.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return consultChatList == null ? 0 : consultChatList.size();
    }

    @Override
    public Object getItem(int position) {
        return consultChatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched before the reuse branch so its fields can be bound to either a fresh or a reused
        // row.
        final ConsultChat consultChat = consultChatList.get(position);
            PicLinkViewHolder picLinkViewHolder;
            // A null convertView means no row is available for reuse, so the findViewById lookups
            // happen only in this branch.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.layout_health_msg_item, parent, false);
                picLinkViewHolder = new PicLinkViewHolder();
                picLinkViewHolder.tv_msg_time = (TextView) convertView.findViewById(R.id.tv_msg_time);
                picLinkViewHolder.iv_pic_link = (ImageView) convertView.findViewById(R.id.iv_pic_link);
                picLinkViewHolder.ll_pic_link_content = (LinearLayout) convertView.findViewById(R.id.ll_pic_link_content);
                picLinkViewHolder.tv_pic_link = (TextView) convertView.findViewById(R.id.tv_pic_link);
                convertView.setTag(picLinkViewHolder);
            }else {
                picLinkViewHolder = (PicLinkViewHolder) convertView.getTag();
            }

            picLinkViewHolder.tv_msg_time.setText(convertDate(consultChat.chatTime));

            // contentObject must be a PicLinkContent or null for every item here. When it is null,
            // the image, text and click listener are cleared.
            final ConsultChat.PicLinkContent picLinkContent = (ConsultChat.PicLinkContent) consultChat.contentObject;
            if (picLinkContent != null){
                // A null imageUrl is replaced with an empty string before it reaches the loader.
                ImageLoader.getInstance().displayImage(picLinkContent.imageUrl == null ? "" : picLinkContent.imageUrl,
                        picLinkViewHolder.iv_pic_link);
                picLinkViewHolder.tv_pic_link.setText(picLinkContent.content);
                // A new listener is set on each bind so it captures this item's picLinkContent; a
                // reused row would otherwise open the previous item's article.
                picLinkViewHolder.ll_pic_link_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", picLinkContent.content);
                        intent.putExtra("url", picLinkContent.url);
                        // Put as a byte, so the receiving side must read it with the byte getter
                        // to get 2.
                        intent.putExtra("from", (byte) 2);       //在健康消息中点击文章
                        context.startActivity(intent);
                    }
                });
            } else {
                // Cancelling first stops a load started for the row's previous item from finishing
                // into this ImageView after it was cleared.
                ImageLoader.getInstance().cancelDisplayTask(picLinkViewHolder.iv_pic_link);
                picLinkViewHolder.iv_pic_link.setImageDrawable(null);
                picLinkViewHolder.tv_pic_link.setText("");
                picLinkViewHolder.ll_pic_link_content.setOnClickListener(null);
            }

        return convertView;
    }

    /**
     *   转换时间格式
     */
    private String convertDate(String chatTime) {

        // Parses the incoming pattern with seconds; the second formatter prints the same fields
        // without them, so the result is the input with its trailing seconds dropped.
        SimpleDateFormat simpleDateFormatOrig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String date = "";
        // When chatTime does not match the pattern with seconds, the ParseException is swallowed
        // and the empty string set above is returned, leaving the time label blank.
        try {
            date = simpleDateFormat.format(simpleDateFormatOrig.parse(chatTime));
        } catch (ParseException e) {
        }
        return date;
    }

    /***图片网址类型*/
    private static class PicLinkViewHolder {
        TextView tv_msg_time;
        ImageView iv_pic_link;
        LinearLayout ll_pic_link_content;
        TextView tv_pic_link;
    }

}
