/*
 * Covers creating a team from the home drawer and from team settings, renaming, sharing, removing
 * and promoting members, deleting, leaving, and the per-team workweek switch. setUp signs up two
 * members and logs the first in. runnersWithBob then builds a team holding both through the API,
 * so the screens start from known server state. Server calls finish asynchronously, so tests wait
 * with AppHarness.waitFor on the server's records or on a view's visibility instead of asserting
 * right after a click. The screen qualifier fixes the list width that swipeLeft measures its
 * distances from.
 */
package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.activities.TeamSettingsActivity;
import com.prirovia.committo3.fragments.TeamFragment;
import com.prirovia.committo3.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class TeamsTest {

    private StubServer server;
    private JsonObject ann;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        ann = AppHarness.signUp("Ann", "ann@example.com", "secret1");
        AppHarness.signUp("Bob", "bob@example.com", "secret2");
        AppHarness.logIn(ann, "secret1", true);
    }

    /** Ann's team "Runners" with Bob in it; returns the team's id. */
    private int runnersWithBob() throws Exception {
        // The team id comes from the create response's group object. The join call is made with
        // the owner's credentials and names the second member in its body.
        JsonObject group = AppHarness.api("POST", "members/" + ann.get("id").getAsInt() + "/groups",
                "{\"group\":{\"name\":\"Runners\"}}", "ann@example.com", "secret1").getAsJsonObject("group");
        int id = group.get("id").getAsInt();
        AppHarness.api("POST", "members/" + ann.get("id").getAsInt() + "/groups/" + id + "/join.json",
                "{\"member\":{\"name\":\"Bob\",\"email\":\"bob@example.com\"}}", "ann@example.com", "secret1");
        return id;
    }

    private static TeamSettingsActivity teamSettings(int groupId) throws InterruptedException {
        // TEAM_POS is always 0; a groupId of 0 leaves out the team extra, so the screen opens in
        // create mode.
        Intent intent = new Intent().putExtra("TEAM_POS", 0);
        if (groupId > 0) {
            intent.putExtra("EXTRA_INTENT_TEAM_ID", groupId);
        }
        TeamSettingsActivity activity = Robolectric.buildActivity(TeamSettingsActivity.class, intent).setup().visible().get();
        // With a team, the screen picks its mode once the member arrives from the server.
        AppHarness.waitFor(() -> groupId == 0 || activity.findViewById(R.id.create_team).getVisibility() == View.GONE);
        return activity;
    }

    private static void swipeLeft(ListView list, int row) {
        // Idles the looper for 100 ms so layout has settled before the row's position is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View child = list.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        float y = child.getTop() + child.getHeight() / 2f;
        // The drag starts at 90% of the width, in the vertical middle of the row.
        float x = list.getWidth() * 0.9f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Move i sits at 0.9w minus 0.1w times i, so after five moves 10 ms apart the finger
            // is at 0.4w; on a list 360 wide that is from 324 to 144.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.1f, y, 0));
        }
        // The up event lands where the last move ended, 60 ms after the down, so the gesture is a
        // leftward drag of half the width.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - list.getWidth() * 0.5f, y, 0));
    }

    @Test
    public void aTeamIsCreatedFromHomeAndOpensFromTheDrawer() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ListView drawer = (ListView) home.findViewById(R.id.drawer_listview);
        // Drawer row 1 opens the new-team dialog; that dialog's confirm button uses the reset_btn
        // id.
        AppHarness.clickRow(drawer, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHarness.click(dialog.findViewById(R.id.reset_btn));
        AppHarness.waitFor(() -> AppHarness.texts(home).contains("Please enter a valid team name."));
        // An empty name shows the error and keeps the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.team_name)).setText("Runners");
        AppHarness.click(dialog.findViewById(R.id.reset_btn));
        // The drawer shows the name upper-cased after TEAM:, the server holds the group, and the
        // body container now holds a TeamFragment.
        AppHarness.waitFor(() -> AppHarness.texts(drawer).contains("TEAM: RUNNERS"));
        assertNotNull(server.group("Runners"));
        assertEquals(TeamFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
    }

    @Test
    public void aTeamIsCreatedFromSettingsAndRenamed() throws Exception {
        TeamSettingsActivity activity = teamSettings(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_team).getVisibility());
        AppHarness.click(activity.findViewById(R.id.create_team));
        // Clicking create with an empty name creates no group on the server.
        assertNull(server.group(""));

        ((EditText) activity.findViewById(R.id.team_name)).setText("Runners");
        AppHarness.click(activity.findViewById(R.id.create_team));
        // delete_team becoming visible marks the switch from create mode to owner mode.
        AppHarness.waitFor(() -> activity.findViewById(R.id.delete_team).getVisibility() == View.VISIBLE);
        assertNotNull(server.group("Runners"));

        ((EditText) activity.findViewById(R.id.team_name)).setText("Fast Runners");
        // Renaming is sent from the save menu item, not from the create button.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.waitFor(() -> server.group("Fast Runners") != null);

        activity.onBackPressed();
        // Going back after these changes returns RESULT_OK to the caller.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theOwnerSharesPromotesAndRemovesMembers() throws Exception {
        int id = runnersWithBob();
        TeamSettingsActivity activity = teamSettings(id);
        ListView members = (ListView) activity.findViewById(R.id.members_list_view);
        // The team has two members but the list has one row, because the owner is shown separately
        // in team_owner.
        assertEquals(1, members.getAdapter().getCount());
        assertEquals("Ann", ((android.widget.TextView) activity.findViewById(R.id.team_owner)).getText().toString());

        ((Switch) activity.findViewById(R.id.fb_share_switch)).performClick();
        // The share switch sets can_share on the server's copy of the group.
        AppHarness.waitFor(() -> server.group("Runners").get("can_share").getAsBoolean());

        // Swiping the only listed row reveals its Delete action, and the removal needs a
        // confirmation.
        swipeLeft(members, 0);
        AppHarness.click(AppHarness.withText(members, "Delete"));
        AppHarness.confirm();
        // The test waits for both the server's member list and the adapter, because they update
        // separately.
        AppHarness.waitFor(() -> server.group("Runners").getAsJsonArray("members").size() == 1);
        AppHarness.waitFor(() -> members.getAdapter().getCount() == 0);
    }

    @Test
    public void promotingHandsTheTeamOver() throws Exception {
        int id = runnersWithBob();
        TeamSettingsActivity activity = teamSettings(id);
        ListView members = (ListView) activity.findViewById(R.id.members_list_view);
        // Promote hands ownership to the listed member; the former owner's screen then shows
        // leave_team, as it would for a plain member.
        swipeLeft(members, 0);
        AppHarness.click(AppHarness.withText(members, "Promote"));
        AppHarness.confirm();

        AppHarness.waitFor(() -> activity.findViewById(R.id.leave_team).getVisibility() == View.VISIBLE);
        assertEquals(server.member("bob@example.com").get("id").getAsInt(), server.group("Runners").get("owner_id").getAsInt());
    }

    @Test
    public void deleteAndLeaveReturnToCreateModeAndForgetTheWorkweekEntry() throws Exception {
        int id = runnersWithBob();
        // The preference is a JSON object keyed by team id; the extra "99" key checks that
        // deleting a team removes only its own key.
        AppHarness.session().setPreference("BUSINESS_MODE_SETTINGS", "{\"" + id + "\":true,\"99\":true}");
        TeamSettingsActivity activity = teamSettings(id);
        assertTrue(((Switch) activity.findViewById(R.id.work_week_mode_switch)).isChecked());
        AppHarness.click(activity.findViewById(R.id.delete_team));
        AppHarness.confirm();
        AppHarness.waitFor(() -> activity.findViewById(R.id.create_team).getVisibility() == View.VISIBLE);
        assertNull(server.group("Runners"));
        // Only the deleted team's key is gone.
        assertEquals("{\"99\":true}", AppHarness.session().getPreference("BUSINESS_MODE_SETTINGS"));
        ((EditText) activity.findViewById(R.id.team_name)).setText("Walkers");
        AppHarness.click(activity.findViewById(R.id.create_team));
        AppHarness.waitFor(() -> activity.findViewById(R.id.delete_team).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.members_list_view)).getAdapter().getCount());

        // A second Runners team is built, and the other member logs in to test leaving as a
        // non-owner.
        int second = runnersWithBob();
        AppHarness.logIn(server.member("bob@example.com"), "secret2", true);
        AppHarness.session().setPreference("BUSINESS_MODE_SETTINGS", "{\"" + second + "\":true}");
        TeamSettingsActivity bobs = teamSettings(second);
        assertEquals(View.VISIBLE, bobs.findViewById(R.id.leave_team).getVisibility());
        AppHarness.click(bobs.findViewById(R.id.leave_team));
        AppHarness.confirm();
        AppHarness.waitFor(() -> bobs.findViewById(R.id.create_team).getVisibility() == View.VISIBLE);
        // Leaving drops one member on the server, returns the screen to create mode and removes
        // that team's key, which leaves an empty object.
        assertEquals(1, server.group("Runners").getAsJsonArray("members").size());
        assertEquals("{}", AppHarness.session().getPreference("BUSINESS_MODE_SETTINGS"));
    }

    @Test
    public void theWorkweekSwitchIsKeptPerTeamOnTheDevice() throws Exception {
        int id = runnersWithBob();
        TeamSettingsActivity activity = teamSettings(id);
        Switch workweek = (Switch) activity.findViewById(R.id.work_week_mode_switch);
        assertFalse(workweek.isChecked());
        workweek.performClick();
        // Turning the switch on writes only this team's key, and a new screen for the same team
        // opens with the switch checked.
        assertEquals("{\"" + id + "\":true}", AppHarness.session().getPreference("BUSINESS_MODE_SETTINGS"));

        TeamSettingsActivity again = teamSettings(id);
        assertTrue(((Switch) again.findViewById(R.id.work_week_mode_switch)).isChecked());
        AppHarness.click(again.findViewById(R.id.work_week_mode_info));
        // The info icon opens an alert titled Workweek Mode.
        assertEquals("Workweek Mode", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
