/*
 * ListView adapter that draws one indicator's results as a timeline. Each row shows the check date
 * split into a year line and a month-day line, a coloured point and speech bubble picked from the
 * result flag, and the result text. getView fills the row, setStatus picks the colours and
 * setAnimator slides the date, point and bubble into place. The isCanAnim flag is shared across
 * rows: once any animation finishes, rows drawn after that appear without animation and the
 * caller's line view is made visible.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.listener.OnAnimUpdateListener;
import com.belrilio.youjiankang.util.AnimatorUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.nineoldandroids.animation.FloatEvaluator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TextTargetTrendListAdapter extends BaseAdapter {

    private Context context;

    // 数据源
    private List<ReportTrendViewModel.ContentModel> targetTrendList;

    private LayoutInflater layoutInflater;

    // 图片加载工具
    private DisplayImageOptions options;

    /**
     * True until the first row animation finishes; after that, no row animates again.
     */
    private boolean isCanAnim = true;

    /**
     * Caller-supplied view that is shown when the entry animation ends.
     */
    private View line;

    public TextTargetTrendListAdapter(Context context, List<ReportTrendViewModel.ContentModel> targetTrendList, View line) {
        this.context = context;
        this.line = line;
        layoutInflater = LayoutInflater.from(context);
        this.targetTrendList = targetTrendList;

        // Round image display with memory and disk caching, using the default head image while
        // loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_doc_head)
                .showImageForEmptyUri(R.mipmap.default_doc_head)
                .showImageOnFail(R.mipmap.default_doc_head)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return targetTrendList == null ? 0 : targetTrendList.size();
    }

    @Override
    public Object getItem(int position) {
        return targetTrendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReportTrendViewModel.ContentModel item = targetTrendList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.text_target_trend_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The top spacer shows only on the first row; because views are recycled, every other row
        // must set it to GONE explicitly.
        holder.vCrop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The date must hold the year, a newline and then the month-day; a value with no newline
        // makes dates[1] throw ArrayIndexOutOfBoundsException.
        String[] dates = item.healthCheckDate.split("\n");
        holder.tvYear.setText(dates[0]);
        holder.tvMonthDay.setText(dates[1]);

        setStatus(holder.vPoint, holder.tvContent, item);

        setAnimator(holder.tvYear, holder.tvMonthDay, holder.vPoint, holder.tvContent);

        return convertView;
    }

    private void setStatus(View v, TextView tv, ReportTrendViewModel.ContentModel item) {
        // Null or empty text gives a grey "not checked" row. Otherwise a flag of 0 is light green,
        // 1 is green and any other value is red, and the bubble shows the item's text.
        if (item.text == null || TextUtils.isEmpty(item.text)) {
            noData(v, tv);
        } else {
            if (item.resultFlagId == 0) {
                noKnow(v, tv);
            } else if (item.resultFlagId == 1) {
                normal(v, tv);
            } else {
                abnormal(v, tv);
            }
            tv.setText(item.text);
        }
    }

    private void normal(View v, TextView tv) {
        v.setBackgroundResource(R.drawable.point_green);
        tv.setBackgroundResource(R.drawable.bubble_green);
        // Left padding is 16.5dp and the other sides are 10dp, each converted to pixels for the
        // current screen.
        tv.setPadding(ScreenUtils.dip2px(context, 16.5f), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 10));
    }

    private void abnormal(View v, TextView tv) {
        v.setBackgroundResource(R.drawable.point_red);
        tv.setBackgroundResource(R.drawable.bubble_red);
        tv.setPadding(ScreenUtils.dip2px(context, 16.5f), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 10));
    }

    private void noKnow(View v, TextView tv) {
        v.setBackgroundResource(R.drawable.point_light_green);
        tv.setBackgroundResource(R.drawable.bubble_light_green);
        tv.setText("未知");
    }

    private void noData(View v, TextView tv) {
        v.setBackgroundResource(R.drawable.point_gray);
        tv.setBackgroundResource(R.drawable.bubble_gray);
        tv.setText("未检");
    }

    /**
     * Runs a 700 ms animation in which each frame interpolates between two positions: the dates
     * move in x from -80dp to 0, the point in y from 109.5dp to 29.5dp, and the bubble in x from
     * the screen width to 144dp. At fraction 0.5, for example, the point sits at 69.5dp.
     */
    private void setAnimator(final TextView tvYear, final TextView tvMonthDay, final View vPoint, final TextView tvContent) {
        if (isCanAnim) {
            AnimatorUtil.valueAnimator(700, new OnAnimUpdateListener() {

                private FloatEvaluator mEvaluator = new FloatEvaluator();

                @Override
                public void onAnimationUpdate(float fraction) {
                    float curDate = mEvaluator.evaluate(fraction, ScreenUtils.dip2px(context, -80), 0);

                    tvYear.setX(curDate);
                    tvMonthDay.setX(curDate);

                    float curPoint = mEvaluator.evaluate(fraction, ScreenUtils.dip2px(context, 109.5f), ScreenUtils.dip2px(context, 29.5f));
                    float curContent = mEvaluator.evaluate(fraction, ScreenUtils.getScreenWidth(context), ScreenUtils.dip2px(context, 144));

                    vPoint.setY(curPoint);
                    tvContent.setX(curContent);
                }

                @Override
                public void onAnimationFinish() {
                    // Reveals the timeline line and turns animation off for every row built after
                    // this point.
                    if (line.getVisibility() != View.VISIBLE) {
                        line.setVisibility(View.VISIBLE);
                    }
                    isCanAnim = false;
                }
            });
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated ViewBinder, using the ids in the
     * annotations.
     */
    static class ViewHolder {
        @Bind(R.id.tv_year)
        TextView tvYear;
        @Bind(R.id.tv_month_day)
        TextView tvMonthDay;
        @Bind(R.id.v_point)
        View vPoint;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.v_crop)
        View vCrop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
