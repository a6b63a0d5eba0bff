/*
 * Shows photos in a grid of square cells, each with a check icon, and lets the user select photos
 * by tapping them. Selection lives on each PhotoItem's isChecked, so it survives cell recycling:
 * getView redraws the icon from it, and the click listener flips it. Images load asynchronously
 * through ImageLoader with one set of options built in the constructor.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.view.PhotoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SelectPhotoReportItemAdapter extends BaseAdapter {

    private Context context;
    private List<PhotoItem> photoItems;
    /**
     * Cell side in pixels; each cell is laid out img_width by img_width.
     */
    private int img_width;
    private DisplayImageOptions options;

    /**
     * The options cache images in memory and on disk and honour EXIF orientation. They clear the
     * view before each load, so a recycled cell does not briefly show its old photo. Images decode
     * as RGB_565 (2 bytes per pixel instead of 4) and are downsampled by a whole factor.
     * default_img shows while loading, for an empty path and on failure.
     */
    public SelectPhotoReportItemAdapter(Context context, List<PhotoItem> photoItems,int img_width) {
        super();
        this.context = context;
        this.photoItems = photoItems;
        this.img_width = img_width;
        // 配置图片加载及显示选项
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.mipmap.default_img) // 这里描述的是异步加载中要显示的图片！
                .showImageForEmptyUri(R.mipmap.default_img) // 这里描述的是路径为空时要显示的图片
                .showImageOnFail(R.mipmap.default_img) // 这里描述的是加载失败时要显示的图片！
                .build();

    }


    @Override
    public int getCount() {
        return photoItems == null ? 0 : photoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return photoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PhotoItem photoItem = photoItems.get(position);
        final SelectPhotoItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelectPhotoItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_report_item, parent, false);
            // The cell is square at img_width, and the 15 px padding on each side falls inside
            // that size, so the content area is img_width - 30, e.g. 300 gives 270.
            convertView.setLayoutParams(new AbsListView.LayoutParams(img_width, img_width));
            convertView.setPadding(15, 15, 15, 15);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.iv_check_icon = (ImageView) convertView.findViewById(R.id.iv_check_icons);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectPhotoItemViewHolder) convertView.getTag();
        }
        // The image is loaded by imgPath on every call, since a recycled cell may have shown
        // another item.
        ImageLoader.getInstance().displayImage(photoItem.imgPath, viewHolder.iv_img,options);
        if (photoItem.isChecked) {
            viewHolder.iv_check_icon.setImageResource(R.mipmap.checked);
        } else {
            viewHolder.iv_check_icon.setImageResource(R.mipmap.unchecked);
        }

        final SelectPhotoItemViewHolder holder = viewHolder;
        // The listener is replaced on every call, so it always toggles the item the cell currently
        // shows; it updates the icon directly instead of notifying the adapter.
        viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoItem.isChecked) {
                    holder.iv_check_icon.setImageResource(R.mipmap.unchecked);
                    photoItem.isChecked = false;
                } else {
                    holder.iv_check_icon.setImageResource(R.mipmap.checked);
                    photoItem.isChecked = true;
                }
            }
        });
        return convertView;
    }

    private static class SelectPhotoItemViewHolder {
        ImageView iv_img;
        ImageView iv_check_icon;
    }

}
