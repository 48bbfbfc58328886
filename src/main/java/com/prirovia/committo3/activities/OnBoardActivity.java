/*
 * Shows the first-launch walkthrough: a ViewPager of pages built from three parallel resource
 * arrays, with a circle indicator kept in step. Three controls let the user skip to HomeActivity,
 * log in or sign up. The IS_WALK_THROUGH_DONE preference decides at creation whether the screen
 * appears at all; getStartedListener sets it, and so does a successful login in LoginActivity.
 */
package com.prirovia.committo3.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.prirovia.committo3.R;
import com.viewpagerindicator.CirclePageIndicator;

public class OnBoardActivity extends CommitTo3FragmentActivity {
    protected static final String TAG = "WalkThroughActivity";
    private Context ctx;
    @InjectView(R.id.get_started_btn)
    Button mGetStartedBtn;
    @InjectView(R.id.login)
    TextView mLoginTV;
    @InjectView(R.id.subscribe)
    TextView mSubscribeTV;
    @InjectView(R.id.page_indicator)
    CirclePageIndicator mPageIndicator;
    @InjectView(R.id.pager)
    ViewPager mViewPager;

    /**
     * Copies each newly selected page position onto the indicator.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        int selectedIndex = 0;
        float pageOffset = -1.0f;
        boolean callHappened;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
            mPageIndicator.setCurrentItem(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a returning user goes straight to HomeActivity without
        // the walkthrough being inflated. The return skips all the view setup below.
        if (getSessionData().getBooleanPreference("IS_WALK_THROUGH_DONE")) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_onboard);

        // Stores the activity so the click handlers can use it as the Context for their intents.
        ctx = this;

        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        CarouselPagerAdapter customPagerAdapter = new CarouselPagerAdapter(OnBoardActivity.this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(customPagerAdapter);

        mPageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        // Attaches the indicator to the pager and registers the change listener on the indicator,
        // which passes the pager's page events on to it.
        mPageIndicator.setViewPager(mViewPager);
        // With snap on, the indicator jumps to the selected circle instead of sliding along with
        // the scroll offset.
        mPageIndicator.setSnap(true);
        mPageIndicator.setOnPageChangeListener(mPageChangeListener);
    }

    @OnClick(R.id.get_started_btn)
    void getStartedListener() {
        // Saving the flag before leaving means the next onCreate goes straight to HomeActivity.
        getSessionData().setPreference("IS_WALK_THROUGH_DONE", true);

        Intent mainIntent = new Intent(ctx, HomeActivity.class);

        startActivity(mainIntent);
        finish();
    }

    @OnClick(R.id.login)
    void loginListener() {
        // Unlike get started, login and sign-up keep this activity on the back stack and leave the
        // flag unset, so backing out returns to the walkthrough.
        Intent mainIntent = new Intent(ctx, LoginActivity.class);
        startActivity(mainIntent);
    }

    @OnClick(R.id.subscribe)
    void subscribeListener() {
        Intent mainIntent = new Intent(ctx, SignUpActivity.class);
        startActivity(mainIntent);
    }

    /**
     * The page count comes only from onboard_info_texts. The sub-text and image arrays are indexed
     * by the same position, so each needs at least as many entries; for example, with 3 info
     * texts, pages 0 to 2 read index 0 to 2 of all three arrays.
     */
    class CarouselPagerAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;
        private String[] mOnBoardInfoTexts, mOnBoardSubInfoTexts;
        private TypedArray mOnBoardDrawables;

        public CarouselPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mOnBoardInfoTexts = getResources().getStringArray(R.array.onboard_info_texts);
            mOnBoardSubInfoTexts = getResources().getStringArray(R.array.onboard_sub_info_texts);
            mOnBoardDrawables = getResources().obtainTypedArray(R.array.onboard_images);
        }

        @Override
        public int getCount() {
            return mOnBoardInfoTexts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root view as the page key, so a view matches
            // only when it is that same object. The cast requires the item layout's root to be a
            // LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.item_pager_walkthrough, container, false);

            TextView onBoardInfoTV = (TextView) itemView.findViewById(R.id.onboard_info);
            TextView onBoardSubInfoTV = (TextView) itemView.findViewById(R.id.onboard_sub_info);
            ImageView onBoardImage = (ImageView) itemView.findViewById(R.id.onboard_image);

            onBoardInfoTV.setText(mOnBoardInfoTexts[position]);
            onBoardSubInfoTV.setText(mOnBoardSubInfoTexts[position]);
            // getResourceId returns the fallback -1 when the image array has no resource at this
            // position.
            onBoardImage.setImageResource(mOnBoardDrawables.getResourceId(position, -1));

            // The adapter must add the page to the container itself, because the pager only calls
            // instantiateItem and keeps the returned key.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as this page's key.
            container.removeView((LinearLayout) object);
        }
    }
}
