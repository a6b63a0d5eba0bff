/*
 * Subclasses HeaderAndFooterRecyclerViewAdapter without adding any behaviour. Its two constructors
 * pass either nothing or a ReportDetailInnerAdapter on to the superclass.
 */
package com.belrilio.youjiankang.adapter.ReportDetailHeadAdapter;

import com.belrilio.youjiankang.view.customview.HeadFootRecyclerView.HeaderAndFooterRecyclerViewAdapter;

/**
 * 体检报告head中的Inner类有head和foot的adapter
 */
public class ReportDetailRecyclerAdapter extends HeaderAndFooterRecyclerViewAdapter {

    public ReportDetailRecyclerAdapter() {
        super();
    }

    public ReportDetailRecyclerAdapter(ReportDetailInnerAdapter mInnerAdapter) {
        super(mInnerAdapter);
    }

}
