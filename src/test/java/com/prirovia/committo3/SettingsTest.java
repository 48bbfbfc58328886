/*
 * Checks which settings rows are enabled for a guest, a logged-in member and a subscriber with a
 * team, which screen each row starts, and the intents built for support mail and rating. setUp
 * only signs a member up on the server and does not log in, so every test begins as a guest. The
 * first test changes the session through AppHarness, then opens a new SettingsActivity and asserts
 * on that new instance. live and opened are the probes used for every row.
 */
package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirovia.committo3.activities.AboutUsActivity;
import com.prirovia.committo3.activities.HowItStartedActivity;
import com.prirovia.committo3.activities.PdfViewActivity;
import com.prirovia.committo3.activities.SettingsActivity;
import com.prirovia.committo3.activities.SubscriptionActivity;
import com.prirovia.committo3.activities.UserAvatarActivity;
import com.prirovia.committo3.activities.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private JsonObject ann;

    @Before
    public void setUp() throws Exception {
        AppHarness.server();
        // The returned JSON is kept because its id builds the member's groups path later.
        ann = AppHarness.signUp("Ann", "ann@example.com", "secret1");
    }

    private static SettingsActivity open() throws InterruptedException {
        return Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
    }

    /**
     * A row counts as enabled only when it is clickable and fully opaque, so a row that is dimmed
     * but clickable, or opaque but not clickable, reads as disabled.
     */
    private static boolean live(SettingsActivity settings, int id) {
        View row = settings.findViewById(id);
        return row.isClickable() && row.getAlpha() == 1.0f;
    }

    /**
     * Returns the class name of the next started activity; it throws NullPointerException if the
     * click started nothing.
     */
    private static String opened(SettingsActivity settings, int id) {
        AppHarness.click(settings.findViewById(id));
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsAreGatedOnLogInAndSubscription() throws Exception {
        SettingsActivity guest = open();
        assertEquals("LOG IN", ((TextView) guest.findViewById(R.id.login_status)).getText().toString());
        assertFalse(live(guest, R.id.user_info));
        assertFalse(live(guest, R.id.subscription));
        assertFalse(live(guest, R.id.add_new_team_one));

        // Logged in but not subscribed, only the subscription row becomes enabled, and the info,
        // photo and team rows stay off.
        AppHarness.logIn(ann, "secret1", false);
        SettingsActivity member = open();
        assertEquals("LOG OUT", ((TextView) member.findViewById(R.id.login_status)).getText().toString());
        assertFalse(live(member, R.id.user_info));
        assertFalse(live(member, R.id.photo));
        assertTrue(live(member, R.id.subscription));
        assertFalse(live(member, R.id.add_new_team_one));

        // Creates a team through the API and sets the subscribed flag, so the next screen sees a
        // subscriber who has one team.
        AppHarness.api("POST", "members/" + ann.get("id").getAsInt() + "/groups", "{\"group\":{\"name\":\"Runners\"}}",
                "ann@example.com", "secret1");
        AppHarness.session().setPreference("IS_SUBSCRIBED", true);
        SettingsActivity subscriber = open();
        // The team name arrives asynchronously, so the test polls for it before it reads the rows.
        AppHarness.waitFor(() -> AppHarness.texts(subscriber).contains("Runners"));
        assertTrue(live(subscriber, R.id.user_info));
        assertTrue(live(subscriber, R.id.photo));
        assertTrue(live(subscriber, R.id.add_new_team_two));
        // The first team slot shows the team's name, and the second becomes the enabled Add New
        // Team entry.
        assertEquals("Runners", ((TextView) subscriber.findViewById(R.id.add_new_team_one)).getText().toString());
        assertEquals("Add New Team", ((TextView) subscriber.findViewById(R.id.add_new_team_two)).getText().toString());

        assertEquals(UserInfoActivity.class.getName(), opened(subscriber, R.id.user_info));
        assertEquals(UserAvatarActivity.class.getName(), opened(subscriber, R.id.photo));
        assertEquals(SubscriptionActivity.class.getName(), opened(subscriber, R.id.subscription));
    }

    @Test
    public void infoRowsOpenTheirScreensAndIntents() throws Exception {
        SettingsActivity settings = open();
        assertEquals(AboutUsActivity.class.getName(), opened(settings, R.id.about_us));
        assertEquals(HowItStartedActivity.class.getName(), opened(settings, R.id.how_it_started));
        assertEquals(PdfViewActivity.class.getName(), opened(settings, R.id.privacy_policy));

        // Registers a mail handler for SENDTO mailto: intents, so the package manager in the test
        // finds a handler for the support intent.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        AppHarness.click(settings.findViewById(R.id.contact_support));
        Intent support = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, support.getAction());
        // Checks only the first recipient of the support mail.
        assertEquals("support@app.example", support.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        AppHarness.click(settings.findViewById(R.id.app_rating));
        Intent rate = shadowOf(settings).getNextStartedActivity();
        // Rating opens the store details page for this app's own package.
        assertEquals("market://details?id=com.prirovia.committo3", rate.getDataString());
    }

    @Test
    public void infoScreensShowTheirText() throws Exception {
        // These screens are built without visible() because only their text is checked; both use
        // the info_text id, each with its own string resource.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.info_text)).getText().toString());
        HowItStartedActivity how = Robolectric.buildActivity(HowItStartedActivity.class).setup().get();
        assertEquals(how.getString(R.string.how_it_started_text), ((TextView) how.findViewById(R.id.info_text)).getText().toString());
    }
}
