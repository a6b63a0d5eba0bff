/*
 * Fills the photo grid inside a chat's photo report row: each cell is a square of itemWidth pixels
 * showing one image path, loaded through ImageLoader with the options passed in by
 * ConsultListAdapter. Cells are recycled through a holder stored in the view's tag.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrilio.youjiankang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConsultPhotoReportAdapter extends BaseAdapter {

    private Context context;
    private int itemWidth;
    private List<String> imgs;
    private DisplayImageOptions options;

    public ConsultPhotoReportAdapter(Context context,int itemWidth,List<String> imgs,DisplayImageOptions options_img){
        this.context = context;
        this.itemWidth = itemWidth;
        this.imgs = imgs;
        this.options = options_img;
    }

    @Override
    public int getCount() {
        // A null path list gives an empty grid instead of failing.
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String path = imgs.get(position);
        ImgViewHolder holder;

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_imgitem_consult, parent, false);
            holder = new ImgViewHolder();
            holder.iv_Img = (ImageView) convertView.findViewById(R.id.iv_img_consult);
            convertView.setTag(holder);
        }
        else {
            holder = (ImgViewHolder) convertView.getTag();
        }

        // The square size is applied on every bind, including to recycled cells, so each cell
        // matches the width computed by the caller; for example, 207 gives 207 × 207 cells.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth));
        ImageLoader.getInstance().displayImage(path, holder.iv_Img, options);

        return convertView;
    }


    static class ImgViewHolder{
        ImageView iv_Img;
    }

}
