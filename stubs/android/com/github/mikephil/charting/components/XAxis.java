/*
 * STAND-IN for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
 * serve: only the members CommitTo3 calls, written here from its callers.
 */
package com.github.mikephil.charting.components;

import java.util.List;

/**
 * The x axis; this stand-in draws its labels at the bottom, every one of them.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    /** The labels come from the chart's data. */
    public void setValues(List<String> values) {
    }

    public void setLabelsToSkip(int count) {
    }
}
