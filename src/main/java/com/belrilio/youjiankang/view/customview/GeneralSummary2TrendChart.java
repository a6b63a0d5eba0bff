/*
 * Draws a line chart of numeric text values. reDrawGeneralSummary2Trend turns a
 * ReportTrendViewModel into Points spread evenly across the screen width and scaled vertically
 * between the list's minimum and maximum, then calls invalidate so onDraw runs. onDraw joins
 * consecutive points with lines, draws a circle at each point, and writes each value above its
 * circle. Circles and lines are drawn shifted up and left by radius from the stored coordinates,
 * while the touch hit test uses the stored coordinates directly. A tap within 50 px of a point
 * reports that point's index to the OnPointClickListener.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.util.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeneralSummary2TrendChart extends View {
    private Context context;

    //点的坐标集合
    private List<Point> points = new ArrayList<>();
    //绘制间隔点的坐标集合
    private List<Point> lines = new ArrayList<>();
    private Paint paint;
    private int screenWidth;
    //定义点击坐标位置
    private float startX, startY, endX, endY;
    //折线的最大y坐标值和最小y坐标值
    private float maxValue, minValue;
    private int textColor;
    private int circleColor;

    //被点击的点的半径
    private int radius;


    //点击监听接口
    private OnPointClickListener pointClickListener;

    public void setOnPointClickListener(OnPointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    public GeneralSummary2TrendChart(Context context) {//初始化
        super(context);
        initView(context);
    }

    public GeneralSummary2TrendChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GeneralSummary2TrendChart(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {//初始化
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Text size 13sp and line stroke 1dp, converted to pixels once at construction.
        paint.setTextSize(ScreenUtils.sp2px(context, 13));
        paint.setStrokeWidth(ScreenUtils.dip2px(context, 1));
        circleColor = getResources().getColor(R.color.white);
        textColor = getResources().getColor(R.color.half_white);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Circle radius of 4dp, which is also the offset applied to every drawn circle and line.
        radius = ScreenUtils.dip2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(circleColor);
        //绘制两端点的连线
        int size = lines.size();
        for (int i = 0; i < size - 1; i++) {
            Point pStart = lines.get(i);
            Point pEnd = lines.get(i + 1);
            //连线色 和点的颜色一样
            paint.setColor(circleColor);
            // Endpoints use the same -radius offset as drawCircle, so each segment meets the drawn
            // circle centers.
            canvas.drawLine(pStart.x - radius, pStart.y - radius, pEnd.x - radius, pEnd.y - radius, paint);//绘制两端点的连线
        }
        for (Point point : points)//显示点
            drawCircle(canvas, circleColor, point.x, point.y);
        for (int i = 0; i < points.size(); i++) {//点的数值
            Point point = points.get(i);
            drawPointText(canvas, point.text, point.x, point.y);
        }
    }


    private void drawPointText(Canvas canvas, String text, float x, float y) {//点的数值
        paint.setColor(textColor);
        // Estimates text width at 6dp per character, 2dp less when there is a decimal point:
        // "12.5" gives 22dp, so the label starts 11dp left of the circle center and 12dp above it.
        float textHalfWidth = ScreenUtils.dip2px(context, text.length() * 6) / 2.0f;
        if (text.contains(".")) {
            textHalfWidth = ScreenUtils.dip2px(context, text.length() * 6 - 2) / 2.0f;
        }

        canvas.drawText(text, x - radius - textHalfWidth, y - ScreenUtils.dip2px(context, 12), paint);
    }

    private void drawCircle(Canvas canvas, int color, float x, float y) {
        paint.setColor(color);
        canvas.drawCircle(x - radius, y - radius, radius, paint);
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Earlier points are cleared first, then the new points are appended to lines and points.
     */
    public void reDrawGeneralSummary2Trend(ReportTrendViewModel reportTrendViewModel) {

        lines.clear();
        points.clear();
        List<ReportTrendViewModel.ContentModel> contentModels = reportTrendViewModel.content;
        setMaxAndMinValue(contentModels);//找最大值和最小值


        int dataSize = contentModels.size();
        // Uses the screen width, not the view's width. With a 1080 px screen and 4 values, each
        // slot is 270 px and points sit at x = 135, 405, 675 and 945.
        float perWArea = screenWidth * 1.0f / dataSize;//每个点占的宽度
        for (int i = 0; i < dataSize; i++) {
            ReportTrendViewModel.ContentModel contentModel = contentModels.get(i);
            Point point = new Point();

            point.text = contentModel.text;
            float pointX;

            // The same Point object goes into lines here and into points below, so both lists
            // share coordinates.
            lines.add(point);

            //点的x坐标
            pointX = perWArea / 2 + i * perWArea;
            point.x = pointX;//点的x坐标


            float perH;
            // When all values are equal, every point sits at 100dp.
            if (maxValue == minValue) {//如果最大值和最小值相等
                point.y = ScreenUtils.dip2px(context, 100);
            } else {
                // Maps values into a 100dp band starting 50dp down: with max 10 and min 0, value
                // 10 lands at 50dp and value 0 at 150dp, so larger values sit higher.
                perH = ScreenUtils.dip2px(context, 100) / (maxValue - minValue);//每小份的高度
                point.y = ScreenUtils.dip2px(context, 50) + (maxValue - Float.parseFloat(contentModel.text)) * perH;
            }//点的y坐标
            points.add(point);

        }
        invalidate();
    }


    /**
     * Sorts the parsed values and takes the ends as max and min. On an empty list or a
     * NumberFormatException, maxValue and minValue keep the values from the previous call.
     */
    private void setMaxAndMinValue(List<ReportTrendViewModel.ContentModel> contentModels) {//找最大值和最小值
        try {
            List<Float> values = new ArrayList<>();
            for (ReportTrendViewModel.ContentModel contentModel : contentModels) {
                values.add(Float.parseFloat(contentModel.text));
            }

            Collections.sort(values);
            if (values.size() > 0) {
                maxValue = values.get(values.size() - 1);
                minValue = values.get(0);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                endX = 0;
                endY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                break;
            default:
                break;
        }

        // The hit test runs only while endX and endY are both zero. Move and up set them and
        // down clears them.
        if (endX != 0 || endY != 0)
            return super.onTouchEvent(event);

        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            // Compares the down position with the stored coordinates inside a 50 px square. The
            // first matching point in list order wins, and nothing happens when no listener is
            // set.
            if (Math.abs(startX - point.x) < 50
                    && Math.abs(startY - point.y) < 50 && pointClickListener != null) {
                pointClickListener.onClick(i);
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the live list, so callers see later redraws and can change the chart's points.
     */
    public List<Point> getPoints() {
        return points;
    }

    public class Point implements Serializable {
        public float x, y;
        public String text;
    }

    public interface OnPointClickListener {
        void onClick(int index);
    }
}
