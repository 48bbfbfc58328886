package com.prirovia.committo3.activities;

import com.prirovia.committo3.R;

/**
 * The same page as About Us, with the story of how the app started.
 */
public class HowItStartedActivity extends AboutUsActivity {

    /**
     * Only the title and text differ; the layout and toolbar come from AboutUsActivity.
     */
    @Override
    protected int getTitleRes() {
        return R.string.how_it_started_title;
    }

    @Override
    protected int getTextRes() {
        return R.string.how_it_started_text;
    }
}
