/*
 * Drives the subscription screen with PlayBilling set to answer purchases as paid or unpaid. It
 * checks the IS_SUBSCRIBED and SUBSCRIPTION_PURCHASE_DATE preferences and which screen comes next.
 * An extra tells the screen whether it was opened from settings, and that decides whether a
 * purchase finishes the screen or moves on to HomeActivity.
 */
package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.vending.billing.PlayBilling;
import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.activities.SubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.server();
    }

    @After
    public void tearDown() {
        // The paid answer is reset after every test, so a paid setting from one test does not
        // carry into the next.
        PlayBilling.answerPaidForTest(false);
    }

    private static SubscriptionActivity open(boolean fromSettings) {
        // false is the path that continues to HomeActivity; true is the settings path, which hides
        // not-now and just finishes.
        Intent intent = new Intent().putExtra("EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS", fromSettings);
        return Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().visible().get();
    }

    @Test
    public void anUnpaidPurchaseChangesNothingAndSaysSo() {
        SubscriptionActivity activity = open(false);
        assertTrue(AppHarness.texts(activity).contains("$2.99 / month"));
        AppHarness.click(activity.findViewById(R.id.subscribe_btn));

        // An unpaid answer shows a message, leaves the flag false and starts nothing.
        assertTrue(AppHarness.texts(activity).contains("The purchase was not completed."));
        assertFalse(AppHarness.session().getBooleanPreference("IS_SUBSCRIBED"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidPurchaseSubscribesAndGoesOn() {
        PlayBilling.answerPaidForTest(true);
        SubscriptionActivity activity = open(false);
        AppHarness.click(activity.findViewById(R.id.subscribe_btn));

        // A paid purchase stores both the flag and a purchase date before it starts HomeActivity.
        assertTrue(AppHarness.session().getBooleanPreference("IS_SUBSCRIBED"));
        assertNotNull(AppHarness.session().getPreference("SUBSCRIPTION_PURCHASE_DATE"));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // From settings, a purchase only finishes the screen, so the caller comes back into view
        // and no new activity is started.
        SubscriptionActivity fromSettings = open(true);
        assertEquals(View.GONE, fromSettings.findViewById(R.id.not_now_btn).getVisibility());
        AppHarness.click(fromSettings.findViewById(R.id.subscribe_btn));
        assertTrue(fromSettings.isFinishing());
        assertNull(shadowOf(fromSettings).getNextStartedActivity());
    }

    @Test
    public void notNowGoesHomeUnsubscribed() {
        SubscriptionActivity activity = open(false);
        AppHarness.click(activity.findViewById(R.id.not_now_btn));

        // Declining still goes home, and the subscribed flag stays unset.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppHarness.session().getBooleanPreference("IS_SUBSCRIBED"));
    }
}
