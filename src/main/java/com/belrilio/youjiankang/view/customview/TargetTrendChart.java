/*
 * Plots one health indicator's results as a row of dots, green or red by result flag, across the
 * screen width. reDraw turns a ReportTrendViewModel into Points, placing each one in an
 * equal-width column and mapping its value to a y position. That mapping uses the reference range
 * when one is set and the data's own min and max otherwise. onDraw always draws the dots. The
 * range lines, labels, baseline and connecting segments appear only after showTextLine, which
 * fades them in by animating a shared alpha. All drawing reuses one Paint, so each step sets its
 * colour first.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.listener.OnAnimUpdateListener;
import com.belrilio.youjiankang.util.AnimatorUtil;
import com.belrilio.youjiankang.util.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 指标趋势图.
 */
public class TargetTrendChart extends View {

    private int green, red, horizontalLineColor;
    private Paint paint;
    private Context context;
    /**
     * Holds every parsed entry, including non-numeric ones (type 0); lines holds only the numeric
     * ones, in order, for the connecting segments.
     */
    private List<Point> datas = new ArrayList<>();
    private List<Point> lines = new ArrayList<>();

    private float rangeHigh, rangeLow, minValue, maxValue;
    private int radius;
    private boolean isShowTextAndLine;
    private int screenWidth;

    /**
     * Driven from 0 to 255 by showTextLine and applied to the text, lines and labels only; the
     * dots use opaque resource colours.
     */
    private int alpha = 0;

    public TargetTrendChart(Context context) {
        super(context);
        initView(context);
    }

    public TargetTrendChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TargetTrendChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(ScreenUtils.sp2px(context, 11));
        paint.setStrokeWidth(ScreenUtils.dip2px(context, 1));

        green = getResources().getColor(R.color.point_green);
        red = getResources().getColor(R.color.point_red);
        horizontalLineColor = getResources().getColor(R.color.chart_horizontal_line);

        screenWidth = ScreenUtils.getScreenWidth(context);
        radius = ScreenUtils.dip2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isShowTextAndLine) {

            // 正常范围的上下界线
            if (rangeHigh != 0 || rangeLow != 0) {

                paint.setARGB(alpha, 99, 214, 118);
                canvas.drawLine(ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 60),
                        screenWidth - ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 60), paint);
                canvas.drawLine(ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 120),
                        screenWidth - ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 120), paint);


                // 正常范围
                canvas.drawText("正常范围", ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 57), paint);

                // 最大值
                drawRangeText(canvas, rangeHigh + "", ScreenUtils.dip2px(context, 57));

                // 最小值
                drawRangeText(canvas, rangeLow + "", ScreenUtils.dip2px(context, 117));
            }

            // 底部基线
            paint.setARGB(alpha, 236, 240, 241);
            canvas.drawLine(ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 180),
                    screenWidth - ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 180), paint);

            // 连线
            for (int i = 0; i < lines.size() - 1; i++) {
                Point pStart = lines.get(i);
                Point pEnd = lines.get(i + 1);
                paint.setARGB(alpha, 183, 190, 195);
                canvas.drawLine(pStart.x, pStart.y, pEnd.x, pEnd.y, paint);
            }
        }

        // 画圆
        for (Point point : datas) {

            // Type 0 points have no value and default coordinates, so they are skipped.
            if (point.type == 1 || point.type == 2) {
                drawCircle(canvas, point.type == 1 ? green : red, point.x, point.y);

                if (isShowTextAndLine) {
                    paint.setARGB(alpha, 79, 87, 95);
                    // The colour is reset here because drawCircle just set the paint to an opaque
                    // green or red.
                    drawPointText(canvas, point.text, point.x, point.y);
                }
            }
        }
    }

    /**
     * 绘制圆
     *
     * @param color
     * @param x
     * @param y
     */
    private void drawCircle(Canvas canvas, int color, float x, float y) {
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }

    /**
     * 绘制文本
     *
     * @param text
     * @param x
     * @param y
     */
    private void drawPointText(Canvas canvas, String text, float x, float y) {

        // Width is estimated at 6dp per character, 2dp less when there is a decimal point. For
        // "12.5" that is 22dp, so the text starts radius plus 11dp left of the dot and 2dp above
        // its top.
        float textHalfWidth = ScreenUtils.dip2px(context, text.length() * 6) / 2.0f;

        if (text.contains(".")) {
            textHalfWidth = ScreenUtils.dip2px(context, text.length() * 6 - 2) / 2.0f;
        }

        canvas.drawText(text, x - radius - textHalfWidth, y - radius - ScreenUtils.dip2px(context, 2), paint);
    }

    /**
     * 绘制刻度文本
     *
     * @param text
     * @param y
     */
    private void drawRangeText(Canvas canvas, String text, float y) {

        // The text is right-aligned by estimate: "5.5" gives 3*6+10-2 = 26dp, so it starts 26dp
        // from the right edge of the screen.
        float textWidth = ScreenUtils.dip2px(context, text.length() * 6 + 10);

        if (text.contains(".")) {
            textWidth = ScreenUtils.dip2px(context, text.length() * 6 + 10 - 2);
        }

        canvas.drawText(text, screenWidth - textWidth, y, paint);
    }

    /**
     * Each call appends new points to datas and lines. It must come after setMaxAndMinValue, which
     * also strips "<", ">" and arrows from the model texts in place.
     */
    public void reDraw(ReportTrendViewModel reportTrendViewModel) {

        rangeHigh = reportTrendViewModel.rangeHigh;
        rangeLow = reportTrendViewModel.rangeLow;

        List<ReportTrendViewModel.ContentModel> contentModels = reportTrendViewModel.content;
        setMaxAndMinValue(contentModels);
        int dataSize = contentModels.size();
        // Splits the screen width into equal columns and centres a point in each; 1080px and 4
        // entries give 270px columns and x = 135, 405, 675, 945.
        float perWArea = screenWidth * 1.0f / dataSize;
        for (int i = 0; i < dataSize; i++) {
            ReportTrendViewModel.ContentModel contentModel = contentModels.get(i);
            Point point = new Point();
            // Captured after setMaxAndMinValue's stripping but before "+" is removed, so a label
            // keeps a leading "+".
            point.text = contentModel.text;

            if (!isNull(contentModel) && isNumeric(contentModel.text)) {
                contentModel.text = contentModel.text.replace("+", "").replace("↑", "").replace("↓", "").trim();
                // A resultFlagId below 2 draws green (type 1); anything else draws red (type 2).
                point.type = contentModel.resultFlagId < 2 ? 1 : 2;

                lines.add(point);

                point.x = perWArea / 2 + i * perWArea;

                if (rangeHigh == 0 && rangeLow == 0) {

                    if (maxValue != minValue) {
                        // The maximum lands at 30dp and the minimum at 150dp, with values scaled
                        // linearly between them.
                        float perH = ScreenUtils.dip2px(context, 120) / (maxValue - minValue);
                        point.y = ScreenUtils.dip2px(context, 30) + (maxValue - Float.parseFloat(contentModel.text)) * perH;
                    } else {
                        // When all values are equal, the points sit on the 90dp
                        // midline.
                        point.y = ScreenUtils.dip2px(context, 90);
                    }
                } else {

                    // The range fills the 60dp band from 60dp (high) to 120dp (low). For a range
                    // of 3.5 to 5.5 that is 30dp per unit, so 4.5 sits at 90dp, 7 at 15dp and 2 at
                    // 165dp.
                    float perH = ScreenUtils.dip2px(context, 60) / (rangeHigh - rangeLow);
                    float curValue = Float.parseFloat(contentModel.text);
                    if (curValue > rangeHigh) {
                        float y = ScreenUtils.dip2px(context, 60) - (curValue - rangeHigh) * perH;
                        if (y < 0) {
                            // Points that would go above the top edge are pinned just below it,
                            // one radius under 14dp.
                            y = ScreenUtils.dip2px(context, 14) + radius;
                        }
                        point.y = y;
                    } else if (curValue < rangeLow) {
                        float y = ScreenUtils.dip2px(context, 120) + (rangeLow - curValue) * perH;
                        if (y > ScreenUtils.dip2px(context, 180)) {
                            // Low outliers stop at the 180dp baseline.
                            y = ScreenUtils.dip2px(context, 180);
                        }
                        point.y = y;
                    } else {
                        point.y = ScreenUtils.dip2px(context, 60) + (rangeHigh - curValue) * perH;
                    }
                }
            } else {
                point.type = 0;
            }

            datas.add(point);
        }

        invalidate();
    }

    /**
     * Collects every parseable value after removing comparison signs, arrows and "+", and sorts
     * them to take the extremes. Entries that do not parse are logged and skipped.
     */
    private void setMaxAndMinValue(List<ReportTrendViewModel.ContentModel> contentModels) {

        try {
            List<Float> values = new ArrayList<>();
            for (ReportTrendViewModel.ContentModel contentModel : contentModels) {
                if (!isNull(contentModel)) {
                    contentModel.text = contentModel.text.replace(">", "").replace("<", "").replace("↑", "").replace("↓", "").trim();
                    try {
                        values.add(Float.parseFloat(contentModel.text.replace("+", "")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            Collections.sort(values);

            // On an empty list, maxValue and minValue keep their previous values.
            if (values.size() > 0) {
                maxValue = values.get(values.size() - 1);
                minValue = values.get(0);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private boolean isNull(ReportTrendViewModel.ContentModel contentModel) {
        // Treats a null text, an empty string, and the literal text "null" all as missing data.
        return contentModel.text == null || TextUtils.isEmpty(contentModel.text) || "null".equals(contentModel.text);
    }

    private boolean isNumeric(String text) {
        try {
            // Applies the same stripping as reDraw. "<" and ">" are not removed here because
            // setMaxAndMinValue has already taken them out of the model texts.
            Float.parseFloat(text.replace("+", "").replace("↑", "").replace("↓", "").trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void showTextLine() {
        // The flag is set before the animation starts, so the first frames draw the range and line
        // elements at alpha 0 and each update redraws with the new alpha.
        isShowTextAndLine = true;
        AnimatorUtil.valueAnimator(0, 255, 1000, new OnAnimUpdateListener() {
            @Override
            public void onAnimationUpdate(float curValue) {
                alpha = (int) curValue;
                invalidate();
            }

            @Override
            public void onAnimationFinish() {

            }
        });
    }

    public List<Point> getDatas() {
        return this.datas;
    }

    public class Point implements Serializable {

        /**
         * type 0：无数据  1：绿色点  2：红色点
         */
        public int type;
        public String text;
        public float x;
        public float y;

    }
}
