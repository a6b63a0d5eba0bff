/*
 * Fragment that lists report detail items pushed to it as ReportInfo through notify. It inflates
 * its view once and reuses it, converts each ReportInfo into view models appended to the adapter's
 * list, and refreshes the adapter once the view exists. Tapping a row's info control shows its tag
 * text in a centred popup that dims the window, and tapping an explainable sub item opens its
 * explanation screen.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportDetailAdapter;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.domain.view.ReportItemForReportListVM;
import com.belrilio.youjiankang.listener.OnDatasetChangeObserver;
import com.belrilio.youjiankang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailListFragment extends Fragment implements OnDatasetChangeObserver<ReportInfo> {

    /**
     * Cached root view, so repeated onCreateView calls reuse the same bound views and adapter
     * instead of inflating again.
     */
    private View rootview;

    /**
     * Rows may be added by notify before the view is created. The adapter, built later from this
     * same list, then shows them.
     */
    @Bind(R.id.lv_reportdetail)
    ListView lv_reportdetail;

    //ReportItemVM复检详情数据源
    private List<ReportItemForReportListVM.ReportDetailItemViewModel> reportDetailViewModelList = new ArrayList<>();

    //复检详情适配器
    private ReportDetailAdapter adapter;

    //复检项目说明pop
    private PopupWindow pop_showText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_report_detail_list, container, false);
            ButterKnife.bind(this, rootview);
            initView();
        }
        // A reused root may still be attached to its previous container. It is detached first
        // because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row controls carry their explanation text as a tag. An empty or missing tag
                // shows no popup.
                String str = (String) v.getTag();
                if (!TextUtils.isEmpty(str)) {
                    showPop(str);
                }
            }
        };
        adapter = new ReportDetailAdapter(getActivity(), reportDetailViewModelList, onClickListener);
        lv_reportdetail.setAdapter(adapter);
        lv_reportdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes the model list directly.
                ReportItemForReportListVM.ReportDetailItemViewModel reportDetailViewModel = reportDetailViewModelList.get(position);
                // Only type 1 rows hold a ReportSubItem, and only those with CanExplain equal to 1
                // open the explanation screen for their CheckIndexName.
                if (reportDetailViewModel.type == 1) {
                    ReportItemForReportListVM.ReportSubItem subItem = (ReportItemForReportListVM.ReportSubItem) reportDetailViewModel.modelContent;
                    if (subItem.CanExplain == 1) {
                        //跳转到内涵外延，解释说明
                        Intent intent = new Intent(getActivity(), ReportItemExplanationActivity.class);
                        intent.putExtra("itemname", subItem.CheckIndexName);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 显示弹出框
     */
    private void showPop(String str) {
        // The popup is built once and its text view is reused for later texts. Being focusable
        // with a background lets a touch outside dismiss it.
        if (pop_showText == null) {
            pop_showText = new PopupWindow(getActivity());
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview, null);
            tv.setText(str);
            pop_showText.setContentView(tv);
            pop_showText.setWidth(LayoutParams.WRAP_CONTENT);
            pop_showText.setHeight(LayoutParams.WRAP_CONTENT);
            pop_showText.setFocusable(true);
            pop_showText.setBackgroundDrawable(new BitmapDrawable());
            pop_showText.setTouchable(true);
            pop_showText.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full window brightness when the popup closes, undoing the dimming
                    // applied when it is shown.
                    ScreenUtils.setWindowBrightness(getActivity(), 1.0f);
                }
            });
        } else {
            ((TextView) pop_showText.getContentView()).setText(str);
        }
        pop_showText.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the window to half brightness while the popup is visible.
        ScreenUtils.setWindowBrightness(getActivity(), 0.5f);
    }

    /**
     * 数据源通知里刷新界面
     */
    @Override
    public void notify(ReportInfo dataSource) {
        // New items are appended and nothing is cleared, so each call adds to what earlier calls
        // delivered.
        List<ReportItemForReportListVM.ReportDetailItemViewModel> reportDetailViewModels = ReportItemForReportListVM.ReportDetailItemViewModel.convertFrom(dataSource);
        for (ReportItemForReportListVM.ReportDetailItemViewModel reportDetailItemViewModel : reportDetailViewModels) {
            reportDetailViewModelList.add(reportDetailItemViewModel);
        }
        // The adapter exists only after onCreateView has run initView, so it is notified only once
        // rootview has been created.
        if (rootview != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
