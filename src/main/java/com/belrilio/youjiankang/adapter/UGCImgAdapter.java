/*
 * Grid adapter that shows a list of image URLs as square thumbnails. Each URL goes through
 * ImageUtil.GetUpYunThumbnail, and Universal Image Loader then loads the result into the cell's
 * ImageView with memory and disk caching and a default placeholder. Every cell is img_width pixels
 * on each side, with the same padding on all four sides.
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
import com.belrilio.youjiankang.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UGCImgAdapter extends BaseAdapter {

	private Context context;
	private List<String> imgUrls;
	private int img_width;
	private int img_padding = 0;

	DisplayImageOptions options;

	public UGCImgAdapter(Context context,List<String> imgUrls,int img_width,int padding) {
		super();
		this.context = context;
		this.imgUrls = imgUrls;
		this.img_width = img_width;
		// Zero or negative padding leaves the default of 0.
		if(padding>0){
			this.img_padding = padding;
		}		
		// RGB_565 stores 2 bytes per pixel instead of 4. IN_SAMPLE_INT decodes images downsampled
		// by a whole-number factor, and resetViewBeforeLoading clears a recycled cell's old
		// picture before the new one loads.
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
		return imgUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imgUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        String imgUrl = imgUrls.get(position);
        imgUrl = ImageUtil.GetUpYunThumbnail(imgUrl);
        UGCImgViewHolder myViewHolder = null;
        if (convertView == null) 
        {
             convertView = LayoutInflater.from(context).inflate(R.layout.ugc_grid_item, parent, false);   
             myViewHolder = new UGCImgViewHolder();
             myViewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_ugc_grid_item); 
             convertView.setTag(myViewHolder);
        } 
        else 
        {
             myViewHolder = (UGCImgViewHolder) convertView.getTag();
        }
        // The square size and padding are reapplied on every call, so recycled cells also get
        // them.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(img_width,img_width);
		convertView.setLayoutParams(param);		
		convertView.setPadding(img_padding,img_padding,img_padding,img_padding);
		
        // The holder's ImageView is reused from the recycled cell, so the loader targets the view
        // that this position now shows.
        ImageLoader.getInstance().displayImage(imgUrl, myViewHolder.iv, options);
        return convertView;
	}

	private static class UGCImgViewHolder    
    {	
		ImageView iv;
    }
	
}
