/*
 * Drives a sectioned list with pinned headers over check items, with one section per item and one
 * row per check result inside it. The section base class asks for section and row counts, then for
 * header and row views. A header shows the item name with an abnormal/total count (red when any
 * result is abnormal) plus the doctor's name. A row shows the result's name, folded result text,
 * reference range or unit, and a background that is light red for abnormal results and alternates
 * white and gray otherwise.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.customview.ListFoldTextView;
import com.belrilio.youjiankang.view.customview.PinnedHeaderListView.SectionedBaseAdapter;

import java.util.List;

public class ReportItemAdapter extends SectionedBaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * A single instance is kept in the adapter and handed, with a row's flat index, to that row's
     * ListFoldTextView on every bind, so the fold state is not tied to any recycled view.
     */
    private SparseBooleanArray openStatus;
    private List<ReportInfo.CheckItem> mDataList;

    /**
     * Shared by the name view of every row; that view carries its CheckResult as the tag.
     */
    private View.OnClickListener onClickListener;

    public ReportItemAdapter(Context context, List<ReportInfo.CheckItem> mDataList, View.OnClickListener onClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.openStatus = new SparseBooleanArray();
        this.mDataList = mDataList;
        this.onClickListener = onClickListener;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        // Flattens a section and row into one running index by summing the results of all earlier
        // sections and adding the position. Example: with sections holding 3 and 4 results,
        // section 2 row 1 gives 3 + 4 + 1 = 8. A null item or null result list counts as zero.
        if (section == 0) {
            return position;
        } else {
            int count = 0;
            for (int i = 0; i <= section - 1; i++) {
                if (mDataList.get(i) != null && mDataList.get(i).checkResults != null) {
                    count += mDataList.get(i).checkResults.size();
                }
            }
            return count + position;
        }
    }

    @Override
    public int getSectionCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Returns zero when the whole list or this section's result list is null.
        return mDataList == null ? 0 : mDataList.get(section).checkResults == null ? 0 : mDataList.get(section).checkResults.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        final ReportInfo.CheckResult checkResult = mDataList.get(section).checkResults.get(position);
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.report_result_item, parent, false);

            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        itemViewHolder.tvItemName.setText(checkResult.checkIndexName);

        // When canExplain is 1, a notice icon is placed to the right of the name. Its bounds are
        // set to its minimum size because setCompoundDrawables draws with the bounds it is given.
        // Otherwise the icon is cleared, which a recycled row needs.
        if (checkResult.canExplain == 1){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.report_result_notice);
            if (drawable != null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            itemViewHolder.tvItemName.setCompoundDrawables(null, null, drawable, null);
            itemViewHolder.tvItemName.setCompoundDrawablePadding(10);
        }else{
            itemViewHolder.tvItemName.setCompoundDrawables(null, null, null, null);
        }
        // The tag passes the whole CheckResult to the shared listener.
        itemViewHolder.tvItemName.setTag(checkResult);
        itemViewHolder.tvItemName.setOnClickListener(onClickListener);

        // The flat id, not the in-section position, keys openStatus, so rows in different sections
        // never share a fold entry.
        itemViewHolder.tvItemResult.setText(checkResult.resultValue, (int) getItemId(section, position), openStatus);
        // A blank reference range falls back to the unit. Otherwise the trimmed range is shown in
        // parentheses, so " 3.5-5.5 " becomes "(3.5-5.5)".
        if (StringUtil.isTrimEmpty(checkResult.textRef)) {
            itemViewHolder.tvItemTextRef.setText(checkResult.unit);
        } else {
            itemViewHolder.tvItemTextRef.setText("(" + checkResult.textRef.trim() + ")");
        }

        // Abnormal results override the striping. Even positions within a section are white and
        // odd ones gray, and the pattern restarts at each section.
        if (!checkResult.isNormal()) {
            itemViewHolder.llItemContent.setBackgroundColor(context.getResources().getColor(R.color.main_light_red));
        } else {
            switch (position % 2) {
                case 0:
                    itemViewHolder.llItemContent.setBackgroundColor(context.getResources().getColor(R.color.white));
                    break;
                case 1:
                    itemViewHolder.llItemContent.setBackgroundColor(context.getResources().getColor(R.color.item_gray));
                    break;
                default:
                    break;
            }
        }

        // Only a section's last row shows the end stub, and both branches set it because rows are
        // recycled. Making a ViewStub visible for the first time inflates its layout.
        if (position == (mDataList.get(section).checkResults.size() - 1)) {
            itemViewHolder.stubEnd.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.stubEnd.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ReportInfo.CheckItem checkItem = mDataList.get(section);
        HeadViewHolder headViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.report_result_item_head, parent, false);
            headViewHolder = new HeadViewHolder(convertView);
            convertView.setTag(headViewHolder);
        } else {
            headViewHolder = (HeadViewHolder) convertView.getTag();
        }
        String itemName = checkItem.checkItemName;
        // A null name becomes empty so that the header text and the span offsets below still line
        // up.
        if (itemName == null) {
            itemName = "";
        }
        //SpannableStringBuilder 类似StringBuilder，用于动态拼接SpannableString
        SpannableStringBuilder ssb;
        // The header reads name(abnormal/total), with the total taken as zero when the result list
        // is null.
        int abnormalCount = checkItem.getAbnormalCount();
        String abnormalText = String.valueOf(abnormalCount);
        String countText = new StringBuilder().append(abnormalText).append("/")
                .append((checkItem.checkResults == null ? 0 : checkItem.checkResults.size()))
                .toString();
        String str = new StringBuilder().append(itemName).append("(").append(countText).append(")").toString();
        if (abnormalCount > 0) {
            // The red span covers just the abnormal count, starting after the name and the "(".
            // Example: the name "Blood" (5 characters) with 2 of 10 abnormal gives "Blood(2/10)",
            // and the span runs from 6 to 7.
            int start = itemName.length() + 1;
            int end = start + abnormalText.length();
            ssb = new SpannableStringBuilder(str);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("red"));
            ssb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            headViewHolder.tvItemName.setText(ssb);
        } else {
            headViewHolder.tvItemName.setText(str);
        }
        // Left blank when no doctor name is set; otherwise the name follows a doctor label.
        headViewHolder.tvDocName.setText(checkItem.checkUserName == null ? "" : "医生：" + checkItem.checkUserName);
        return convertView;
    }

    /**
     * Fields are filled by annotation when the holder is built, and the holder is then stored in
     * the header view's tag.
     */
    static class HeadViewHolder {
        @Bind(R.id.tv_item_name)
        TextView tvItemName;
        @Bind(R.id.tv_doc_name)
        TextView tvDocName;

        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Built once per inflated row and then stored in its tag, so the view lookups happen only on
     * inflation.
     */
    static class ItemViewHolder {
        @Bind(R.id.ll_item_content)
        LinearLayout llItemContent;
        @Bind(R.id.tv_item_name)
        TextView tvItemName;
        @Bind(R.id.tv_item_result)
        ListFoldTextView tvItemResult;
        @Bind(R.id.tv_item_textRef)
        TextView tvItemTextRef;
        @Bind(R.id.stub_end)
        ViewStub stubEnd;

        ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
