/*
 * Supplies one styled TextView per keyword string; it builds the view only when none is given for
 * reuse, then sets the text.
 */
package com.belrilio.youjiankang.view.customview.KeyWordLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Keyword tags for a KeyWordLayout: one rounded, outlined TextView per string.
 */
public class KeyWordAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mKeyWords;

    public KeyWordAdapter(Context context, List<String> keyWords) {
        mContext = context;
        mKeyWords = keyWords;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mKeyWords == null ? 0 : mKeyWords.size();
    }

    @Override
    public String getItem(int position) {
        return mKeyWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag = (TextView) convertView;
        if (tag == null) {
            // Sizes are dp converted with the screen density: at density 2 the padding is 20 by 8
            // pixels and the corner radius is 24 pixels.
            float density = mContext.getResources().getDisplayMetrics().density;
            tag = new TextView(mContext);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(Color.parseColor("#666666"));
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // The outline is at least one pixel wide, because a density of 0.75 would cast to 0.
            background.setStroke(Math.max(1, (int) density), Color.parseColor("#DDDDDD"));
            background.setCornerRadius(12 * density);
            tag.setBackgroundDrawable(background);
        }
        // Text is set on reused views too, so a recycled tag shows the new keyword.
        tag.setText(getItem(position));
        return tag;
    }
}
