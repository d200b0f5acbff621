/*
 * Draws one or two line series on a LineChart with a fixed Y range, two red dashed limit lines and
 * X labels for a year, month, week or day view. The label, limit and axis setters are read only
 * while initViews styles the chart, so they must be called before the view is created. initViews
 * loads the four label lists, configures the chart and draws the stored segment once. setData
 * replaces the data without redrawing, showSegment redraws the stored data against another label
 * list, and onChartUpdated runs after each draw.
 */
package com.soltebex.wxgeriatric_patient.healthy.fragment;

import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_patient.healthy.util.ChartEntryParser;

import java.util.ArrayList;

public class ChatsFragment extends BaseFragment {

    private LineChart chart;

    /** 线条标签 */
    private String line1Label = "折线1";
    private String line2Label = "折线2";

    /** 限制线标签 */
    private String upperLabel = "显示在上面";
    private String lowerLabel = "显示在下面";
    /** 上下限制线值 */
    private float upperLimit = 0;
    /**
     * Both limit lines are always added in setupChart, so without setUpperLimit or setLowerLimit
     * both sit at 0.
     */
    private float lowerLimit = 0;

    /** 坐标轴最大最小值 */
    private float axisMax = 20;
    /**
     * Fixed lower bound of the Y axis; unlike axisMax it has no setter.
     */
    private float axisMin = -1;

    //线和点颜色
    private int[] lineColors = {Color.parseColor("#2BFBBE"), Color.RED};
    /**
     * Index 0 styles the first data set and index 1 the second, as in lineColors.
     */
    private int[] circleColors = {Color.parseColor("#2BFBBE"), Color.RED};

    //是否画、填充圆圈
    private boolean drawCircleHole = true;
    private boolean drawValues =true;
    private boolean drawFilled = false;
    private boolean drawCircles = true;
    //数值颜色
    private int highlightColor = Color.WHITE;
    private int valueColor = Color.WHITE;

    /**  线宽 */
    private float lineWidth = 2.0f;
    /**  文本颜色 */
    private int textColor = Color.WHITE;
    private LineDataSet.Mode lineMode = LineDataSet.Mode.LINEAR;
    /**
     * Each inner list becomes one line, and only the first two are drawn; setData replaces the
     * whole list.
     */
    private ArrayList<ArrayList<Entry>> dataSets = new ArrayList<>();

    /**
     * X labels for each segment, filled by loadLabels: dayLabels for segment 4, weekLabels (7
     * recent days) for 3, monthLabels (30 recent days) for 2 and yearLabels for 1.
     */
    private ArrayList<String> dayLabels = new ArrayList<>();

    private ArrayList<String> weekLabels = new ArrayList<>();

    private ArrayList<String> monthLabels = new ArrayList<>();

    private ArrayList<String> yearLabels = new ArrayList<>();

    /**
     * Segment drawn by setupChart: 1 year, 2 month, 3 week, 4 day; any other value draws nothing.
     */
    private int segment = 1;


    public void setLine1Label(String line1Label) {
        this.line1Label = line1Label;
    }

    public void setLine2Label(String line2Label) {
        this.line2Label = line2Label;
    }

    /**
     * Read only by setupChart, so a call after the view is created does not change the drawn axis.
     */
    public void setAxisMax(float axisMax) {
        this.axisMax = axisMax;
    }

    /**
     * Label and value are read only when setupChart builds the limit lines, so later calls do not
     * change a drawn chart.
     */
    public void setUpperLimit(String upperLabel, float upperLimit) {
        this.upperLabel = upperLabel;
        this.upperLimit = upperLimit;
    }

    public void setLowerLimit(String lowerLabel, float lowerLimit) {
        this.lowerLabel = lowerLabel;
        this.lowerLimit = lowerLimit;
    }

    /**
     * Copies the outer list, sharing the inner lists, and stores the segment; nothing is redrawn
     * until showSegment or initViews runs.
     */
    public void setData(ArrayList<ArrayList<Entry>> data, int segment) {
        this.dataSets.clear();
        this.dataSets.addAll(data);
        this.segment = segment;
    }

    @Override
    protected void initTitleBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(View view) {
        chart = view.findViewById(R.id.chart1);
        // Labels must be loaded first, because setupChart ends by drawing the stored segment with
        // them.
        loadLabels();
        setupChart();
    }

    @Override
    protected void initData() {

    }

    private void loadLabels() {
        ChartEntryParser parser = new ChartEntryParser();
        dayLabels.addAll(parser.getDayLabels());
        weekLabels.addAll(parser.getRecentDayLabels( 7));
        monthLabels.addAll(parser.getRecentDayLabels(30));
        yearLabels.addAll(parser.getYearLabels());
    }

    private void setupChart() {
        chart.setDrawGridBackground(false);

        chart.setDescription("");
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        // X轴配置
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setTextColor(textColor);

        // Y轴配置
        YAxis yAxis = chart.getAxisLeft();
        // Clears earlier limit lines before the two below are added, so a repeated setup does not
        // stack them.
        yAxis.removeAllLimitLines();
        yAxis.setAxisMaxValue(axisMax);
        yAxis.setAxisMinValue(axisMin);
        yAxis.setTextColor(textColor);
        // 上限下限配置
        addLimitLine(upperLimit, upperLabel, true);
        addLimitLine(lowerLimit, lowerLabel, false);
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawLimitLinesBehindData(true);
        chart.getAxisRight().setEnabled(false); // 禁用右侧坐标轴

        // 图例标签配置
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextColor(textColor);
        // Draws whatever setData stored; if nothing was set, drawChart returns early and the chart
        // stays empty.
        showSegment(segment);
    }

    /** 添加限制线 */
    private void addLimitLine(float limit, String label, boolean atTop) {
        LimitLine limitLine = new LimitLine(limit, label);
        limitLine.setLineWidth(2f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        // atTop puts the label above the line at its right end; otherwise it goes below.
        limitLine.setLabelPosition(atTop ? LimitLine.LimitLabelPosition.RIGHT_TOP
                : LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        limitLine.setTextSize(10f); // 标签大小
        limitLine.setLineColor(Color.RED);
        chart.getAxisLeft().addLimitLine(limitLine);
    }

    private void drawChart(ArrayList<ArrayList<Entry>> data, ArrayList<String> labels) {
        // A null or empty list leaves whatever the chart last showed.
        if (data == null || data.size() == 0) {
            return;
        }

        // Once the chart has as many data sets as data, later draws only swap the entries and
        // labels. The styling in the else branch is applied when the sets are built.
        if (chart.getData() != null && chart.getData().getDataSetCount() == data.size()) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setYVals(data.get(0));
            if (data.size() == 2) {
                ((LineDataSet) chart.getData().getDataSetByIndex(1)).setYVals(data.get(1));
            }
            // Labels are swapped along with the entries, so showing another segment with the same
            // data changes only the axis text.
            chart.getData().setXVals(labels);
            // Both notifications are needed: the first recomputes the data's ranges from the new
            // entries, the second makes the chart recompute its axes.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // 第一条数据集
            LineDataSet set1 = new LineDataSet(data.get(0), line1Label);
            set1.setDrawFilled(drawFilled); // 是否填充
            set1.setFillAlpha(80); // 填充色透明
            set1.setLineWidth(lineWidth); // 线宽
            set1.setColor(lineColors[0]); // 折线色
            set1.setValueTextColor(valueColor); // 数值颜色
            set1.setCircleColor(circleColors[0]); // 点色
            set1.setDrawCircles(drawCircles);
            if (drawCircles) {
                set1.setCircleRadius(2f); // 点半径
                set1.setDrawCircleHole(drawCircleHole); // 是否圆点镂空
            }
            set1.setValueTextSize(9f); // 数值文本大小
            set1.setDrawValues(drawValues); // 是否画数值
            set1.setMode(lineMode);
            // Local list of built sets; it shadows the field of the same name.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            // 第二条数据集
            if (data.size() == 2) {
                LineDataSet set2 = new LineDataSet(data.get(1), line2Label);
                set2.setDrawFilled(drawFilled); // 是否填充
                set2.setFillAlpha(80); // 填充色透明
                set2.setLineWidth(lineWidth); // 线宽
                set2.setColor(lineColors[1]); // 折线色
                set2.setValueTextColor(valueColor); // 数值颜色
                set2.setCircleColor(circleColors[1]); // 点色
                set2.setDrawCircles(drawCircles);
                if (drawCircles) {
                    set2.setCircleRadius(2f); // 点半径
                    set2.setDrawCircleHole(drawCircleHole); // 是否圆点镂空
                }
                set2.setValueTextSize(9f); // 数值文本大小
                set2.setDrawValues(drawValues); // 是否画数值
                set2.setMode(lineMode);
                dataSets.add(set2);
            }

            // 创建图表数据
            LineData lineData = new LineData(labels, dataSets);
            // Replaces the chart's data; the redraw comes from the caller's invalidate.
            chart.setData(lineData);
        }
    }

    /**
     * drawDay, drawWeek, drawMonth and drawYear all build or update the data, run the hook, then
     * invalidate to trigger a redraw.
     */
    private void drawDay(ArrayList<ArrayList<Entry>> data, ArrayList<String> labels) {
        drawChart(data, labels);
        onChartUpdated();
        chart.invalidate();
    }

    private void drawWeek(ArrayList<ArrayList<Entry>> data, ArrayList<String> labels) {
        drawChart(data, labels);
        onChartUpdated();
        chart.invalidate();
    }

    private void drawMonth(ArrayList<ArrayList<Entry>> data, ArrayList<String> labels) {
        drawChart(data, labels);
        onChartUpdated();
        chart.invalidate();
    }

    private void drawYear(ArrayList<ArrayList<Entry>> data, ArrayList<String> labels) {
        drawChart(data, labels);
        onChartUpdated();
        chart.invalidate();
    }

    /**
     * Redraws the stored dataSets against the label list for the given segment without changing
     * the segment field; for example, 3 shows the same lines over the seven weekLabels.
     */
    public void showSegment(int segment) {
        switch (segment) {
            case 1: {
                drawYear(dataSets, yearLabels);
                break;
            }
            case 2: {
                drawMonth(dataSets, monthLabels);
                break;
            }
            case 3: {
                drawWeek(dataSets, weekLabels);
                break;
            }
            case 4: {
                drawDay(dataSets, dayLabels);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chats;
    }

    /**
     * Empty hook called after every draw and before invalidate, so a subclass can react to a
     * finished update.
     */
    public void onChartUpdated() {

    }
}
