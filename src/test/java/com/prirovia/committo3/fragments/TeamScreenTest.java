/*
 * Robolectric tests that drive the team screen of HomeActivity against a server reached through
 * AppHarness, checking both what the views show and what the server stored. setUp signs up Ann and
 * Bob, has Ann create the Runners group and add Bob, then logs Ann in, so every test starts from a
 * two-member group seen by Ann. Tests that need data call seed before openTeam, so the screen's
 * first load already sees it. openTeam builds a fresh activity, opens the team entry of the drawer
 * and waits for the pager's pages, while serverCommits reads today's commits back for assertions.
 * The stats tests tap bars through tapBar, whose arithmetic copies BarChart's layout.
 */
package com.prirovia.committo3.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirovia.committo3.AppHarness;
import com.prirovia.committo3.R;
import com.android.volley.RequestQueue;
import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.adapters.MemberCommitsListAdapter;
import com.prirovia.committo3.helpers.Utils;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.utils.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The qualifiers fix the screen size, so view widths and heights, which tapBar turns into touch
 * coordinates, are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class TeamScreenTest {

    /**
     * Server-assigned ids from setUp; Ann is the logged-in member and the one who created the
     * group.
     */
    private int annId;
    private int bobId;
    private int groupId;
    /**
     * Set again by each openTeam call, so after a second call they refer to the newest activity.
     */
    private HomeActivity home;
    /**
     * Kept so a test can drive the activity's lifecycle itself, as the dropped-invitation test
     * does.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() throws Exception {
        // Order matters: both members must exist before Ann creates the group, and the group id is
        // needed before Bob can be added to it.
        AppHarness.server();
        annId = AppHarness.signUp("Ann", "ann@example.com", "secret1").get("id").getAsInt();
        bobId = AppHarness.signUp("Bob", "bob@example.com", "secret2").get("id").getAsInt();
        groupId = AppHarness.api("POST", "members/" + annId + "/groups", "{\"group\":{\"name\":\"Runners\"}}",
                "ann@example.com", "secret1").getAsJsonObject("group").get("id").getAsInt();
        // Bob is added by name and email under Ann's credentials, which gives the "2 members" that
        // later tests wait for.
        AppHarness.api("POST", "members/" + annId + "/groups/" + groupId + "/join.json",
                "{\"member\":{\"name\":\"Bob\",\"email\":\"bob@example.com\"}}", "ann@example.com", "secret1");
        // Ann's member record is fetched only after the join and is handed to logIn.
        JsonObject ann = AppHarness.api("GET", "members/" + annId + "/", null, "ann@example.com", "secret1").getAsJsonObject("member");
        AppHarness.logIn(ann, "secret1", true);
    }

    /**
     * Used by both seed and serverCommits, so the commits written and the commits read address the
     * same day.
     */
    private static String today() {
        return Utils.getCommitIdFromCal(Calendar.getInstance());
    }

    /** Stores a member's three commits for today on the server; done marks how many are complete. */
    private void seed(int memberId, String email, String password, String[] names, int done) throws Exception {
        // Always exactly three commits, so names needs at least three entries; the first done of
        // them are complete, e.g. done = 1 marks Run complete and leaves Read and Rest open.
        JsonArray commits = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("name", names[i]);
            c.addProperty("complete", i < done);
            commits.add(c);
        }
        JsonObject body = new JsonObject();
        // The array goes in as a JSON string, not a nested array, so the body reads
        // {"commits":"[...]"}.
        body.addProperty("commits", commits.toString());
        // Written with the member's own credentials, so seeding Bob needs Bob's password.
        AppHarness.api("PUT", "members/" + memberId + "/groups/" + groupId + "/commits/" + today() + "/",
                body.toString(), email, password);
    }

    /**
     * Always reads through Ann's account and returns the commits of the entry whose id equals
     * memberId, or null when no entry matches.
     */
    private JsonArray serverCommits(int memberId) {
        JsonArray all;
        try {
            all = AppHarness.api("GET", "members/" + annId + "/groups/" + groupId + "/commits/" + today() + "/all",
                null, "ann@example.com", "secret1").getAsJsonArray("all");
        } catch (Exception e) {
            // Wrapping lets this method declare no checked exception, so it can be called inside
            // the waitFor lambdas, and a failed request still fails the test.
            throw new AssertionError(e);
        }
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("id").getAsInt() == memberId) {
                return all.get(i).getAsJsonObject().getAsJsonArray("commits");
            }
        }
        return null;
    }

    private TeamFragment openTeam() throws Exception {
        // visible() attaches the activity's window, so the clicks and layout that follow behave as
        // on a device.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        home = homeController.get();
        // Row 1 of the drawer is expected to put a TeamFragment into container_body; the cast
        // fails otherwise.
        AppHarness.clickRow((ListView) home.findViewById(R.id.drawer_listview), 1);
        TeamFragment team = (TeamFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The pager builds its pages after the fragment itself, so the commits page is waited for
        // rather than looked up at once.
        AppHarness.waitFor(() -> page(team, TeamCommitsFragment.class) != null);
        return team;
    }

    /**
     * Returns the first child fragment of the requested type, or null while the pager has not yet
     * created that page.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(TeamFragment team, Class<T> type) {
        for (Fragment f : team.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    @Test
    public void myCommitsAreCreatedEditedAndTickedOnTheServer() throws Exception {
        TeamFragment team = openTeam();
        TabLayout tabs = (TabLayout) team.getView().findViewById(R.id.tabs);
        // Tab titles are compared in upper case and in pager order, indices 0 to 2.
        assertEquals("COMMITS", tabs.getTabAt(0).getText().toString());
        assertEquals("TEAM", tabs.getTabAt(1).getText().toString());
        assertEquals("STATS", tabs.getTabAt(2).getText().toString());

        View mine = page(team, TeamPersonalCommitsFragment.class).getView();
        // The entry form is used only once commits_parent_layout is visible, i.e. after the
        // personal page has finished loading.
        AppHarness.waitFor(() -> mine.findViewById(R.id.commits_parent_layout).getVisibility() == View.VISIBLE);
        assertTrue(AppHarness.texts(mine).contains("Welcome, Ann. Here are your commits for Runners"));
        ((EditText) mine.findViewById(R.id.new_commit_one)).setText("Run");
        ((EditText) mine.findViewById(R.id.new_commit_two)).setText("Read");
        ((EditText) mine.findViewById(R.id.new_commit_three)).setText("Rest");
        // Submitting switches the page to view_commit_layout, and the server must then hold the
        // three names in slot order, with Read second.
        AppHarness.click(mine.findViewById(R.id.commit_btn));
        AppHarness.waitFor(() -> mine.findViewById(R.id.view_commit_layout).getVisibility() == View.VISIBLE);
        assertEquals("Read", serverCommits(annId).get(1).getAsJsonObject().get("name").getAsString());

        // Only the second commit is changed, so the server should flag just that one as updated,
        // which the next two lines check.
        AppHarness.click(mine.findViewById(R.id.edit_btn));
        ((EditText) mine.findViewById(R.id.new_commit_two)).setText("Read a book");
        AppHarness.click(mine.findViewById(R.id.save_btn));
        // updated_status is read and compared as a string, not a boolean.
        AppHarness.waitFor(() -> "true".equals(serverCommits(annId).get(1).getAsJsonObject().get("updated_status").getAsString()));
        assertEquals("false", serverCommits(annId).get(0).getAsJsonObject().get("updated_status").getAsString());

        // Tapping the third commit's row ticks it, and the server's complete flag for slot 2 must
        // turn true.
        AppHarness.click(mine.findViewById(R.id.view_commit_three_layout));
        AppHarness.waitFor(() -> serverCommits(annId).get(2).getAsJsonObject().get("complete").getAsBoolean());

        // A freshly built screen must list the edited commit with a trailing asterisk.
        View teamPage = page(openTeam(), TeamCommitsFragment.class).getView();
        AppHarness.waitFor(() -> AppHarness.texts(teamPage).contains("Read a book*"));
    }

    @Test
    public void theTeamTabListsEveryMemberAndSwitchesToTheGrid() throws Exception {
        // Bob gets commits with one of three done before the screen opens, so his row has content
        // on the first load.
        seed(bobId, "bob@example.com", "secret2", new String[]{"Swim", "Cook", "Sleep"}, 1);
        TeamFragment team = openTeam();
        View teamPage = page(team, TeamCommitsFragment.class).getView();
        AppHarness.waitFor(() -> AppHarness.texts(teamPage).contains("2 members"));
        ListView list = (ListView) teamPage.findViewById(R.id.member_commits_list_view);
        // Running the main looper for 100 ms lets the list bind its rows before their texts are
        // read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> texts = AppHarness.texts(list);
        // The whole text list is the failure message, so a miss shows what was actually on screen.
        assertTrue(texts.toString(), texts.contains("ANN'S COMMITS"));
        assertTrue(texts.toString(), texts.contains("BOB'S COMMITS"));
        assertTrue(texts.toString(), texts.contains("Cook"));

        // Toggling the view-type checkbox must show the grid and hide the list.
        AppHarness.click(teamPage.findViewById(R.id.view_type_checkbox));
        assertEquals(View.VISIBLE, teamPage.findViewById(R.id.member_commits_grid_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Opens the add-member dialog, fills it and taps add; ShadowDialog.getLatestDialog only finds
     * the dialog after the add_member click has created it.
     */
    private void invite(View teamPage, String name, String email) {
        AppHarness.click(teamPage.findViewById(R.id.add_member));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.member_full_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.member_email)).setText(email);
        AppHarness.click(dialog.findViewById(R.id.member_add_btn));
    }

    @Test
    public void anInvitationAddsAMemberAndARepeatIsRefused() throws Exception {
        TeamFragment team = openTeam();
        View teamPage = page(team, TeamCommitsFragment.class).getView();

        // A first invite must give an "Invite Sent" alert and raise the count from two to three
        // members.
        invite(teamPage, "Cy", "cy@example.com");
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invite Sent", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        AppHarness.waitFor(() -> AppHarness.texts(teamPage).contains("3 members"));

        // The same email a second time must be refused; the error text is searched across the
        // whole activity, not just the team page.
        invite(teamPage, "Cy", "cy@example.com");
        AppHarness.waitFor(() -> AppHarness.texts(home).contains(
                "The invite was unsuccessful. Received error: cy@example.com is already a member of this team."));
    }

    @Test
    public void anInvitationAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        TeamFragment team = openTeam();
        ((ViewPager) team.getView().findViewById(R.id.pager)).setCurrentItem(1);
        View teamPage = page(team, TeamCommitsFragment.class).getView();
        AppHarness.waitFor(() -> AppHarness.texts(teamPage).contains("2 members"));
        // Volley's queue is private, so reflection reaches it to attach a listener that notes when
        // any request finishes.
        java.lang.reflect.Field field = VolleySingleton.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        AtomicBoolean answered = new AtomicBoolean();
        ((RequestQueue) field.get(VolleySingleton.getInstance())).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered.set(true);
            }
        });

        AppHarness.click(teamPage.findViewById(R.id.add_member));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.member_full_name)).setText("Cy");
        ((EditText) dialog.findViewById(R.id.member_email)).setText("cy@example.com");
        // The activity is paused, stopped and destroyed right after the invite is sent, so its
        // answer arrives for a screen that is gone; the test ends once a request finishes without
        // an exception.
        dialog.findViewById(R.id.member_add_btn).performClick();
        homeController.pause().stop().destroy();
        AppHarness.waitFor(answered::get);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnMembersCommitsInSlotOrder() throws Exception {
        // The adapter is tested on its own, outside the team screen, with an activity only as its
        // Context.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<User> users = new ArrayList<>();
        // Ann's commits come as Rest, an entry with a null id, then Run, yet the row must show Run
        // before Rest and no text for the null entry.
        users.add(User.parse("{\"id\":1,\"name\":\"ann\",\"commits\":[{\"id\":7,\"name\":\"Rest\"},"
                + "{\"id\":null},{\"id\":5,\"name\":\"Run\"}]}"));
        users.add(User.parse("{\"id\":2,\"name\":\"bob\",\"commits\":[{\"id\":9,\"name\":\"Swim\"}]}"));
        users.add(User.parse("{\"id\":3,\"name\":\"cy\"}"));
        MemberCommitsListAdapter adapter = new MemberCommitsListAdapter(home, users);
        ListView parent = new ListView(home);

        View row = adapter.getView(0, null, parent);
        assertEquals(java.util.Arrays.asList("ANN'S COMMITS", "Run", "Rest"), AppHarness.texts(row));
        // The same row view is passed back as convertView for Bob and for Cy, so none of Ann's
        // texts may remain: Bob shows only Swim, and Cy, with no commits, only the header.
        assertEquals(java.util.Arrays.asList("BOB'S COMMITS", "Swim"), AppHarness.texts(adapter.getView(1, row, parent)));
        assertEquals(java.util.Arrays.asList("CY'S COMMITS"), AppHarness.texts(adapter.getView(2, row, parent)));
    }

    /**
     * Sends a down and an up at the centre of bar (xIndex, set), so BarChart reports that bar; it
     * assumes the chart's left labels are on and its right labels off.
     */
    private void tapBar(View chart, int xIndex, int set) {
        // The chart's plot area: 3.5 text heights of axis labels on the left, one on the right.
        float text = 12 * chart.getResources().getDisplayMetrics().scaledDensity;
        float left = text * 3.5f;
        // Five groups across the plot width, the number of days on the stats x axis.
        float groupWidth = (chart.getWidth() - text - left) / 5;
        // 2.8 is two data sets plus a group space of 80 percent (0.8), as in BarChart.column; e.g.
        // a 56 px group gives 20 px bars.
        float barWidth = groupWidth / 2.8f;
        // barWidth * 0.4 is half the group space; with 20 px bars, set 1's centre is 8 + 30 = 38
        // px into its group.
        float x = left + groupWidth * xIndex + barWidth * 0.4f + barWidth * (set + 0.5f);
        // The vertical middle lies inside the content area, and the chart's column test covers the
        // full content height.
        float y = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // BarChart keeps the down position and tests it on the up, so both events carry the same
        // point, 50 ms apart.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private TeamStatsFragment openStats() throws Exception {
        TeamFragment team = openTeam();
        ((ViewPager) team.getView().findViewById(R.id.pager)).setCurrentItem(2);
        AppHarness.waitFor(() -> page(team, TeamStatsFragment.class) != null);
        TeamStatsFragment stats = page(team, TeamStatsFragment.class);
        AppHarness.waitFor(() -> stats.getView().findViewById(R.id.chart).getVisibility() == View.VISIBLE);
        // Idling lets the chart be laid out, so its width is non-zero before tapBar reads it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return stats;
    }

    @Test
    public void statsBarsFollowTheStoredCommitsAndATapShowsTheDay() throws Exception {
        seed(annId, "ann@example.com", "secret1", new String[]{"Run", "Read", "Rest"}, 1);
        TeamStatsFragment stats = openStats();
        // Index 4 is today, the last of the five days; one of two members has commits, giving 50,
        // and one done of six commits gives 100/6, about 16.67.
        assertEquals(50f, stats.yVals1.get(4).getVal(), 0.01f);
        assertEquals(100f / 6, stats.yVals2.get(4).getVal(), 0.01f);
        // Index 3, the day before, has no seeded commits, so its bar is 0.
        assertEquals(0f, stats.yVals1.get(3).getVal(), 0.01f);

        View page = stats.getView();
        // Tapping set 1 on today must open the day's details, with the completion rate rounded
        // from 16.67 to 17%.
        tapBar(page.findViewById(R.id.chart), 4, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.stats_data_layout).getVisibility());
        List<String> texts = AppHarness.texts(page);
        assertTrue(texts.toString(), texts.contains("Participation Rate: 50%"));
        assertTrue(texts.toString(), texts.contains("Completion Rate: 17%"));
        // The detail heading begins with today's date in MMM dd form under the default locale,
        // followed by " - ".
        assertTrue(texts.toString(), texts.contains(new SimpleDateFormat("MMM dd").format(Calendar.getInstance().getTime()) + " - "));
    }

    @Test
    public void statsMatchTheServerDaysWhateverDigitsTheDeviceUses() throws Exception {
        seed(annId, "ann@example.com", "secret1", new String[]{"Run", "Read", "Rest"}, 3);
        Locale locale = Locale.getDefault();
        // A fa-IR default locale formats numbers with Persian digits; today's bar must still read
        // 50, so the app's day keys must still match the server's.
        Locale.setDefault(Locale.forLanguageTag("fa-IR"));
        try {
            assertEquals(50f, openStats().yVals1.get(4).getVal(), 0.01f);
        } finally {
            // Restored in finally, so a failure cannot leave the Persian locale set for later
            // tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void workweekModeLeavesOutWeekends() throws Exception {
        // Workweek mode is stored as JSON keyed by the group id, e.g. {"<groupId>":true}.
        AppHarness.session().setPreference("BUSINESS_MODE_SETTINGS", "{\"" + groupId + "\":true}");
        TeamStatsFragment stats = openStats();

        List<String> weekdays = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Walks back from today, skipping Saturday and Sunday, and inserts each label at the
        // front, so the list runs oldest first; on a Monday it is Tue, Wed, Thu, Fri of the week
        // before, then Mon.
        while (weekdays.size() < 5) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                weekdays.add(0, new SimpleDateFormat("MMM dd").format(day.getTime()));
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        assertEquals(weekdays, stats.xVals);
        assertFalse(stats.xVals.isEmpty());
    }
}
