/*
 * Shows a toolbar titled from one string resource over a text view filled from another. Subclasses
 * change the page only by overriding the two getters, which onCreate reads after setContentView.
 */
package com.prirovia.committo3.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.prirovia.committo3.R;

/**
 * A toolbar with up navigation over a short text from the string resources.
 */
public class AboutUsActivity extends CommitTo3AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_text);

        setUpToolbar(getString(getTitleRes()), true);

        ((TextView) findViewById(R.id.info_text)).setText(getTextRes());
    }

    /**
     * Must return a string resource id, because onCreate passes it to getString;
     * HowItStartedActivity overrides it.
     */
    protected int getTitleRes() {
        return R.string.about_us_title;
    }

    protected int getTextRes() {
        return R.string.about_us_text;
    }
}
