/*
 * Shows chosen image file paths in a grid of square cells of the given width. The last list entry
 * is treated as the add-picture slot, drawn with a fixed icon and no delete button. Other cells
 * load their image from the local path through Universal Image Loader. Their delete button removes
 * the path from the shared list, refreshes the grid and reports the new size to the
 * LeftNumListener.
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

public class GvAddUgcImgAdapter extends BaseAdapter {

	private Context context;
	private List<String> img_paths;
	private int img_width;

	private ChooseImgAdapter.LeftNumListener listener;

	public GvAddUgcImgAdapter(Context context, ChooseImgAdapter.LeftNumListener listener, List<String> paths, int width) {
		this.context = context;
		this.img_paths = paths;
		this.img_width = width;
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

		// A fresh cell is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.gv_imgitem_del, parent, false);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(img_width, img_width);
		convertView.setLayoutParams(params);
		convertView.setPadding(3, 3, 3, 3);

		ImageView iv_ugcImg = (ImageView)convertView.findViewById(R.id.iv_imgitem);
		ImageView iv_del_img = (ImageView)convertView.findViewById(R.id.iv_del_img);

		// The slot test uses the list size: with 3 paths, position 2 becomes the add slot and
		// positions 0 and 1 show images.
		if (position == img_paths.size() - 1) {

			iv_ugcImg.setImageResource(R.mipmap.ugc_add_pic);

			iv_del_img.setVisibility(View.GONE);
		}
		else {
			ImageLoader.getInstance().displayImage("file://" + img_paths.get(position), iv_ugcImg);
		}

		iv_del_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// position is the one captured when this cell was built. notifyDataSetChanged
				// rebuilds the cells, so the cells after the removed path get their shifted
				// positions.
				img_paths.remove(position);
				GvAddUgcImgAdapter.this.notifyDataSetChanged();
				GvAddUgcImgAdapter.this.listener.RefreshLeftNum(img_paths.size());
			}
		});

		return convertView;
	}
}
