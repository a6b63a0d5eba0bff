/*
 * Shows a series of health-check results three ways that stay in step: a clickable line chart, a
 * row of date tabs, and one swipeable page of abnormality texts per check. onCreate reads a
 * ReportTrendViewModel from the intent. bindView sorts the entries by healthCheckDate, draws the
 * chart, and builds one RadioButton and one RecyclerView per entry. Chart point clicks and page
 * swipes both go through radioGroup.check, so onCheckedChanged is the one place that moves the tab
 * indicator, the page and the floating count label. The label is placed above the chosen chart
 * point, using the chart's points and radius and the label size measured after layout.
 */
package com.belrilio.youjiankang.view.Report;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.GeneralSummary2TrendChart;
import com.belrilio.youjiankang.view.customview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeneralSummary2TrendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the extra "GeneralSummary2Trend". When it is null or has no content, bindView only
     * wires the back button.
     */
    private ReportTrendViewModel viewModel;
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    /**
     * Holds one page per content entry, in sorted order, so page i, tab id i and chart point i all
     * refer to the same entry.
     */
    private List<RecyclerView> viewList = new ArrayList<>();
    @Bind(R.id.chart)
    GeneralSummary2TrendChart chart;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    private TextView currentTextView;
    /**
     * Tracks the tab that currently shows the bottom indicator drawable; onCheckedChanged clears
     * that drawable before moving it to the new tab.
     */
    private RadioButton currentCheckedRb;
    /**
     * tvWidth and tvHeight are the label's measured size, filled in by the runnable posted at the
     * end of bindView; radius is the chart point radius, used as an extra offset when placing the
     * label.
     */
    private int tvWidth,tvHeight,radius;
    private List<GeneralSummary2TrendChart.Point> pointList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTranslucentColorRes(R.color.white);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_summary2_trend);
        // Runs after setContentView so every bound id can be found in the inflated layout.
        ButterKnife.bind(this);
        viewModel = getIntent().getParcelableExtra("GeneralSummary2Trend");
        bindView();
    }

    private void bindView() {
        ivTitleLeft.setOnClickListener(this);
        // Stopping here on empty content also protects the division by content.size() for the tab
        // width and the get(0) call in initTextView.
        if (viewModel == null || viewModel.content == null || viewModel.content.size() == 0)
            return;
        //根据体检时间正排序
        Collections.sort(viewModel.content, new Comparator<ReportTrendViewModel.ContentModel>() {
            @Override
            public int compare(ReportTrendViewModel.ContentModel lhs, ReportTrendViewModel.ContentModel rhs) {
                // Writes "" back into the entry itself, so a null date sorts first and later
                // appears as an empty tab label. This is plain string comparison, so it follows
                // time order only when every date uses the same zero-padded layout.
                if (lhs.healthCheckDate == null) lhs.healthCheckDate = "";
                if (rhs.healthCheckDate == null) rhs.healthCheckDate = "";
                return lhs.healthCheckDate.compareTo(rhs.healthCheckDate);
            }
        });
        //设置折线图
        chart.reDrawGeneralSummary2Trend(viewModel);
        chart.setOnPointClickListener(new GeneralSummary2TrendChart.OnPointClickListener() {
            @Override
            public void onClick(int index) {
                // Tab ids equal their positions, so checking index fires onCheckedChanged with
                // that index, which moves the page and the label.
                radioGroup.check(index);
            }
        });
        //获取折线图的点,用来定位文字
        pointList = chart.getPoints();
        radius = chart.getRadius();
        //设置文字说明
        initTextView();
        //设置RadioGroup
        int textSize = 13;
        // Splits the screen width evenly across the tabs with integer division; for example, 1080
        // px over 4 entries gives 270 px each, and 1080 over 7 gives 154 px, leaving 2 px unused.
        int itemWidth = ScreenUtils.getScreenWidth(this) / viewModel.content.size();
        // One LayoutParams instance is shared by every button, because all tabs have the same
        // size.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < viewModel.content.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(viewModel.content.get(i).healthCheckDate);
            radioButton.setTextSize(textSize);
            radioButton.setTextColor(getResources().getColorStateList(R.color.general_summary2_trend_bg));
            // Making the id equal the loop index lets onCheckedChanged use checkedId directly as
            // both the child index and the page index.
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            // The first tab is checked before the change listener is attached, so no callback
            // fires and the indicator has to be set here by hand.
            if (i == 0) {
                currentCheckedRb = radioButton;
                currentCheckedRb.setChecked(true);
                currentCheckedRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.text_view_indicator);
            }
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setVerticalScrollBarEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
            List<String> list = viewModel.content.get(i).generalSummarys2;
            // A page is never empty: a null list becomes a new list, and an empty list gets a
            // single no-abnormality line. When the model's list was empty but not null, that line
            // is added to the model's own list.
            if (list == null) list = new ArrayList<>();
            if (list.size() == 0) {
                list.add("无异常，健康状态良好");
            }
            recyclerView.setAdapter(new TextRecyclerViewAdapter(list));
            viewList.add(recyclerView);
        }

        //设置viewPager
        viewpager.setAdapter(new GeneralSummary2PagerAdapter());

        //viewPager页面切换改变RadioGroup
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab that is already checked fires nothing in RadioGroup, so the
                // swipe leads to the tab change and back to the pager without looping.
                radioGroup.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //RadioGroup切换改变viewPager
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentCheckedRb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Looks the button up by child index, which works only because ids were assigned
                // as 0..n-1 in the order the buttons were added.
                currentCheckedRb = (RadioButton) radioGroup.getChildAt(checkedId);
                currentCheckedRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.text_view_indicator);
                viewpager.setCurrentItem(checkedId);
                showCurrentTextView(checkedId);
            }
        });

        //计算对TextView进行定位
        currentTextView.post(new Runnable() {
            @Override
            public void run() {
                tvWidth = currentTextView.getWidth();
                tvHeight = currentTextView.getHeight();
                if (pointList != null && pointList.size() > 0) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentTextView.getLayoutParams();
                    lp.leftMargin = (int) pointList.get(0).x - tvWidth / 2 - radius;
                    lp.topMargin = (int) pointList.get(0).y - tvHeight - radius;
                    currentTextView.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * 添加显示文字说明的TextView
     */
    private void initTextView() {
        // Builds the floating label and adds it to frameLayout with the text for entry 0, the tab
        // that starts out checked.
        currentTextView = new TextView(this);
        currentTextView.setTextSize(13);
        currentTextView.setTextColor(getResources().getColor(R.color.trend_text_red));
        currentTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        currentTextView.setPadding(5, 5, 5, 5);
        currentTextView.setBackgroundResource(R.mipmap.general_summary2_text_bg);
        String text = viewModel.content.get(0).text;
        // A count of "0" shows the no-abnormality text; any other value is shown followed by the
        // abnormal-item suffix.
        if ("0".equals(text)) {
            currentTextView.setText("无异常");
        } else {
            currentTextView.setText(text + "项异常");
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // START|TOP gravity makes the margins act as x/y offsets from the frame's top-left corner,
        // which is what the placement code relies on.
        lp.gravity = Gravity.START | Gravity.TOP;
        frameLayout.addView(currentTextView, lp);
    }

    /**
     * RadioGroup切换的时候，移动TextView的位置
     */
    private void showCurrentTextView(int position) {
        // Uses the same text rule as initTextView, applied to the selected entry.
        String text = viewModel.content.get(position).text;
        if ("0".equals(text)) {
            currentTextView.setText("无异常");
        } else {
            currentTextView.setText(text + "项异常");
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentTextView.getLayoutParams();
        // Reuses the size measured once after the first layout, even though the new text may be a
        // different length. Example: point (400,260), label 120×50, radius 8 gives leftMargin
        // 400−60−8=332 and topMargin 260−50−8−4=198, which sits 4 px higher than the initial
        // placement.
        lp.leftMargin = (int) pointList.get(position).x - tvWidth / 2 - radius;
        lp.topMargin = (int) pointList.get(position).y - tvHeight - radius-4;
        currentTextView.setLayoutParams(lp);
    }

    /**
     * ViewPager 的适配器
     */
    private class GeneralSummary2PagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page only when the position still exists in viewList.
            if (viewList.size() > position) {
                container.removeView(viewList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the prebuilt RecyclerViews from viewList rather than newly inflated views,
            // and the same object is returned as the key that isViewFromObject compares against.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
        }
    }

    /**
     * 显示异常说明文字的适配器
     */
    private class TextRecyclerViewAdapter extends RecyclerView.Adapter<TextViewHolder> {
        private List<String> stringList;

        public TextRecyclerViewAdapter(List<String> stringList) {
            // Stores the list returned by StringUtil.getTrimList rather than the list passed in.
            this.stringList = StringUtil.getTrimList(stringList);
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot set to false applies the parent's layout params while
            // leaving attachment to the RecyclerView.
            View view = LayoutInflater.from(GeneralSummary2TrendActivity.this).inflate(R.layout.general_summary2_trend_text_item, parent, false);
            return new TextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            holder.mTextView.setText(stringList.get(position));

        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public TextViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

}
