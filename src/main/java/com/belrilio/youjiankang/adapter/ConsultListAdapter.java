/*
 * Backs a consultation chat ListView in which each ConsultChat in the list is drawn with one of
 * eight row layouts, chosen by its view type. getView switches on that type and reuses a recycled
 * row through a holder kept in the row's tag. It loads portraits and pictures through the
 * ImageLoader singleton, using one of three option sets built in the constructor, and calls
 * ShowOrHideTime to decide each row's timestamp by comparing it with the row above. Picture,
 * link-card and evaluation-notice clicks all go to the one listener passed in, while photo report
 * grids start ShowImgActivity themselves.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.DensityUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.CustomGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConsultListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Kept as passed, not copied, so later changes the caller makes to this list are what every
     * adapter method reads.
     */
    private List<ConsultChat> consultChatList;
    /**
     * One listener shared by every clickable row view; row data reaches it only through the tags
     * set in getView.
     */
    private View.OnClickListener onClickListener;

    private DisplayImageOptions options_user;
    private DisplayImageOptions options_doc;
    private DisplayImageOptions options_img;
    private LayoutInflater inflater;
    /**
     * Reused by ShowOrHideTime to reduce a chat time to its day, so it can be matched against
     * today and yesterday.
     */
    private SimpleDateFormat day_format;

    /**
     * Both day strings are fixed once in the constructor, so the today and yesterday labels are
     * judged against the date on which the adapter was built.
     */
    private String today;
    private String yesterday;

    private final static int TYPE_COUNT = 8;

    public ConsultListAdapter(Context context,List<ConsultChat> consultChatList,View.OnClickListener onClickListener)
    {
        this.context = context;
        this.consultChatList = consultChatList;
        this.onClickListener = onClickListener;

        inflater = LayoutInflater.from(context);

        day_format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        today = day_format.format(new Date());
        // Yesterday is now minus 86,400,000 ms (24 × 60 × 60 × 1000), formatted to a day string;
        // the product fits in an int.
        yesterday = day_format.format(new Date(new Date().getTime()-24 * 60 * 60 * 1000));

        // Portrait options for the current user: a RoundedBitmapDisplayer with a corner radius of
        // 360 pixels, caching in memory and on disk, and the same default image while loading, for
        // an empty URI and on failure.
        options_user = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .showImageOnLoading(R.mipmap.main_card_default_boy) // resource or drawable
                .showImageForEmptyUri(R.mipmap.main_card_default_boy) // resource or drawable
                .showImageOnFail(R.mipmap.main_card_default_boy) // resource or drawable
                .build();

        // Same as options_user but for doctor portraits, with a doctor default image.
        options_doc=new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .showImageOnLoading(R.mipmap.default_doc_head) // resource or drawable
                .showImageForEmptyUri(R.mipmap.default_doc_head) // resource or drawable
                .showImageOnFail(R.mipmap.default_doc_head) // resource or drawable
                .build();

        // Options for message pictures, link images and photo report cells: no rounding, with a
        // default picture for loading, empty URI and failure.
        options_img=new DisplayImageOptions.Builder()
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .showImageOnLoading(R.mipmap.default_img) // resource or drawable
                .showImageForEmptyUri(R.mipmap.default_img) // resource or drawable
                .showImageOnFail(R.mipmap.default_img) // resource or drawable
                .build();

    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type and expects each getItemViewType result to lie
        // in 0 to TYPE_COUNT - 1, so every viewType stored in a ConsultChat must be below 8.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return consultChatList.get(position).getViewType();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so ListView never calls the position-based methods below
        // with that list.
        return consultChatList == null ? 0 : consultChatList.size() ;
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

        // The switch keys on the same getViewType value that getItemViewType returned, so a
        // recycled convertView always comes from a row of this same type and its tag casts to the
        // matching holder.
        ConsultChat consultChat = consultChatList.get(position);

        switch (consultChat.getViewType()){
            //用户的文字医嘱
            case ConsultChat.VIEW_TYPE_USER_TEXT: {
                UserTextViewHolder viewHolder;
                // The first use of a row inflates its layout and caches its child views in a
                // holder. A recycled row skips findViewById and rebinds every field below, because
                // it still shows the old item's content.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.consult_item_right_text, parent, false);
                    viewHolder = new UserTextViewHolder();

                    viewHolder.iv_user_portrait = (ImageView) convertView.findViewById(R.id.iv_user_portrait);
                    viewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
                    viewHolder.tv_user_text = (TextView) convertView.findViewById(R.id.tv_user_text);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (UserTextViewHolder) convertView.getTag();
                }

                // User-side rows always show the logged-in user's head image from UserInfoManager,
                // not a URL carried by the item.
                ImageLoader.getInstance().displayImage(UserInfoManager.shareInstance().getUserInfo().headImgUrl, viewHolder.iv_user_portrait, options_user);
                // Sets the timestamp's visibility and text for this row.
                ShowOrHideTime(position,viewHolder.tv_consult_time,consultChatList);
                viewHolder.tv_user_text.setText(consultChat.content);

                return convertView;
            }

            //用户体检报告
            case ConsultChat.VIEW_TYPE_USER_REPORT:{
                UserReportViewHolder viewHolder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.consult_item_right_report, parent, false);
                    viewHolder = new UserReportViewHolder();

                    viewHolder.iv_user_portrait = (ImageView) convertView.findViewById(R.id.iv_user_portrait);
                    viewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
                    viewHolder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
                    viewHolder.tv_exam_time = (TextView) convertView.findViewById(R.id.tv_work_time);
                    viewHolder.tv_report_content = (TextView) convertView.findViewById(R.id.tv_report_content);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (UserReportViewHolder) convertView.getTag();
                }

                ImageLoader.getInstance().displayImage(UserInfoManager.shareInstance().getUserInfo().headImgUrl, viewHolder.iv_user_portrait, options_user);
                ShowOrHideTime(position,viewHolder.tv_consult_time,consultChatList);

                // For type 1, contentObject is expected to be a ReportContent. A null clears the
                // report fields.
                ConsultChat.ReportContent reportContent = (ConsultChat.ReportContent) consultChat.contentObject;
                if(reportContent != null) {
                    viewHolder.tv_exam_time.setText(reportContent.checkDate);
                    viewHolder.tv_hospital_name.setText(reportContent.healthCompanyName);
                    viewHolder.tv_report_content.setText(reportContent.selectedItems);
                } else {
                    viewHolder.tv_exam_time.setText("");
                    viewHolder.tv_hospital_name.setText("");
                    viewHolder.tv_report_content.setText("");
                }

                return convertView;
            }

            //用户照片版体检报告
            case ConsultChat.VIEW_TYPE_USER_PHOTO_REPORT:{
                UserPhotoReportViewHolder viewHolder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.consult_item_right_photo_report, parent, false);
                    viewHolder = new UserPhotoReportViewHolder();

                    viewHolder.iv_user_portrait = (ImageView) convertView.findViewById(R.id.iv_user_portrait);
                    viewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
                    viewHolder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
                    viewHolder.tv_exam_time = (TextView) convertView.findViewById(R.id.tv_work_time);
                    viewHolder.gv_photo_report = (CustomGridView) convertView.findViewById(R.id.gv_photo_report);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (UserPhotoReportViewHolder) convertView.getTag();
                }

                ImageLoader.getInstance().displayImage(UserInfoManager.shareInstance().getUserInfo().headImgUrl, viewHolder.iv_user_portrait, options_user);
                ShowOrHideTime(position,viewHolder.tv_consult_time,consultChatList);

                // For this type, contentObject is cast to PhotoReportContent. A null clears the
                // texts and detaches the grid's adapter and click listener, so a recycled row does
                // not keep the previous report's photos.
                ConsultChat.PhotoReportContent photoReportContent = (ConsultChat.PhotoReportContent) consultChat.contentObject;
                if(photoReportContent != null) {
                    viewHolder.tv_exam_time.setText(photoReportContent.checkDate);
                    viewHolder.tv_hospital_name.setText(photoReportContent.healthCompanyName);

                    int screenWidth = ScreenUtils.getScreenWidth(context);

                    // The grid width is the screen width minus four fixed dp margins and the
                    // grid's own padding. For example, if the margins come to 459 px on a 1080 px
                    // screen with no padding, 621 px remain and itemWidth is 621 / 3 = 207, giving
                    // three square cells per row.
                    int gridview_width = screenWidth
                            - DensityUtil.dip2px(context,86.0F)
                            - DensityUtil.dip2px(context,45.0F)
                            - DensityUtil.dip2px(context,12.0F)
                            - DensityUtil.dip2px(context,10.0F)
                            - viewHolder.gv_photo_report.getPaddingLeft()
                            - viewHolder.gv_photo_report.getPaddingRight();

                    int itemWidth = gridview_width/3;

                    List<String> img_paths = photoReportContent.getPhotoList();

                    // A new inner adapter is built on every bind, holding this report's paths and
                    // the shared picture options.
                    ConsultPhotoReportAdapter photoReportAdapter = new ConsultPhotoReportAdapter(context,itemWidth,img_paths,options_img);
                    viewHolder.gv_photo_report.setAdapter(photoReportAdapter);

                    final List<String> finalImg_paths = img_paths;
                    viewHolder.gv_photo_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context,ShowImgActivity.class);
                            // The cast needs the list returned by getPhotoList to be a
                            // Serializable implementation; the whole list goes along so the viewer
                            // can page through every photo.
                            intent.putExtra("img_list", (Serializable) finalImg_paths);
                            intent.putExtra("currentItem",position);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    viewHolder.tv_exam_time.setText("");
                    viewHolder.tv_hospital_name.setText("");
                    viewHolder.gv_photo_report.setAdapter(null);
                    viewHolder.gv_photo_report.setOnItemClickListener(null);
                }


                return convertView;
            }

            //用户照片医嘱
            case ConsultChat.VIEW_TYPE_USER_PIC:{
                UserPictureViewHolder viewHolder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.consult_item_right_img, parent, false);
                    viewHolder = new UserPictureViewHolder();

                    viewHolder.iv_user_portrait = (ImageView) convertView.findViewById(R.id.iv_user_portrait);
                    viewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
                    viewHolder.iv_user_pic = (ImageView) convertView.findViewById(R.id.iv_user_pic);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (UserPictureViewHolder) convertView.getTag();
                }

                ImageLoader.getInstance().displayImage(UserInfoManager.shareInstance().getUserInfo().headImgUrl, viewHolder.iv_user_portrait, options_user);
                ShowOrHideTime(position,viewHolder.tv_consult_time,consultChatList);

                // For this type, content holds the picture location.
                String imgPath = consultChat.content;
                if(!imgPath.contains("http")) {
                    imgPath = "file://" + imgPath;
                }

                // The resolved path goes into the view's tag, so the shared listener can recover
                // which picture was tapped from the clicked view.
                viewHolder.iv_user_pic.setTag(imgPath);
                viewHolder.iv_user_pic.setOnClickListener(onClickListener);
                ImageLoader.getInstance().displayImage(imgPath,viewHolder.iv_user_pic, options_img);

                return convertView;
            }

            //医生图文链接
            case ConsultChat.VIEW_TYPE_DOC_PIC_LINK:{
                DocPicLinkViewHolder viewHolder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.consult_item_left_pic_link, parent, false);
                    viewHolder = new DocPicLinkViewHolder();

                    viewHolder.iv_doc_portrait = (ImageView) convertView.findViewById(R.id.iv_doc_portrait);
                    viewHolder.iv_pic_link = (ImageView) convertView.findViewById(R.id.iv_pic_link);
                    viewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
                    viewHolder.tv_pic_link = (TextView) convertView.findViewById(R.id.tv_pic_link);
                    viewHolder.ll_pic_link_content = (LinearLayout) convertView.findViewById(R.id.ll_pic_link_content);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (DocPicLinkViewHolder) convertView.getTag();
                }

                // Doctor-side rows take the portrait URL from the item itself, so different rows
                // can show different doctors.
                ImageLoader.getInstance().displayImage(consultChat.doctorHeadImgUrl, viewHolder.iv_doc_portrait, options_doc);
                ShowOrHideTime(position,viewHolder.tv_consult_time,consultChatList);

                ConsultChat.PicLinkContent picLinkContent = (ConsultChat.PicLinkContent) consultChat.contentObject;
                if(picLinkContent != null) {
                    // A null imageUrl shows the empty-URI placeholder image.
                    if(picLinkContent.imageUrl != null) {
                        ImageLoader.getInstance().displayImage(picLinkContent.imageUrl, viewHolder.iv_pic_link, options_img);
                    } else {
                        ImageLoader.getInstance().displayImage(null, viewHolder.iv_pic_link, options_img);
                    }
                    // A null text hides the caption entirely rather than leaving an empty line,
                    // and a later bind with text shows it again.
                    if(picLinkContent.content != null) {
                        viewHolder.tv_pic_link.setVisibility(View.VISIBLE);
                        viewHolder.tv_pic_link.setText(picLinkContent.content);
                    }
                    else {
                        viewHolder.tv_pic_link.setVisibility(View.GONE);
                    }

                    // The tag is a two-element array, the link URL first and the caption second;
                    // either may be null.
                    viewHolder.ll_pic_link_content.setTag(new String[]{picLinkContent.url,picLinkContent.content});
                    viewHolder.ll_pic_link_content.setOnClickListener(onClickListener);
                } else {
                    // With no content the card's tag and listener are cleared, so tapping a
                    // recycled card does not act on an earlier item. The image and caption keep
                    // whatever they last showed.
                    viewHolder.ll_pic_link_content.setTag(null);
                    viewHolder.ll_pic_link_content.setOnClickListener(null);
                }

                return convertView;
            }

            //医生文字医嘱
            case ConsultChat.VIEW_TYPE_DOC_TEXT: {
                DocTextViewHolder viewHolder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.consult_item_left_text, parent, false);
                    viewHolder = new DocTextViewHolder();

                    viewHolder.iv_doc_portrait = (ImageView) convertView.findViewById(R.id.iv_doc_portrait);
                    viewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
                    viewHolder.tv_doc_text = (TextView) convertView.findViewById(R.id.tv_doc_text);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (DocTextViewHolder) convertView.getTag();
                }

                ImageLoader.getInstance().displayImage(consultChat.doctorHeadImgUrl, viewHolder.iv_doc_portrait, options_doc);
                ShowOrHideTime(position,viewHolder.tv_consult_time,consultChatList);
                viewHolder.tv_doc_text.setText(consultChat.content);

                return convertView;
            }

            //咨询转诊提醒
            case ConsultChat.VIEW_TYPE_TRANSFER_NOTIFICATION:{
                NotificationViewHolder viewHolder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.consult_item_transfer_notification, parent, false);
                    viewHolder = new NotificationViewHolder();

                    viewHolder.tv_consult_notification = (TextView) convertView.findViewById(R.id.tv_consult_notification);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (NotificationViewHolder) convertView.getTag();
                }

                // Notice rows have no portrait or timestamp and only show the item's content text.
                viewHolder.tv_consult_notification.setText(consultChat.content);

                return convertView;
            }

            //咨询评价提醒
            case ConsultChat.VIEW_TYPE_EVALUATE_NOTIFICATION:
            {
                EvaluateViewHolder viewHolder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.consult_item_evaluate_notification, parent, false);
                    viewHolder = new EvaluateViewHolder();

                    viewHolder.tv_consult_evaluate = (TextView) convertView.findViewById(R.id.tv_consult_evaluate);

                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (EvaluateViewHolder) convertView.getTag();
                }

                viewHolder.tv_consult_evaluate.setText(consultChat.content);
                // The evaluation text view is clickable through the shared listener but carries no
                // tag, so the listener has only the view itself to go on.
                viewHolder.tv_consult_evaluate.setOnClickListener(onClickListener);

                return convertView;
            }

            default:{
               // Any unknown view type yields an empty, freshly built View each time, with nothing
               // recycled or bound.
               return new View(context);
            }

        }
    }

    //判断显示或隐藏时间
    private void ShowOrHideTime(int position, TextView tv_consult_time,List<ConsultChat> consultChatList) {
        // Does nothing on an empty or null list, leaving the view's visibility and text as they
        // were.
        if(consultChatList == null || consultChatList.size() == 0)
            return;

        // The first row always shows its time, because there is no earlier row to compare with.
        if(position == 0){
            tv_consult_time.setVisibility(View.VISIBLE);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Defaults to the current time, so a chatTime that fails to parse is shown as now,
            // which takes the today label.
            Date current_chatTime = new Date();
            try {
                current_chatTime = format.parse(consultChatList.get(position).chatTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A day equal to today gets the today label plus HH:mm, a day equal to yesterday gets
            // the yesterday label plus HH:mm, and any other day is shown as MM-dd HH:mm with no
            // year.
            if(day_format.format(current_chatTime).equals(today)){
                tv_consult_time.setText("今天 " + new SimpleDateFormat("HH:mm",Locale.getDefault()).format(current_chatTime));
            }
            else if(day_format.format(current_chatTime).equals(yesterday)){
                tv_consult_time.setText("昨天 " + new SimpleDateFormat("HH:mm",Locale.getDefault()).format(current_chatTime));
            }
            else{
                tv_consult_time.setText(new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault()).format(current_chatTime));
            }

        }
        else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Both default to now, created in this order. If the current time fails to parse, the
            // previous one is never parsed and the gap comes out at or below zero, which hides the
            // timestamp. If only the previous one fails, it stays at now, and the gap is usually
            // negative.
            Date current_chatTime = new Date();
            Date last_chatTime = new Date();
            try {
                current_chatTime = format.parse(consultChatList.get(position).chatTime);
                last_chatTime = format.parse(consultChatList.get(position - 1).chatTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A row shows its time only when it is more than 86,400,000 ms after the row above.
            // For example, 09:00 one day then 10:00 the next day is 25 hours apart and shown;
            // 09:00 then 08:00 the next day is 23 hours apart and hidden.
            if ((current_chatTime.getTime() - last_chatTime.getTime()) > (24 * 60 * 60 * 1000)) {
                tv_consult_time.setVisibility(View.VISIBLE);

                if(day_format.format(current_chatTime).equals(today)){
                    tv_consult_time.setText("今天 " + new SimpleDateFormat("HH:mm",Locale.getDefault()).format(current_chatTime));
                }
                else if(day_format.format(current_chatTime).equals(yesterday)){
                    tv_consult_time.setText("昨天 " + new SimpleDateFormat("HH:mm",Locale.getDefault()).format(current_chatTime));
                }
                else{
                    tv_consult_time.setText(new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault()).format(current_chatTime));
                }
            }
            else {
                // Hiding is required here because a recycled row may still be visible from an
                // earlier bind.
                tv_consult_time.setVisibility(View.GONE);
            }
        }

    }


    //用户文字医嘱
    static class UserTextViewHolder{
        TextView tv_consult_time;
        TextView tv_user_text;
        ImageView iv_user_portrait;
    }

    //用户体检报告
    static class UserReportViewHolder{
        TextView tv_consult_time;
        TextView tv_hospital_name;
        TextView tv_exam_time;
        TextView tv_report_content;
        ImageView iv_user_portrait;
    }

    //用户照片报告
    static class UserPhotoReportViewHolder{
        TextView tv_consult_time;
        TextView tv_hospital_name;
        TextView tv_exam_time;
        /**
         * Gets a fresh ConsultPhotoReportAdapter on every bind, or a null adapter when the report
         * content is null.
         */
        CustomGridView gv_photo_report;
        ImageView iv_user_portrait;
    }

    //用户切图医嘱
    static class UserPictureViewHolder{
        TextView tv_consult_time;
        ImageView iv_user_portrait;
        ImageView iv_user_pic;
    }

    //医生图片跳转
    static class DocPicLinkViewHolder{
        TextView tv_consult_time;
        ImageView iv_doc_portrait;
        ImageView iv_pic_link;
        TextView tv_pic_link;
        /**
         * The clickable card area whose tag holds the link URL and caption for the shared
         * listener.
         */
        LinearLayout ll_pic_link_content;
    }

    //医生文字医嘱
    static class DocTextViewHolder{
        TextView tv_consult_time;
        TextView tv_doc_text;
        ImageView iv_doc_portrait;
    }

    //咨询转诊提醒
    static class NotificationViewHolder{
        TextView tv_consult_notification;
    }

    //咨询评价提醒
    static class EvaluateViewHolder{
        TextView tv_consult_evaluate;
    }

}
