/*
 * Robolectric test of the walkthrough: it swipes the three-page pager, checks that the page
 * indicator follows, taps the login, subscribe and get-started buttons, and checks that a later
 * launch goes straight to Home once the walkthrough is marked done.
 */
package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.activities.LoginActivity;
import com.prirovia.committo3.activities.OnBoardActivity;
import com.prirovia.committo3.activities.SignUpActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnBoardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.server();
    }

    /**
     * Presses at 90% of the width, moves left by 10% eight times 10 ms apart to end at 10%, and
     * lifts at 90 ms; 80% of the width in 90 ms turns one page forward.
     */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            x -= pager.getWidth() * 0.1f;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the indicator's private mCurrentPage field by reflection, on whatever class the layout
     * gave the view.
     */
    private static int indicatorPage(OnBoardActivity activity) throws Exception {
        Field page = activity.findViewById(R.id.page_indicator).getClass().getDeclaredField("mCurrentPage");
        page.setAccessible(true);
        return page.getInt(activity.findViewById(R.id.page_indicator));
    }

    @Test
    public void walkthroughSwipesAndGetStartedOpensHomeFromThenOn() throws Exception {
        OnBoardActivity activity = Robolectric.buildActivity(OnBoardActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(AppHarness.texts(activity).contains("Commit to 3"));

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicatorPage(activity));

        // Each getNextStartedActivity call removes its intent, so each check sees only the start
        // of its own tap.
        AppHarness.click(activity.findViewById(R.id.login));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppHarness.click(activity.findViewById(R.id.subscribe));
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppHarness.click(activity.findViewById(R.id.get_started_btn));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Get started stores IS_WALK_THROUGH_DONE, which the next launch reads.
        assertTrue(AppHarness.session().getBooleanPreference("IS_WALK_THROUGH_DONE"));

        // A second launch, not made visible, starts Home at once and finishes itself.
        OnBoardActivity next = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }
}
