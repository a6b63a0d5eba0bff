/*
 * Fills a grid of square image cells from a list of paths, each img_width pixels on a side with 15
 * px padding on every edge, loaded through ImageLoader with options built here. These options show
 * a default image for an empty URI or a failed load but set no loading image. getView inflates a
 * new cell on every call and ignores convertView, so no cell is reused.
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

public class CustomImgGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> img_paths;
    private int img_width;
    private DisplayImageOptions options;

    public CustomImgGridViewAdapter(Context context, List<String> img_paths, int img_width)
    {
        this.context = context;
        this.img_paths = img_paths;
        this.img_width = img_width;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .showImageForEmptyUri(R.mipmap.default_img) // resource or drawable
                .showImageOnFail(R.mipmap.default_img) // resource or drawable
                .build();
    }

    @Override
    public int getCount() {
        // A null path list gives an empty grid.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        String path = img_paths.get(position);

        // Ignores convertView and inflates a new cell for every position on each call, so
        // scrolling creates new views instead of reusing old ones.
        view = LayoutInflater.from(context).inflate(R.layout.gv_imgitem, parent, false);
        view.setLayoutParams(new AbsListView.LayoutParams(
                img_width,
                img_width));
        // The 15 px padding is applied inside the img_width square, so with an img_width of 200
        // the image area is 170 × 170.
        view.setPadding(15,15,15,15);

        ImageView iv_Img = (ImageView) view.findViewById(R.id.iv_imgitem);

        ImageLoader.getInstance().displayImage(path, iv_Img, options);

        return view;
    }

}
