/*
 * STAND-IN for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
 * serve: only the members CommitTo3 calls, written here from its callers.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One series of bars, drawn in one colour (this stand-in draws no legend, so the label is not kept).
 */
public class BarDataSet {

    private final List<BarEntry> mEntries;
    private int mColor = 0xFF888888;

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries;
    }

    public List<BarEntry> getEntries() {
        return mEntries;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** Values are never written on the bars by this stand-in. */
    public void setDrawValues(boolean drawValues) {
    }
}
