/*
 * Puts a list of header views ahead of an inner adapter's items and shifts every inner position by
 * the header count. Headers get view types counting up from Integer.MIN_VALUE, which
 * onCreateViewHolder maps back to a header index. Every other type, and every shifted position,
 * goes to the inner adapter. setAdapter registers mDataObserver on the inner adapter, and it
 * relays change notices with the same shift, so the RecyclerView only ever sees outer positions.
 */
package com.belrilio.youjiankang.view.customview.HeadFootRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows header views before the rows of an inner adapter.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the headers: TYPE_HEADER_VIEW + index, far below any inner adapter type.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;

    /**
     * Stays null until setAdapter is given an adapter; the no-argument constructor leaves it so.
     */
    private RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();

    /**
     * Example: with two headers, an insert of 3 items at inner position 4 is reported as an insert
     * at 6.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full refresh instead of being shifted.
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    public void setAdapter(RecyclerView.Adapter innerAdapter) {
        // The old adapter is unregistered so it no longer forwards its notices here.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = innerAdapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // The new header takes the next index, and with it view type Integer.MIN_VALUE + index.
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public boolean isHeader(int position) {
        return position < mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + (mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_VIEW + position;
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subtraction wraps for inner types. Type 0 gives Integer.MIN_VALUE and type -1 gives
        // Integer.MAX_VALUE; both fall outside the header range, so they go to the inner adapter.
        int headerIndex = viewType - TYPE_HEADER_VIEW;
        if (headerIndex >= 0 && headerIndex < mHeaderViews.size()) {
            // ViewHolder is abstract, hence the empty subclass; it wraps the caller's header view
            // as it is, so nothing is inflated for headers.
            return new RecyclerView.ViewHolder(mHeaderViews.get(headerIndex)) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding because they show the caller's own views.
        if (!isHeader(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }
}
