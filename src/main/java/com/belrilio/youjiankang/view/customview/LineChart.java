/*
 * Draws one or more series as polylines with dot markers above a strip of x-axis labels, with one
 * fixed-width slot per x position. reDraw stores the series with their colors and marker styles
 * and invalidates the view. Each onDraw then rebuilds every pixel position through
 * computePointList, which scales values between the smallest and largest positive value across all
 * series and takes its slots from getXcoordList. After drawing, the chart reports its total axis
 * width and slot width to an optional listener, and getXPointOffetList exposes the x centers of
 * labelled slots.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    /**
     * Slots per screen width: getPerWidth divides the screen width by this, so seven slots span
     * one screen and any further slots fall beyond it.
     */
    public static final int SHOW_POINT_COUNT = 7;
    /**
     * Label text size in pixels, also used to center the label baseline in the text band.
     */
    final int FONT_SIZE = 28;

    int bgColor;
    /**
     * Height of the label band below the axis; the axis sits this far above the bottom edge, and 0
     * hides the labels.
     */
    int xcodeTextHeight = 40;

    List<List<DrawValue>> originalDrawValueLists;//后台传过来的
    List<List<DrawPoint>> linePointLists;//需要在界面展示的点的集合

    List<DrawPoint<String>> xcoordPointList;//所有X坐标位置的集合，包括无数据的
    /**
     * Stays null until the first onDraw runs computePointList, so getXPointOffetList returns null
     * before then.
     */
    List<XPointOffet> xcorrdShowedPointList = null;//需要在界面显示数据X坐标偏移量集合

    List<Integer> lineCircelTypeList;
    List<Integer> lineColorList;

    Context context;
    /**
     * Slot width in pixels, fixed at construction from the screen width rather than from this
     * view's own width.
     */
    int perXcoordPixel;

    OnDrawListener onDrawListener;

    public int getPerXcoordPixel() {
        return perXcoordPixel;
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
        // The default of -1 is 0xFFFFFFFF, which is opaque white.
        bgColor = a.getInt(R.styleable.LineChart_lc_bgColor, -1);
        a.recycle();

        perXcoordPixel = getPerWidth();
        originalDrawValueLists = new ArrayList<>();
        linePointLists = new ArrayList<>();
        xcoordPointList = new ArrayList<>();
        lineCircelTypeList = new ArrayList<>();
        lineColorList = new ArrayList<>();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasHeight = getHeight();//组件高度
        int originX = 0;
        // The plot area runs from the top edge down to the label band; y grows downward, so larger
        // values get smaller y.
        int originY = canvasHeight - xcodeTextHeight;

        Point originalPoint = new Point(originX, originY);
        // Positions are recomputed on every draw, so new data from reDraw or a changed height
        // takes effect without other calls.
        computePointList(originalPoint);

        canvas.drawColor(bgColor);

        BlurMaskFilter PaintBGBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
        Paint linePaint = new Paint();
        linePaint.setTypeface(Typeface.DEFAULT_BOLD);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setMaskFilter(PaintBGBlur);
        linePaint.setStrokeWidth(3f);

        Paint circelPaint = new Paint();
        circelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        circelPaint.setAntiAlias(true);
        circelPaint.setStyle(Paint.Style.FILL);
        circelPaint.setMaskFilter(PaintBGBlur);
        circelPaint.setStrokeWidth(1f);

        Paint coordPaint = new Paint();
        coordPaint.setColor(Color.parseColor("#f8cca2"));
        coordPaint.setTypeface(Typeface.DEFAULT_BOLD);
        coordPaint.setAntiAlias(true);
        coordPaint.setStyle(Paint.Style.FILL);
        coordPaint.setMaskFilter(PaintBGBlur);
        coordPaint.setStrokeWidth(2f);

        Paint txtPaint = new Paint();
        txtPaint.setColor(0xFFFFFFFF);
        txtPaint.setAntiAlias(true);
        txtPaint.setTextSize(FONT_SIZE);

        // Centers the text baseline in the label band: with the defaults 40 and 28 it sits 34 px
        // below the axis.
        int coordXTextY = originY + (xcodeTextHeight + FONT_SIZE) / 2;
        // Full axis length covers every slot, e.g. 10 slots of 154 px give 1540 px, which can
        // exceed the view width.
        int coordXWidth = xcoordPointList.size() * perXcoordPixel;

        for (int j = 0; j < linePointLists.size(); j++) {
            List<DrawPoint> linePointList = linePointLists.get(j);
            // The color and marker lists are indexed in parallel with the series, and reDraw fills
            // them together.
            int lineColor = lineColorList.get(j);
            int circelType = lineCircelTypeList.get(j);

            linePaint.setColor(lineColor);
            for (int i = 0; i < linePointList.size(); i++) {
                Point startPoint = linePointList.get(i).point;
                // The last point has no following segment, so only its marker is drawn.
                if (i < linePointList.size() - 1) {
                    Point endPoint = linePointList.get(i + 1).point;

                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
                }
                circelPaint.setColor(lineColor);
                canvas.drawCircle(startPoint.x, startPoint.y, 7, circelPaint);
                // Marker type 0 paints a radius-4 dot in the background color over the radius-7
                // dot, leaving a hollow ring; any other type stays solid.
                if (circelType == 0) {
                    circelPaint.setColor(bgColor);
                    canvas.drawCircle(startPoint.x, startPoint.y, 4, circelPaint);
                }
            }
        }

        //没有文字的情况下不需要绘制X坐标数据
        if (xcodeTextHeight > 0) {
            for (int i = 0; i < xcoordPointList.size(); i++) {
                Point point = xcoordPointList.get(i).point;
                String txt = xcoordPointList.get(i).sourceObj;
                // Half the text width is subtracted so each label is centered on its slot.
                int w = (int) (txtPaint.measureText(txt) / 2);
                canvas.drawText(txt, point.x - w, coordXTextY, txtPaint);
            }
        }

        canvas.drawLine(originalPoint.x, originalPoint.y, coordXWidth, originalPoint.y, coordPaint);

        if (onDrawListener != null) {
            // Runs at the end of every draw with the axis length and slot width computed above.
            onDrawListener.drawFinished(coordXWidth, perXcoordPixel);
        }
    }

    //获取最小值
    int getMinHeight() {
        // Only positive values count: the result is the smallest positive value over all series,
        // or 0 when none is positive, because a still-zero minimum is replaced by the first
        // positive value found.
        int minValue = 0;
        for (List<DrawValue> dataList : originalDrawValueLists) {
            for (int i = 0; i < dataList.size(); i++) {
                DrawValue drawPoin = dataList.get(i);
                if (drawPoin.value > 0) {
                    if (minValue <= 0 && drawPoin.value > 0) {
                        minValue = drawPoin.value;
                    } else if (drawPoin.value < minValue) {
                        minValue = drawPoin.value;
                    }
                }
            }
        }
        return minValue;
    }

    //获取最大值
    int getMaxHeight() {
        // Largest positive value over all series, or 0 when none is positive; zero and negative
        // entries are skipped as in getMinHeight.
        int maxValue = 0;
        for (List<DrawValue> dataList : originalDrawValueLists) {
            for (int i = 0; i < dataList.size(); i++) {
                DrawValue drawPoin = dataList.get(i);
                if (drawPoin.value > 0) {
                    if (maxValue <= 0 && drawPoin.value > 0) {
                        maxValue = drawPoin.value;
                    } else if (drawPoin.value > maxValue) {
                        maxValue = drawPoin.value;
                    }
                }
            }
        }
        return maxValue;
    }

    //x坐标包含的所有数据
    List<Object[]> getXcoordList() {
        // Each entry holds the source object and the label text; in multi-series mode a third
        // element keeps the value the slot was made from.
        List<String> xcoordList = new ArrayList<>();
        List<Object[]> xcoordObjectList = new ArrayList<>();
        for (List<DrawValue> dataList : originalDrawValueLists) {
            for (int i = 0; i < dataList.size(); i++) {
                DrawValue drawPoin = dataList.get(i);
                // With several series, labels merge in first-seen order: the first series' labels
                // come first and later series add only labels not seen yet, except empty labels,
                // which always get their own slot. A single series gets one slot per value,
                // duplicates included, so slot i matches value i.
                if (originalDrawValueLists.size() > 1) {
                    if (!xcoordList.contains(drawPoin.text) || StringUtil.isEmpty(drawPoin.text)) {
                        xcoordList.add(drawPoin.text);
                        xcoordObjectList.add(new Object[]{drawPoin.sourceObj, drawPoin.text, drawPoin});
                    }
                } else {
                    xcoordList.add(drawPoin.text);
                    xcoordObjectList.add(new Object[]{drawPoin.sourceObj, drawPoin.text});
                }
            }
        }

        return xcoordObjectList;
    }

    //计算出所有X轴的位置，以及对应的Y轴位置
    void computePointList(Point originalPoint) {
        linePointLists = new ArrayList<>();
        xcoordPointList = new ArrayList<>();
        xcorrdShowedPointList = new ArrayList<>();
        // Both extremes span all series, so every line shares one vertical scale.
        int minValue = getMinHeight();
        int maxValue = getMaxHeight();
        //如果有两组数据，只需要在一个坐标点布局剧中，调整坐标间距
        int halfXCoordPixel = perXcoordPixel / 2;
        //计算最大值最小值之间每个高度所占距离
        double rateValue = 0.8;//y坐标占据的比例
        // The 0.8 share of the plot height maps the value range: with originY 400 and values 60 to
        // 140, rate is 320 / 80 = 4 px per unit. If every positive value is equal the divisor is
        // 0, rate becomes infinite, 0 * rate is NaN and the int cast yields 0, so all points sit
        // on the lowest row.
        double rate = originalPoint.y * rateValue / (maxValue - minValue);

        //以上为留白区域
        int movePixel = (int) (originalPoint.y * (1 - rateValue) * 0.5);

        List<Object[]> xcoordList = getXcoordList();
        for (List<DrawValue> dataList : originalDrawValueLists) {
            List<DrawPoint> pointList = new ArrayList<>();
            // Each line's value is looked up by label text against the merged slots, and the first
            // match wins; an empty-label slot matches only the value it was made from. Slots with
            // no value or a non-positive value get no point. The line is
            // then drawn straight across the gap.
            if (originalDrawValueLists.size() > 1) {
                for (int i = 0; i < xcoordList.size(); i++) {
                    String xcoord = (String) xcoordList.get(i)[1];
                    DrawValue currentDrawValue = null;
                    for (DrawValue drawValue : dataList) {
                        if (StringUtil.isEmpty(xcoord) ? xcoordList.get(i)[2] == drawValue : xcoord.equals(drawValue.text)) {
                            currentDrawValue = drawValue;
                            break;
                        }
                    }
                    if (currentDrawValue != null && currentDrawValue.value > 0) {
                        int yvalue = currentDrawValue.value - minValue;
                        int ypixel = (int) (yvalue * rate);
                        int y = originalPoint.y - ypixel - movePixel;
                        // Each point sits at the center of slot i: with 154 px slots, slot 2 has x
                        // 2 * 154 + 77 = 385.
                        int x = perXcoordPixel * i + halfXCoordPixel + originalPoint.x;

                        Point point = new Point(x, y);
                        DrawPoint drawPoint = new DrawPoint(point, currentDrawValue.sourceObj);
                        pointList.add(drawPoint);
                    }
                }
            } else {
                // Single-series points use the value's own index, which equals its slot index
                // because getXcoordList adds one slot per value; non-positive values leave their
                // slot empty.
                for (int i = 0; i < dataList.size(); i++) {
                    DrawValue drawValue = dataList.get(i);
                    if (drawValue.value > 0) {
                        int yvalue = drawValue.value - minValue;
                        int ypixel = (int) (yvalue * rate);
                        int y = originalPoint.y - ypixel - movePixel;
                        int x = perXcoordPixel * i + halfXCoordPixel + originalPoint.x;

                        Point point = new Point(x, y);
                        DrawPoint drawPoint = new DrawPoint(point, drawValue.sourceObj);
                        pointList.add(drawPoint);
                    }
                }
            }
            // A series may end up with no points, but it still gets an entry so indexes stay
            // aligned with the color and marker lists.
            linePointLists.add(pointList);
        }

        // Every slot gets a label position on the axis, blank labels included; only slots whose
        // label is not blank after trimming are published with their x center and source object.
        for (int i = 0; i < xcoordList.size(); i++) {
            Object[] objects = xcoordList.get(i);
            String xText = (String) objects[1];
            int x = perXcoordPixel * i + halfXCoordPixel + originalPoint.x;
            Point point = new Point(x, originalPoint.y);
            DrawPoint<String> drawPoint = new DrawPoint<String>(point, xText);
            xcoordPointList.add(drawPoint);

            if (StringUtil.isNotTrimEmpty(xText)) {
                XPointOffet xPointOffet = new XPointOffet(x, objects[0]);
                xcorrdShowedPointList.add(xPointOffet);
            }
        }
    }

    public void reDraw(int xcoordTextHeight, int backgroundColor, LineDataEntity... lineDataEntities) {
        // A band height of 0 puts the axis on the bottom edge and skips the labels on the next
        // draw.
        this.xcodeTextHeight = xcoordTextHeight;
        this.bgColor = backgroundColor;
        reDraw(lineDataEntities);
    }

    void reDraw(LineDataEntity... lineDataEntities) {
        // Replaces all previous series; the three lists are refilled in one pass so index j means
        // the same series in each.
        originalDrawValueLists = new ArrayList<>();
        lineColorList = new ArrayList<>();
        lineCircelTypeList = new ArrayList<>();
        for (int i = 0; i < lineDataEntities.length; i++) {
            originalDrawValueLists.add(lineDataEntities[i].drawValueList);
            lineColorList.add(lineDataEntities[i].lineColor);
            lineCircelTypeList.add(lineDataEntities[i].circelType);
        }
        // invalidate only schedules onDraw; the pixel positions are computed there, not here.
        invalidate();
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public static class LineDataEntity {
        /**
         * -1 as a color int is opaque white.
         */
        public int lineColor = -1;
        public List<DrawValue> drawValueList;
        /**
         * Drawing checks only for 0, so any other value gives a solid marker.
         */
        public int circelType = 1;//0:空心点 1:实心点
    }

    public static class DrawValue<T> {
        /**
         * value feeds the vertical scale and must be positive to be plotted; text is the slot
         * label and, with several series, the key that matches values across them.
         */
        public T sourceObj;
        public int value;
        public String text;
    }

    //点相关信息，也是需要在界面显示的点
    public static class DrawPoint<T> {
        public T sourceObj;
        public Point point;

        public DrawPoint(Point point, T sourceObj) {
            this.point = point;
            this.sourceObj = sourceObj;
        }
    }

    //X坐标根据偏移量取值,里面保存的是有信息的X坐标数据,不一定包含所有的X坐标数据,但是需要在界面显示的信息
    public static class XPointOffet<T> {
        public T sourceObj;
        /**
         * Pixel x of the slot center, measured from the chart's left edge.
         */
        public int offset;

        public XPointOffet(int offset, T sourceObj) {
            this.offset = offset;
            this.sourceObj = sourceObj;
        }
    }

    public List<XPointOffet> getXPointOffetList() {
        return xcorrdShowedPointList;
    }


    public interface OnDrawListener {
        public void drawFinished(int coordXWidth, int perXcoordPixel);
    }

    int getPerWidth() {
        return getPerWidth(context);
    }

    public static int getPerWidth(Context context) {
        // Integer division: a 1080 px wide screen gives 154 px per slot.
        return ScreenUtils.getScreenWidth(context) / SHOW_POINT_COUNT;
    }
}
