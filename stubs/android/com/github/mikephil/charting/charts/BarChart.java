/*
 * STAND-IN for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
 * serve: only the members CommitTo3 calls, written here from its callers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Grouped bars: one group per x label, the data sets side by side in each group, scaled on the
 * left axis, with its labels on the left and the x labels below. A tap on a bar's column reports
 * that bar; a tap elsewhere reports nothing selected.
 */
public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private OnChartValueSelectedListener mListener;
    private float mDownX;
    private float mDownY;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** This stand-in draws no description. */
    public void setDescription(String description) {
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setData(BarData data) {
        mData = data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    private float textSize() {
        return 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    private RectF content() {
        float text = textSize();
        // Label space is a fixed 3.5 text heights, where MPAndroidChart measures the widest axis
        // label to size its offsets.
        float left = mAxisLeft.isDrawLabelsEnabled() ? text * 3.5f : text;
        float right = getWidth() - (mAxisRight.isDrawLabelsEnabled() ? text * 3.5f : text);
        return new RectF(left, text, right, getHeight() - text * 2);
    }

    /**
     * The column of bar (xIndex, set) over the whole height of the content area.
     */
    private RectF column(RectF content, int xIndex, int set) {
        int groups = mData.getXVals().size();
        int sets = mData.getDataSets().size();
        float groupWidth = content.width() / groups;
        float space = mData.getGroupSpace() / 100f;
        float barWidth = groupWidth / (sets + space);
        float left = content.left + groupWidth * xIndex + barWidth * space / 2 + barWidth * set;
        return new RectF(left, content.top, left + barWidth, content.bottom);
    }

    private float yFor(RectF content, float value) {
        float min = mAxisLeft.getAxisMinValue();
        float max = mAxisLeft.getAxisMaxValue();
        float clamped = Math.max(min, Math.min(max, value));
        return content.bottom - (clamped - min) / (max - min) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(textSize());
        if (mData == null || mData.getXVals().isEmpty()) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF content = content();
        int labels = Math.max(2, mAxisLeft.getLabelCount());
        float min = mAxisLeft.getAxisMinValue();
        float step = (mAxisLeft.getAxisMaxValue() - min) / (labels - 1);
        for (int i = 0; i < labels; i++) {
            float value = min + step * i;
            float y = yFor(content, value);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (mAxisLeft.isDrawLabelsEnabled()) {
                mPaint.setColor(Color.DKGRAY);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(value), content.left - textSize() / 3, y + textSize() / 3, mPaint);
            }
        }
        // Bars are drawn without value text, and the right axis draws no labels or grid lines,
        // unlike MPAndroidChart.
        for (int set = 0; set < mData.getDataSets().size(); set++) {
            BarDataSet dataSet = mData.getDataSets().get(set);
            mPaint.setColor(dataSet.getColor());
            for (BarEntry entry : dataSet.getEntries()) {
                RectF bar = column(content, entry.getXIndex(), set);
                bar.top = yFor(content, entry.getVal());
                canvas.drawRect(bar, mPaint);
            }
        }
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float groupWidth = content.width() / mData.getXVals().size();
        for (int i = 0; i < mData.getXVals().size(); i++) {
            canvas.drawText(mData.getXVals().get(i), content.left + groupWidth * (i + 0.5f),
                    content.bottom + textSize() * 1.4f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null && mData != null) {
            RectF content = content();
            for (int set = 0; set < mData.getDataSets().size(); set++) {
                for (BarEntry entry : mData.getDataSets().get(set).getEntries()) {
                    // Every tap on a bar reports it again; MPAndroidChart instead clears the
                    // highlight and reports nothing selected when the highlighted bar is tapped a
                    // second time.
                    if (column(content, entry.getXIndex(), set).contains(mDownX, mDownY)) {
                        mListener.onValueSelected(entry, set, new Highlight(entry.getXIndex(), set));
                        return true;
                    }
                }
            }
            mListener.onNothingSelected();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
