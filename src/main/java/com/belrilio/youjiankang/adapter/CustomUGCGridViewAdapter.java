/*
 * Shows a list of image paths as a grid of square cells, each with a delete button. Images load
 * through the shared ImageLoader. Deleting removes the path from the very list passed to the
 * constructor, redraws the grid and, if a listener was supplied, reports the remaining count
 * through RefreshLeftNum.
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
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomUGCGridViewAdapter extends BaseAdapter {
    /**
     * Stored by reference from the constructor, so removals made by the delete button also change
     * the caller's list.
     */
    private List<String> img_paths;
    private Context context;
    /**
     * Edge length in pixels of each cell; getView uses it as both width and height, so cells are
     * square.
     */
    private int img_width;
    private ChooseImgAdapter.LeftNumListener listener;

    public CustomUGCGridViewAdapter(Context context, List<String> img_paths, int img_width) {
        this.context = context;
        this.img_paths = img_paths;
        this.img_width = img_width;
    }
    public CustomUGCGridViewAdapter(Context context, ChooseImgAdapter.LeftNumListener listener, List<String> img_paths, int img_width) {
        this.context = context;
        this.img_paths = img_paths;
        this.img_width = img_width;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return img_paths == null ? 0 : img_paths.size();
    }

    @Override
    public Object getItem(int position) {
        return img_paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = img_paths.get(position);
        // A new cell is inflated on every call and convertView is never reused, so each cell gets
        // its own freshly bound delete listener.
        convertView = LayoutInflater.from(context).inflate(R.layout.gv_imgitem_del, parent, false);
        convertView.setLayoutParams(new AbsListView.LayoutParams(img_width, img_width));
        convertView.setPadding(10, 10, 10, 10);
        ImageView iv_Img = (ImageView) convertView.findViewById(R.id.iv_imgitem);
        ImageView iv_del_img = (ImageView) convertView.findViewById(R.id.iv_del_img);
        if (img_paths.get(position).toLowerCase().contains("http://")
                || img_paths.get(position).toLowerCase().contains("https://")) {
            ImageLoader.getInstance().displayImage(path, iv_Img);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_Img);
        }
        iv_del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when this cell was bound, then redraws so the
                // following cells shift up by one.
                img_paths.remove(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.RefreshLeftNum(img_paths.size());
                }
            }
        });

        return convertView;
    }
}
