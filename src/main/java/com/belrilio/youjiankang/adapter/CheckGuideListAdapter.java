/*
 * Fills recycled article rows with a thumbnail, title and summary, and makes each row open its
 * article. The tap goes through VPAdapter.openPage with the shared CheckGuideController, so list
 * taps and banner taps send the same track event and open WebActivity the same way.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.CheckGuideController;
import com.belrilio.youjiankang.domain.remote.Article;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Article rows of the check-guide home list: thumbnail, title and summary. A tap reports the open
 * (1900) and shows the article in WebActivity, as the banners do.
 */
public class CheckGuideListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Article> mData;
    private CheckGuideController mController;

    public CheckGuideListAdapter(Context context, List<Article> data, CheckGuideController controller) {
        this.mContext = context;
        this.mData = data;
        this.mController = controller;
    }

    @Override
    public int getCount() {
        // A null list shows an empty list; getItem assumes positions below this count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Article getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_guide_list_adapter, parent, false);
        }
        ImageView iv_thumbnail = (ImageView) convertView.findViewById(R.id.iv_check_guide_article_thumbnail);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_check_guide_article_title);
        TextView tv_summary = (TextView) convertView.findViewById(R.id.tv_check_guide_article_summary);
        // The article is final so that the click listener created below can capture it.
        final Article article = getItem(position);
        // displayImage runs on every bind, so a reused row is given this article's thumbnail
        // rather than keeping the previous one.
        ImageLoader.getInstance().displayImage(article.thumbnailUrl, iv_thumbnail);
        tv_title.setText(article.title);
        tv_summary.setText(article.summary);
        // A new listener replaces the old one on every bind, so a reused row opens the article it
        // now shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric homeArticleId is passed as text; openPage uses it as both the track
                // uniqueId and the WebActivity extra.
                VPAdapter.openPage(mContext, mController, String.valueOf(article.homeArticleId), article.title, article.url);
            }
        });
        return convertView;
    }
}
