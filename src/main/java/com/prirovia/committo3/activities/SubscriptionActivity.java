/*
 * Shows the subscription price and status and starts a store purchase from the button. On a paid
 * result it records the subscription flag and purchase time in session preferences. Where the
 * screen goes next depends on the settings extra, read once in onCreate: goOn either finishes back
 * to the caller or restarts the task at Home.
 */
package com.prirovia.committo3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.prirovia.committo3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Explains the premium subscription (teams), shows its price and subscribes through the store.
 * With EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS false it goes on to Home afterwards (and offers
 * "not now"); with true it returns to Settings.
 */
public class SubscriptionActivity extends CommitTo3AppCompatActivity {
    protected static String TAG = "SubscriptionActivity";

    /**
     * Read from the intent extra, default false. It also decides whether the toolbar shows an up
     * arrow.
     */
    private boolean isFromSettings;
    private LinearLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        isFromSettings = getIntent().getBooleanExtra("EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS", false);

        setUpToolbar("Premium", isFromSettings);

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        ((TextView) findViewById(R.id.subscription_price)).setText(
                PlayBilling.getSubscriptionPrice(PlayBilling.SUBSCRIPTION_SKU));

        TextView statusTV = (TextView) findViewById(R.id.subscription_status);
        // Only the subscribed case sets text; otherwise the layout's own text stays.
        if (getSessionData().getBooleanPreference("IS_SUBSCRIBED")) {
            statusTV.setText("You are subscribed.");
        }

        findViewById(R.id.subscribe_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });

        View notNowBtn = findViewById(R.id.not_now_btn);
        // Hidden when the screen is opened from settings, where the up arrow and back already
        // leave it.
        notNowBtn.setVisibility(isFromSettings ? View.GONE : View.VISIBLE);
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn();
            }
        });
    }

    private void subscribe() {
        PlayBilling.purchase(this, PlayBilling.SUBSCRIPTION_SKU, new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(boolean paid) {
                // An unpaid result leaves preferences unchanged and the screen open.
                if (paid) {
                    getSessionData().setPreference("IS_SUBSCRIBED", true);
                    getSessionData().setPreference("SUBSCRIPTION_PURCHASE_DATE",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    goOn();
                } else {
                    showSnackbarWithWhiteBg(mRootLayout, "The purchase was not completed.");
                }
            }
        });
    }

    private void goOn() {
        if (isFromSettings) {
            finish();
        } else {
            Intent mainIntent = new Intent(this, HomeActivity.class);
            // Clearing the task leaves Home as the only activity, so back does not return here.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }
    }
}
