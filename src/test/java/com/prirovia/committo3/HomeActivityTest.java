/*
 * Robolectric tests of the home screen's navigation drawer and menu. For a guest the drawer has
 * three rows, and the rows after HOME open alert dialogs whose positive buttons start sign-up or
 * login. The other tests open settings from the menu, tap a drawer row after the login flag is
 * cleared and the drawer refreshed, and hand HomeActivity a settings result when no stored user is
 * left.
 */
package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.activities.LoginActivity;
import com.prirovia.committo3.activities.SettingsActivity;
import com.prirovia.committo3.activities.SignUpActivity;
import com.prirovia.committo3.fragments.NavigationDrawerFragment;
import com.prirovia.committo3.fragments.PersonalCommitsFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.server();
    }

    @Test
    public void guestDrawerOpensPersonalCommitsAndOffersSignUpAndLogIn() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_listview);
        assertEquals(Arrays.asList("HOME", "CREATE A TEAM", "MY TEAMS"), AppHarness.texts(drawer));
        // A guest's home shows the personal commits fragment, both by tag and as the fragment in
        // the container.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("commitsFragment"));
        assertEquals(PersonalCommitsFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());

        // Row 1 is CREATE A TEAM; a guest gets a prompt to create an account.
        AppHarness.clickRow(drawer, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Create An Account", shadowOf(dialog).getTitle().toString());
        AppHarness.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // login start.
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppHarness.clickRow(drawer, 2);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Where are my teams?", shadowOf(dialog).getTitle().toString());
        AppHarness.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpensFromTheMenu() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDrawerThatShrinksAfterLogoutTakesTapsOnBlockedRows() throws Exception {
        // Ann creates three teams through the API before her member record is fetched and stored
        // as the logged-in user, so that record comes after the teams exist.
        JsonObject ann = AppHarness.signUp("Ann", "ann@example.com", "secret1");
        for (String name : new String[]{"One", "Two", "Three"}) {
            AppHarness.api("POST", "members/" + ann.get("id").getAsInt() + "/groups",
                    "{\"group\":{\"name\":\"" + name + "\"}}", "ann@example.com", "secret1");
        }
        AppHarness.logIn(AppHarness.api("GET", "members/" + ann.get("id").getAsInt() + "/", null,
                "ann@example.com", "secret1").getAsJsonObject("member"), "secret1", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_listview);
        // Row 3 is tapped while still logged in, before the flag is cleared.
        AppHarness.clickRow(drawer, 3);

        // Only the flag is cleared, straight in the preferences, so the drawer is refreshed by
        // hand to reflect it.
        AppHarness.session().setPreference("IS_USER_LOGGED_IN", false);
        NavigationDrawerFragment fragment = (NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        fragment.refreshDrawerItems();
        // After the refresh, row 1 must behave as a guest's CREATE A TEAM row and show the account
        // prompt.
        AppHarness.clickRow(drawer, 1);
        assertEquals("Please Create An Account", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void returningFromSettingsWithNoStoredUserLeavesNoProgressShowing() throws Exception {
        AppHarness.logIn(AppHarness.signUp("Ann", "ann@example.com", "secret1"), "secret1", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Starting settings leaves its intent queued; receiveResult below uses it to match the
        // request.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Removes the stored user before the result arrives, so the result is handled with nothing
        // to reload.
        AppHarness.session().setPreference("LOGGED_IN_USER_DATA", null);
        // Delivers RESULT_OK with IS_USER_DATA_REFRESHED false as if settings had just finished.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("IS_USER_DATA_REFRESHED", false));
        // The newest dialog is dereferenced, so one must exist; it must be dismissed after the
        // result is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
