/*
 * Renders each special check group as a row with its name and a keyword strip of its check
 * indexes, for a LinearLayout-backed list. Tapping a keyword opens the explanation screen for the
 * matching check item. Tapping the group name shows the group's explanation text in a popup placed
 * just above the tapped name. One popup and its TextView are created on first use and then reused
 * for every row.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.check.SpecialCheckGroup;
import com.belrilio.youjiankang.view.Check.CheckItemExplainActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;
import com.belrilio.youjiankang.view.customview.KeyWordLayout.KeyWordAdapter;
import com.belrilio.youjiankang.view.customview.KeyWordLayout.KeyWordLayout;

import java.util.List;

public class CheckGroupListSpecialAdapter extends LLBaseAdapter {

    /**
     * Source list. It may be null, in which case getCount reports 0 rows.
     */
    private List<SpecialCheckGroup> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    private PopupWindow showExplainPopupWindow;
    private TextView contentView;

    public CheckGroupListSpecialAdapter(Context context, List<SpecialCheckGroup> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SpecialCheckGroup getItem(int position) {
        return mData.get(position);
    }

    /**
     * Inflates a fresh row on every call with no view recycling, so each row gets its own
     * listeners bound to its own group.
     */
    @Override

    public View getView(ViewGroup parent, final int position) {
        View v = mInflater.inflate(R.layout.item_check_plan_special, parent, false);
        TextView itemName = (TextView) v.findViewById(R.id.tv_check_item_name);
        KeyWordLayout items = (KeyWordLayout) v.findViewById(R.id.kwl_checkplan_detail);
        final SpecialCheckGroup data = getItem(position);
        itemName.setText(data.checkGroupName);
        items.setAdapter(new KeyWordAdapter(mContext, data.getCheckIndexStrList()));
        // The inner position is the keyword's index in the strip, not the row position. It indexes
        // checkItemList directly, so getCheckIndexStrList must list entries in the same order and
        // number as checkItemList.
        items.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View item, int position) {
                Intent intent = new Intent(mContext, CheckItemExplainActivity.class);
                intent.putExtra("CheckItem", data.checkItemList.get(position));
                mContext.startActivity(intent);
            }
        });
        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExplainPopupWindow(v, data.explain);
            }
        });
        return v;
    }

    @Override
    public int getId(int postition) {
        return postition;
    }

    /**
     * Does nothing when the anchor view is null. The first call builds the TextView and a
     * focusable, wrap-content PopupWindow, and later calls only swap the text and reposition it.
     */
    private void showExplainPopupWindow(View v, String msg) {
        if (v != null) {
            if (showExplainPopupWindow == null) {
                contentView = new TextView(mContext);
                contentView.setBackgroundResource(R.mipmap.bg_special_explain);
                contentView.setTextSize(13);
                contentView.setTextColor(Color.WHITE);
                contentView.setEms(12);
                showExplainPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                // Gives the popup window a transparent background drawable.
                showExplainPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
            // A null or empty explanation falls back to a fixed placeholder text.
            contentView.setText(TextUtils.isEmpty(msg) ? "暂无详细" : msg);
            // Example: a 30-character message gives 30 / 12 + 1 = 3, so the popup is raised three
            // line heights above the name's screen position.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // place the popup above the view, raised by the estimated number of text lines (12 ems per line)
            showExplainPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - contentView.getLineHeight() * (contentView.getText().toString().length() / 12 + 1));
        }
    }


}
