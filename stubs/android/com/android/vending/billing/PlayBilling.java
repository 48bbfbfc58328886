/*
 * STAND-IN for Google Play in-app billing, which cannot be had here (a store service). It
 * reports the subscription's price and answers every purchase "not paid". Only a test's own
 * call to answerPaidForTest may make it answer "paid"; no setting, start or date does.
 */
package com.android.vending.billing;

import android.app.Activity;

public class PlayBilling {

    /** The premium subscription's product id. */
    public static final String SUBSCRIPTION_SKU = "committo3_premium_monthly";

    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid);
    }

    private static boolean sAnswerPaid;

    /** For tests only. */
    public static void answerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    /** The price as the store would show it, such as "$2.99 / month". */
    public static String getSubscriptionPrice(String sku) {
        return "$2.99 / month";
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(sAnswerPaid);
    }
}
