/*
 * STAND-IN for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
 * serve: only the members CommitTo3 calls, written here from its callers.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * A y axis from its min to its max value, with evenly spaced labels.
 */
public class YAxis extends AxisBase {

    private float mMin = 0f;
    private float mMax = 100f;
    private int mLabelCount = 6;
    private YAxisValueFormatter mFormatter;

    public void setAxisMinValue(float min) {
        mMin = min;
    }

    public void setAxisMaxValue(float max) {
        mMax = max;
    }

    public float getAxisMinValue() {
        return mMin;
    }

    public float getAxisMaxValue() {
        return mMax;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mFormatter != null ? mFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }
}
