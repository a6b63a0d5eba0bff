/*
 * Builds a trend table as a list of rows of three kinds, divider, title and content, each holding
 * a horizontal ReportTrendScrollView. Every newly inflated row's scroll view is appended to a list
 * owned by the caller, so the caller holds all of them. The column count comes from
 * notifyDataSetChanged, which takes it from the first content row's values, and setItemWidth gives
 * the width of one column. Clicks on content titles go to ReportTrendClickHandler: explainable
 * items open an explanation by title, and the others open the item's detail by position.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.view.customview.ReportTrendScrollView;

import java.util.List;

public class ReportTrendAdapter extends BaseAdapter {

    /**
     * Android requires getItemViewType to return 0 to TYPE_COUNT - 1 for recycling, so this must
     * cover every row type value.
     */
    public static final int TYPE_COUNT = 3; // check ReportTrendViewModel

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Width of one column passed to every scroll view; it stays 0 until setItemWidth is called.
     */
    private int itemWidth;
    /**
     * Number of columns; it stays 0 until notifyDataSetChanged runs, so the caller should call it
     * after filling the list.
     */
    private int itemCount;

    private ReportTrendClickHandler clickHandler;
    private List<ReportTrendViewModel> trendViewModelList;
    /**
     * Owned by the caller; getView only appends to it, once per inflated row.
     */
    private List<ReportTrendScrollView> trendScrollViewList;

    public ReportTrendAdapter( Context context, List<ReportTrendViewModel> trendViewModelList, List<ReportTrendScrollView> trendScrollViewList, ReportTrendClickHandler clickHandler ) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.trendViewModelList = trendViewModelList;
        this.trendScrollViewList = trendScrollViewList;
        this.clickHandler = clickHandler;
    }

    @Override
    public void notifyDataSetChanged() {
        // The column count is refreshed before the list redraws, so the rows built during the
        // redraw use it.
        calculateItemCount();
        super.notifyDataSetChanged();
    }

    /**
     * Takes the size of the first content row's non-null value list, e.g. a content row with 5
     * values gives 5 columns; if no content row has values, the previous count stays.
     */
    private void calculateItemCount() {
        for (ReportTrendViewModel viewModel : trendViewModelList) {
            if (viewModel.type == ReportTrendViewModel.TYPE_CONTENT) {
                if (viewModel.content != null) {
                    itemCount = viewModel.content.size();
                    break;
                }
            }
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gets AdapterView's ignore type, so no recycling applies.
        return trendViewModelList.isEmpty() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : (int) trendViewModelList.get(position).type;
    }

    @Override
    public int getCount() {
        return trendViewModelList == null ? 0 : trendViewModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return trendViewModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect for rows built by later getView calls; it does not redraw anything by itself.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // The type chooses the layout, and Android hands back a convertView only from a row of the
        // same type, so each case can cast to its own holder.
        int type = getItemViewType(position);
        final ReportTrendViewModel viewModel = trendViewModelList.get(position);
        switch (type) {
            case ReportTrendViewModel.TYPE_DIVIDER: {
                DividerViewHolder dividerViewHolder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.report_trend_item_divider, parent, false);
                    dividerViewHolder = new DividerViewHolder(convertView);
                    convertView.setTag(dividerViewHolder);
                    // The scroll view is registered only at inflation, so a recycled row is never
                    // added to the list twice.
                    trendScrollViewList.add(dividerViewHolder.itemScrollEmpty);
                } else {
                    dividerViewHolder = (DividerViewHolder) convertView.getTag();
                }
                // The row is emptied before refilling, or a recycled row would pile new columns on
                // its old ones; divider and title rows get itemCount blank cells of itemWidth so
                // they line up with the content columns.
                dividerViewHolder.itemScrollEmpty.clearChildView();
                dividerViewHolder.itemScrollEmpty.addEmptyView(itemCount, itemWidth);
                convertView.setBackgroundColor(viewModel.backgroundColor);
                view = convertView;
                break;
            }
            case ReportTrendViewModel.TYPE_TITLE: {
                TitleViewHolder titleViewHolder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.report_trend_item_title, parent, false);
                    titleViewHolder = new TitleViewHolder(convertView);
                    convertView.setTag(titleViewHolder);
                    trendScrollViewList.add(titleViewHolder.itemScrollEmpty);
                } else {
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                }
                titleViewHolder.tvItemTitle.setText(viewModel.title);
                titleViewHolder.itemScrollEmpty.clearChildView();
                titleViewHolder.itemScrollEmpty.addEmptyView(itemCount, itemWidth);
                convertView.setBackgroundColor(viewModel.backgroundColor);
                view = convertView;
                break;
            }
            case ReportTrendViewModel.TYPE_CONTENT: {
                ContentViewHolder contentViewHolder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.report_trend_item_content, parent, false);
                    contentViewHolder = new ContentViewHolder(convertView);
                    convertView.setTag(contentViewHolder);
                    trendScrollViewList.add(contentViewHolder.itemScrollContent);
                } else {
                    contentViewHolder = (ContentViewHolder) convertView.getTag();
                }
                contentViewHolder.tvItemTitle.setText(viewModel.title);
                // Explainable items show the notice icon right of the title and open the
                // explanation for that title; others clear the icon and open the item's detail by
                // position. Both branches replace the icon and the listener, since a recycled row
                // may still carry the other state.
                if (viewModel.canExplain == 1) {  //canExplain : 0 : 不可解读 1:可解读
                    Drawable drawable= context.getResources().getDrawable(R.mipmap.report_result_notice);
                    //此为必须写的内容（为控件设置一个大小，不然图片不显示）
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                    }
                    contentViewHolder.tvItemTitle.setCompoundDrawables(null, null, drawable, null);
                    contentViewHolder.tvItemTitle.setCompoundDrawablePadding(10);
                    contentViewHolder.tvItemTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickHandler.GoToExplain(viewModel.title);
                        }
                    });
                } else {
                    contentViewHolder.tvItemTitle.setCompoundDrawables(null, null, null, null);
                    contentViewHolder.tvItemTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickHandler.GoToItemDetail(position);
                        }
                    });
                }

                contentViewHolder.itemScrollContent.clearChildView();
                // Content cells receive the values, the row position and the click handler, so
                // each cell can report its own clicks.
                contentViewHolder.itemScrollContent.addContentView(viewModel.content, position, clickHandler, itemWidth);
                convertView.setBackgroundColor(viewModel.backgroundColor);
                view = convertView;
                break;
            }
            default:
                // Any other type, such as the ignore type, gets a blank view.
                view = new View(context);
                break;
        }
        return view;
    }

    /**
     * Implemented by the caller to receive title clicks on content rows.
     */
    public interface ReportTrendClickHandler {
        void GoToExplain(String string);
        void GoToItemDetail(int pos);
    }

    /**
     * ButterKnife.bind fills the annotated fields from the row view; one holder is created per
     * inflated title row.
     */
    static class TitleViewHolder {

        @Bind(R.id.tv_item_title)
        TextView tvItemTitle;
        @Bind(R.id.item_scroll_empty)
        ReportTrendScrollView itemScrollEmpty;

        TitleViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }

    static class ContentViewHolder {
        @Bind(R.id.tv_item_title)
        TextView tvItemTitle;
        @Bind(R.id.item_scroll_content)
        ReportTrendScrollView itemScrollContent;

        ContentViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }

    static class DividerViewHolder {

        @Bind(R.id.item_scroll_empty)
        ReportTrendScrollView itemScrollEmpty;

        DividerViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }

}
