/*
 * STAND-IN for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
 * serve: only the members CommitTo3 calls, written here from its callers.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels and the data sets drawn side by side in each group; the group space is a
 * percentage of one bar's width left between groups.
 */
public class BarData {

    private final List<String> mXVals;
    private final List<BarDataSet> mDataSets;
    private float mGroupSpace = 80f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    public float getGroupSpace() {
        return mGroupSpace;
    }

    public void setGroupSpace(float groupSpace) {
        mGroupSpace = groupSpace;
    }
}
