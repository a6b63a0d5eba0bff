/*
 * Builds one styled line per CardComment: the commenter's name and a full-width colon in the
 * nickname colour, followed by the comment text in the view's default colour. Rows are recycled
 * and rebuilt from scratch on every bind.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.card.CardComment;

import java.util.List;

/**
 * Comment rows under a card, each "name：comment" with the name in the nickname colour used for
 * the likers.
 */
public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CardComment> mData;

    public CommentAdapter(Context context, List<CardComment> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CardComment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_adapter, parent, false);
        }
        TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment_adapter_content);
        CardComment comment = getItem(position);
        // A null display name becomes "", so the line then starts with just the coloured "：".
        String name = comment.getShowName() == null ? "" : comment.getShowName();
        SpannableStringBuilder text = new SpannableStringBuilder(name + "：");
        // The span covers only the name and colon, because it is set before the comment is
        // appended. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended at its end from taking the
        // colour.
        text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_list_nickname)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null comment leaves only the coloured name, so the line never shows "null".
        if (comment.getComment() != null) {
            text.append(comment.getComment());
        }
        tv_comment.setText(text);
        return convertView;
    }
}
