/*
 * Binds a list of photo report records to photo_reportlist_item rows, loading each thumbnail
 * through the shared ImageLoader singleton with one set of display options built in the
 * constructor. Each row shows hospital name, check date and image count. It then switches on
 * whether familyMemberUserId resolves to the current user. Owners get lock and delete icons whose
 * tags carry the report's archive id, plus an unread flag. Other members see only an authorized or
 * unauthorized badge. Clicks on lock and delete icons all go to the single listener passed in by
 * the caller.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PersonalPhotoReport;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PhotoReportListAdapter extends BaseAdapter {

    private Context context;
    private List<PersonalPhotoReport> reportList;
    private DisplayImageOptions options;
    /**
     * Chooses per adapter, not per row, which of the two display modes every row uses; it is
     * checked through FamilyManager on each getView call.
     */
    private String familyMemberUserId;

    /**
     * Shared by the lock and delete icons of every row; the handler can tell rows apart only by
     * the Object[] tag set on the clicked view.
     */
    private View.OnClickListener onClickListener;

    public PhotoReportListAdapter(Context context, List<PersonalPhotoReport> reportList, String familyMemberUserId, View.OnClickListener onClickListener) {
        this.context = context;
        this.reportList = reportList;
        this.familyMemberUserId = familyMemberUserId;
        this.onClickListener = onClickListener;
        // Built once and reused for every row. RGB_565 uses two bytes per pixel instead of four,
        // and images are subsampled by an integer factor. The recycled ImageView is reset before
        // loading so a previous row's picture is not shown while the new one arrives. Loading,
        // empty URI and failure all fall back to the same default image.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.mipmap.default_img)
                .showImageForEmptyUri(R.mipmap.default_img)
                .showImageOnFail(R.mipmap.default_img)
                .build();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalPhotoReport report = reportList.get(position);
        PhotoReportListViewHolder viewHolder;
        // Views are inflated only when there is none to recycle; the holder stored in the tag
        // saves repeated findViewById calls on reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_reportlist_item, parent, false);
            viewHolder = new PhotoReportListViewHolder();
            viewHolder.iv_show_img = (ImageView) convertView.findViewById(R.id.iv_show_img);
            viewHolder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            viewHolder.tv_report_time = (TextView) convertView.findViewById(R.id.tv_report_time);
            viewHolder.tv_img_amount = (TextView) convertView.findViewById(R.id.tv_img_amount);
            viewHolder.iv_report_new_flag = (ImageView) convertView.findViewById(R.id.iv_report_new_flag);
            viewHolder.iv_lock = (ImageView) convertView.findViewById(R.id.iv_report_lock);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_report_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoReportListViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(report.getShowImg(), viewHolder.iv_show_img, options);
        viewHolder.tv_hospital_name.setText(TextUtils.isEmpty(report.healthCompanyName) ? "" : report.healthCompanyName);
        viewHolder.tv_img_amount.setText("共" + report.getImgCount() + "张");
        viewHolder.tv_report_time.setText(TextUtils.isEmpty(report.healthCheckDate) ? "" : report.healthCheckDate);
        // Every branch below sets the visibility of lock, delete and flag explicitly, because a
        // recycled row may still carry the previous report's state.
        if(FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF){
            if(report.canSecret){
                viewHolder.iv_lock.setVisibility(View.VISIBLE);
                if(report.isSecret == 1){
                    viewHolder.iv_lock.setImageResource(R.mipmap.lock_private);
                }else{
                    viewHolder.iv_lock.setImageResource(R.mipmap.lock_public);
                }
                // The lock's tag is a two-element array of archive id and current secret value,
                // e.g. {id, 1} for a private report, so the click handler receives both without
                // looking up the report.
                Object[] tags = {report.healthArchiveId,report.isSecret};
                viewHolder.iv_lock.setTag(tags);
                viewHolder.iv_lock.setOnClickListener(onClickListener);
            }else{
                viewHolder.iv_lock.setVisibility(View.GONE);
            }
            if(report.canDelete){
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
                // The delete tag is a one-element array holding only the archive id, unlike the
                // lock's two elements.
                Object [] tags = {report.healthArchiveId};
                viewHolder.iv_delete.setTag(tags);
                viewHolder.iv_delete.setOnClickListener(onClickListener);
            }else{
                viewHolder.iv_delete.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the flag's space in the layout once the report has
            // been read.
            if(report.isOwnerRead == 1){
                viewHolder.iv_report_new_flag.setVisibility(View.INVISIBLE);
                viewHolder.iv_report_new_flag.setImageResource(R.mipmap.report_new_flag);
            }else{
                viewHolder.iv_report_new_flag.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.iv_lock.setVisibility(View.GONE);
            viewHolder.iv_delete.setVisibility(View.GONE);
            viewHolder.iv_report_new_flag.setVisibility(View.VISIBLE);
            // A report counts as authorized when it is not secret, or secret with isAuthorized ==
            // 1; for example isSecret 1 with isAuthorized 0 shows the unauthorized badge.
            if(report.isSecret == 0 || (report.isSecret == 1 && report.isAuthorized == 1)){
                viewHolder.iv_report_new_flag.setImageResource(R.mipmap.report_authorized);
            }else{
                viewHolder.iv_report_new_flag.setImageResource(R.mipmap.report_unauthorized);
            }
        }
        return convertView;
    }

    /**
     * Caches the seven child views of one row; instances live only in row tags.
     */
    private static class PhotoReportListViewHolder {
        ImageView iv_show_img;
        TextView tv_hospital_name;
        TextView tv_report_time;
        TextView tv_img_amount;
        ImageView iv_report_new_flag;
        ImageView iv_lock;
        ImageView iv_delete;

    }
}
