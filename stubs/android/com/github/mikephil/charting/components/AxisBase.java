/*
 * STAND-IN for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
 * serve: only the members CommitTo3 calls, written here from its callers.
 */
package com.github.mikephil.charting.components;

public class AxisBase {

    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;

    public void setDrawGridLines(boolean drawGridLines) {
        mDrawGridLines = drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        mDrawLabels = drawLabels;
    }
}
