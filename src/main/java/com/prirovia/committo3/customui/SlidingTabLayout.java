package com.prirovia.committo3.customui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab strip over a team's pager; the design library's TabLayout does the work.
 */
public class SlidingTabLayout extends TabLayout {

    /**
     * These three constructors let the view be built in code or inflated from XML, with or without
     * a default style.
     */
    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
