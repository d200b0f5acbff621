// Stand-in for MPAndroidChart's LineChart: a plain View that keeps the data, axes and legend it is given
// and draws them simply (grid, axis labels, limit lines, one polyline per series); no gestures, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is handed out but never drawn here, whereas MPAndroidChart draws a right axis
     * by default unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    // 绘图区域与取值范围，每次 onDraw 时计算
    private float left, top, right, bottom, min, max, dp;
    private int count;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Nothing is worked out from the entries before drawing, so there is nothing to redo; the app invalidates. */
    public void notifyDataSetChanged() {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    // Drawn as the app sets it: no grid background and no description, so these change nothing.
    public void setDescription(String description) {
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
    }

    // The stand-in chart is static: touch, drag, scale and pinch are not offered, so these change nothing.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dp = getResources().getDisplayMetrics().density;
        // 左侧留给 y 轴刻度，下方留给 x 轴标签与图例
        left = getPaddingLeft() + 32 * dp;
        right = getWidth() - getPaddingRight() - 8 * dp;
        top = getPaddingTop() + 8 * dp;
        bottom = getHeight() - getPaddingBottom() - 40 * dp;
        if (right <= left || bottom <= top) {
            return;
        }
        // The y range is read only from the left axis, whereas MPAndroidChart works it out from
        // the data when no axis minimum or maximum is set.
        min = axisLeft.getAxisMinimum();
        max = axisLeft.getAxisMaximum();
        if (max <= min) max = min + 1;
        count = data == null || data.getXVals() == null ? 0 : data.getXVals().size();
        for (int s = 0; data != null && s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                count = Math.max(count, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }

        drawAxes(canvas);
        drawLimitLines(canvas);
        drawData(canvas);
        drawLegend(canvas);
    }

    private void drawAxes(Canvas canvas) {
        // 横向网格线与 y 轴刻度（5 条）
        for (int k = 0; k <= 4; k++) {
            float v = min + (max - min) * k / 4, y = y(v);
            stroke(Color.LTGRAY, dp, axisLeft.getGridDashPathEffect());
            canvas.drawLine(left, y, right, y, paint);
            text(axisLeft.getTextColor(), axisLeft.getTextSize() * dp, Paint.Align.RIGHT);
            canvas.drawText(format(v), left - 4 * dp, y + 3 * dp, paint);
        }
        // 纵向网格线与 x 轴标签，标签过密时隔几个画一个
        int step = Math.max(1, (int) Math.ceil(count * 40 * dp / (right - left)));
        List<String> labels = data == null ? null : data.getXVals();
        for (int i = 0; i < count; i += step) {
            float x = x(i);
            stroke(Color.LTGRAY, dp, xAxis.getGridDashPathEffect());
            canvas.drawLine(x, top, x, bottom, paint);
            if (labels != null && i < labels.size()) {
                text(xAxis.getTextColor(), xAxis.getTextSize() * dp, Paint.Align.CENTER);
                // X labels always go under the plot here, whereas MPAndroidChart's XAxis defaults
                // to the TOP position.
                canvas.drawText(labels.get(i), x, bottom + 14 * dp, paint);
            }
        }
        stroke(Color.GRAY, dp, null);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }

    /** Limit lines of the left axis, drawn behind the data. */
    private void drawLimitLines(Canvas canvas) {
        // Here limit lines always go behind the data, whereas MPAndroidChart draws them over it
        // unless setDrawLimitLinesBehindData(true) is set.
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = y(line.getLimit());
            stroke(line.getLineColor(), line.getLineWidth() * dp, line.getDashPathEffect());
            canvas.drawLine(left, y, right, y, paint);
            if (!TextUtils.isEmpty(line.getLabel())) {
                float size = line.getTextSize() * dp;
                text(line.getTextColor(), size, Paint.Align.RIGHT);
                boolean above = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
                canvas.drawText(line.getLabel(), right - 4 * dp, above ? y - 4 * dp : y + size + 2 * dp, paint);
            }
        }
    }

    private void drawData(Canvas canvas) {
        for (int s = 0; data != null && s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            int n = set.getEntryCount();
            if (n == 0) continue;
            // Points are always joined by straight segments here, whereas MPAndroidChart draws a
            // cubic curve for a set with cubic drawing enabled.
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(x(e.getXIndex()), y(e.getVal()));
                else path.lineTo(x(e.getXIndex()), y(e.getVal()));
            }
            if (set.isDrawFilledEnabled()) {
                Path area = new Path(path);
                area.lineTo(x(set.getEntryForIndex(n - 1).getXIndex()), bottom);
                area.lineTo(x(set.getEntryForIndex(0).getXIndex()), bottom);
                area.close();
                // The fill takes the line colour here, whereas MPAndroidChart fills with the set's
                // own fill colour.
                fill(set.getColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(area, paint);
            }
            stroke(set.getColor(), set.getLineWidth() * dp, null);
            canvas.drawPath(path, paint);
            float r = set.getCircleRadius() * dp;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = x(e.getXIndex()), py = y(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    fill(set.getCircleColor());
                    canvas.drawCircle(px, py, r, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        fill(Color.WHITE);
                        canvas.drawCircle(px, py, r / 2, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    text(set.getValueTextColor(), set.getValueTextSize() * dp, Paint.Align.CENTER);
                    canvas.drawText(format(e.getVal()), px, py - r - 3 * dp, paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        // The legend is drawn whenever there is data, with no enabled check and a short line per
        // set, whereas MPAndroidChart skips a disabled legend and uses square forms by default.
        if (data == null) return;
        float size = legend.getTextSize() * dp;
        float x = left, y = getHeight() - getPaddingBottom() - 6 * dp;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            stroke(set.getColor(), 2 * dp, null);
            canvas.drawLine(x, y - size / 3, x + 12 * dp, y - size / 3, paint);
            x += 16 * dp;
            String label = set.getLabel() == null ? "" : set.getLabel();
            text(legend.getTextColor(), size, Paint.Align.LEFT);
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + 12 * dp;
        }
    }

    private float x(int index) {
        return count > 1 ? left + (right - left) * index / (count - 1) : (left + right) / 2;
    }

    private float y(float value) {
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    private void stroke(int color, float width, PathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
    }

    private void fill(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setPathEffect(null);
    }

    private void text(int color, float size, Paint.Align align) {
        fill(color);
        paint.setTextSize(size);
        paint.setTextAlign(align);
    }

    private static String format(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.format(Locale.US, "%.1f", v);
    }
}
