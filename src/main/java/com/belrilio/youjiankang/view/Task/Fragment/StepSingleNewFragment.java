/*
 * Shows one page per entry of the host activity's stepInfoList, each page a round progress ring,
 * plus text fields describing the currently selected entry. The pager and the host share the
 * activity's currentIndex: page selection writes it and then calls bindData, which reads the entry
 * at that index. Arrow clicks and edge flings move the pager, or at the ends of the list ask the
 * host through StepSingleHandler to load more. The host drives the fragment back through
 * setStatus, notifyData, scrollTo and notifyTargetChanged. onAttach must run before onCreateView,
 * because the adapter reads the activity's list as soon as it is set.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.StepInfo;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.ProgressBar.RoundProgressBarWidthNumber;
import com.belrilio.youjiankang.view.customview.SwitchButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StepSingleNewFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    @Bind(R.id.switch_task)
    SwitchButton switch_task;
    @Bind(R.id.ll_setFrequency)
    LinearLayout ll_setFrequency;
    @Bind(R.id.tv_target_frequency)
    TextView tv_target_frequency;
    @Bind(R.id.ll_date)
    LinearLayout ll_date;
    @Bind(R.id.ll_task_detail)
    LinearLayout ll_task_detail;
    @Bind(R.id.tv_detail)
    TextView tv_detail;
    @Bind(R.id.ll_task_distance)
    LinearLayout ll_task_distance;
    @Bind(R.id.ll_max_min)
    LinearLayout ll_max_min;
    @Bind(R.id.iv_go_change)
    ImageView iv_go_change;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.iv_icon_left)
    ImageView iv_icon_left;
    @Bind(R.id.vp_progress)
    ViewPager vp_progress;
    @Bind(R.id.iv_icon_right)
    ImageView iv_icon_right;
    @Bind(R.id.tv_taskProgress)
    TextView tv_taskProgress;
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.tv_cal)
    TextView tv_cal;
    @Bind(R.id.tv_max)
    TextView tv_max;
    @Bind(R.id.tv_min)
    TextView tv_min;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Host activity that owns the shared state read here: stepInfoList, currentIndex, todayString
     * and todayNullData.
     */
    private StepDetailActivity stepDetailActivity;
    /**
     * Stays null when the host does not implement StepSingleHandler, because that cast failure is
     * only logged.
     */
    private StepSingleHandler stepSingleHandler;
    private ProgressPageAdapter pageAdapter;
    /**
     * Receives the pager's touch events so that flings at either end of the list can be detected.
     */
    private GestureDetector gestureDetector;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the handler cast below, this cast is outside the try block, so a host of any
        // other class throws here.
        stepDetailActivity = (StepDetailActivity) getActivity();
        try {
            stepSingleHandler = (StepSingleHandler) context;
        } catch (ClassCastException e) {
            Log.e("StepSingle", "StepSingle+" + "must implement StepSingleHandler");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_step_single, container, false);
        // Binding must precede initView, which uses the bound fields straight away.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * The fragment starts in the hidden state until the host calls setStatus. The adapter's count
     * comes from the activity's list, so that list must already exist when this runs.
     */
    private void initView() {
        hideTask();
        switch_task.setOnClickListener(this);
        ll_setFrequency.setOnClickListener(this);
        iv_icon_left.setOnClickListener(this);
        iv_icon_right.setOnClickListener(this);
        gestureDetector = new GestureDetector(getActivity(), this);
        pageAdapter = new ProgressPageAdapter();
        vp_progress.setAdapter(pageAdapter);
        vp_progress.addOnPageChangeListener(this);
        // The touch listener returns false, so the pager still handles its own swipes after the
        // gesture detector has seen each event.
        vp_progress.setOnTouchListener(this);
    }

    /**
     * Precondition: currentIndex must be within stepInfoList. Arrow icons are greyed at the ends
     * of the list. For example, index 0 in a list of 3 greys only the left arrow, and a list of 1
     * greys both arrows.
     */
    private void bindData() {
        StepInfo stepInfo = stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex);
        tv_target_frequency.setText(stepInfo.targetStepCount + "步");
        String date = formatDateString(stepInfo.recordDate);
        tv_date.setText(date);
        // The change icon appears only for today's entry. The record date is first normalised so
        // that it compares equal to todayString.
        if (date.equals(stepDetailActivity.todayString)) {
            iv_go_change.setVisibility(View.VISIBLE);
        } else {
            iv_go_change.setVisibility(View.GONE);
        }
        if (stepDetailActivity.currentIndex == 0) {
            iv_icon_left.setImageResource(R.mipmap.arrow_to_left_solid_gray);
        } else {
            iv_icon_left.setImageResource(R.mipmap.arrow_to_left_solid);
        }
        if (stepDetailActivity.currentIndex == stepDetailActivity.stepInfoList.size() - 1) {
            iv_icon_right.setImageResource(R.mipmap.arrow_to_right_solid_gray);
        } else {
            iv_icon_right.setImageResource(R.mipmap.arrow_to_right_solid);
        }
        tv_taskProgress.setText("完成度：" + stepInfo.getProgress() + "%");
        tv_distance.setText(stepInfo.getKMDistance() + "");
        tv_cal.setText(stepInfo.calorie + "");
        tv_max.setText(stepInfo.maxStepCount + "");
        tv_min.setText(stepInfo.minStepCount + "");
    }

    /**
     * Turns the switch off and collapses every task section; showTask below is its exact mirror.
     */
    private void hideTask() {
        switch_task.setStatusOn(false);
        ll_setFrequency.setVisibility(View.GONE);
        ll_date.setVisibility(View.GONE);
        ll_task_detail.setVisibility(View.GONE);
        tv_taskProgress.setVisibility(View.GONE);
        tv_detail.setVisibility(View.GONE);
        ll_task_distance.setVisibility(View.GONE);
        ll_max_min.setVisibility(View.GONE);
    }

    private void showTask() {
        switch_task.setStatusOn(true);
        ll_setFrequency.setVisibility(View.VISIBLE);
        ll_date.setVisibility(View.VISIBLE);
        ll_task_detail.setVisibility(View.VISIBLE);
        tv_taskProgress.setVisibility(View.VISIBLE);
        tv_detail.setVisibility(View.VISIBLE);
        ll_task_distance.setVisibility(View.VISIBLE);
        ll_max_min.setVisibility(View.VISIBLE);

    }


    /**
     * Only 0 hides the task; any other value shows it.
     */
    public void setStatus(int status) {
        if (status == 0) {
            hideTask();
        } else {
            showTask();
        }
    }

    /**
     * Parses and re-formats the date so that unpadded or longer inputs become plain yyyy-MM-dd
     * text. DateFormat.parse reads only a leading prefix, so a trailing time part is dropped.
     */
    public String formatDateString(String strDate) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (Exception e) {

        }
        return formatter.format(date);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fires after a swipe and after setCurrentItem moves to a different page. The index is written
     * back to the activity before bindData reads it.
     */
    @Override
    public void onPageSelected(int position) {
        stepDetailActivity.currentIndex = position;
        bindData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_task:
                stepSingleHandler.changeStatus();
                break;
            case R.id.ll_setFrequency:
                // The target frequency can be edited only while today's entry is shown.
                if (formatDateString(stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).recordDate).equals(stepDetailActivity.todayString)) {
                    stepSingleHandler.setFrequency();
                }

                break;
            case R.id.iv_icon_left:
                // Moving the pager triggers onPageSelected, which updates currentIndex and the
                // text fields.
                if (stepDetailActivity.currentIndex > 0) {
                    vp_progress.setCurrentItem(stepDetailActivity.currentIndex - 1);
                } else {
                    // At the first page with only one entry and todayNullData set, the request
                    // carries an empty date and type -1. Otherwise it carries the first entry's
                    // date and type 2.
                    if (stepDetailActivity.stepInfoList.size() == 1 && stepDetailActivity.todayNullData != null) {
                        stepSingleHandler.stepSingleLoadMore("", -1);
                    } else {
                        stepSingleHandler.stepSingleLoadMore(stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).recordDate, 2);
                    }
                }
                break;
            case R.id.iv_icon_right:
                // At the last page, a request is sent only when todayNullData is set. With more
                // than one entry, it passes the date of the second-to-last entry and type 1.
                if (stepDetailActivity.currentIndex < stepDetailActivity.stepInfoList.size() - 1) {
                    vp_progress.setCurrentItem(stepDetailActivity.currentIndex + 1);
                } else {
                    if (stepDetailActivity.todayNullData != null) {
                        if (stepDetailActivity.stepInfoList.size() == 1) {
                            stepSingleHandler.stepSingleLoadMore("", -1);
                        } else {
                            stepSingleHandler.stepSingleLoadMore(stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex - 1).recordDate, 1);
                        }
                    }
                }
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is ignored, and returning false lets the ViewPager process the
        // same event.
        gestureDetector.onTouchEvent(event);

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // This return value is not used, because onTouch discards the detector's result.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Mirrors the arrow buttons at the ends of the list. A rightward fling of more than 50 pixels
     * at the first page, for example from x 300 to x 400, asks for more like the left arrow does.
     * A leftward fling at the last page acts like the right arrow. With a single entry both checks
     * apply, but a fling has only one direction, so at most one fires.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (stepDetailActivity.currentIndex == 0) {
            if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
                if (stepDetailActivity.stepInfoList.size() == 1 && stepDetailActivity.todayNullData != null) {
                    stepSingleHandler.stepSingleLoadMore("", -1);
                } else {
                    stepSingleHandler.stepSingleLoadMore(stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).recordDate, 2);
                }
            }
        }
        if (stepDetailActivity.currentIndex == (stepDetailActivity.stepInfoList.size() - 1)) {
            if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
                if (stepDetailActivity.todayNullData != null) {
                    if (stepDetailActivity.stepInfoList.size() == 1) {
                        stepSingleHandler.stepSingleLoadMore("", -1);
                    } else {
                        stepSingleHandler.stepSingleLoadMore(stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex - 1).recordDate, 1);
                    }
                }

            }
        }
        return false;
    }

    /**
     * Builds every page from the activity's list.
     */
    private class ProgressPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return stepDetailActivity.stepInfoList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so
            // new entries and changed progress values are redrawn.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page wraps a progress ring in a LinearLayout and centres it. The ring shows the
            // entry's step count as text and its progress percentage. The page is tagged with the
            // entry's record date.
            StepInfo stepInfo = stepDetailActivity.stepInfoList.get(position);
            LinearLayout linearLayout = new LinearLayout(getActivity());
            RoundProgressBarWidthNumber progressBar = new RoundProgressBarWidthNumber(getActivity(),
                    70, 0xff4f575f, 30, 30, 0xff4dd363, 0xfff3f3f3);
            progressBar.setText(stepInfo.stepCount + "");
            progressBar.setProgress(stepInfo.getProgress());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            linearLayout.addView(progressBar, params);
            linearLayout.setTag(stepInfo.recordDate);
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem added and returned, which is why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }

    /**
     * Called after the activity's list has changed. It rebuilds all pages and then moves the pager
     * to the activity's currentIndex.
     */
    public void notifyData() {
        pageAdapter.notifyDataSetChanged();
        // This must be computed before setCurrentItem, because after that call the two values
        // always match.
        boolean samePage = vp_progress.getCurrentItem() == stepDetailActivity.currentIndex;
        vp_progress.setCurrentItem(stepDetailActivity.currentIndex);
        // setCurrentItem to the page already shown does not call onPageSelected, so in that case
        // bindData is called directly to keep the text fields in step with the list.
        if (samePage) {
            bindData();
        }
    }

    /**
     * Moves the pager without rebuilding the pages. If it is already on that page, nothing is
     * refreshed.
     */
    public void scrollTo() {
        vp_progress.setCurrentItem(stepDetailActivity.currentIndex);
    }

    /**
     * Redraws the rings and refreshes the target and progress text for the current entry only. The
     * caller supplies the new target as a string.
     */
    public void notifyTargetChanged(String target) {
        pageAdapter.notifyDataSetChanged();
        tv_target_frequency.setText(target + "步");
        tv_taskProgress.setText("完成度：" + stepDetailActivity.stepInfoList.get(stepDetailActivity.currentIndex).getProgress() + "%");
    }

    /**
     * Callbacks the host activity implements. In stepSingleLoadMore, refreshType is -1 with an
     * empty date, 2 from the left end of the list, or 1 from the right end.
     */
    public interface StepSingleHandler {
        void changeStatus();

        void setFrequency();

        void stepSingleLoadMore(String recordDate, int refreshType);

    }
}
