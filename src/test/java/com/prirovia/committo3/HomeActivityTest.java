package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.activities.LoginActivity;
import com.prirovia.committo3.activities.SettingsActivity;
import com.prirovia.committo3.activities.SignUpActivity;
import com.prirovia.committo3.fragments.PersonalCommitsFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("commitsFragment"));
        assertEquals(PersonalCommitsFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());

        AppHarness.clickRow(drawer, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Create An Account", shadowOf(dialog).getTitle().toString());
        AppHarness.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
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
}
