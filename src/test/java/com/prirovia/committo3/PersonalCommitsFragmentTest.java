/*
 * Exercises the personal commits flow on the home screen under Robolectric. Each test fills the
 * three entry fields, clicks through the UI, and then checks both the views and the rows the
 * commits content provider returns. All helpers look up views on the single HomeActivity built in
 * setUp, so each test starts from a new activity. Ticking, editing and sharing need a saved row,
 * so those tests call commitThree first.
 */
package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.contentproviders.CommitsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCommitsFragmentTest {

    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is prepared before the activity is built, because setup() runs the activity's
        // whole create, start and resume lifecycle.
        AppHarness.server();
        // visible() attaches the window, so visibility checks and clicks behave as they would on a
        // shown screen.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        // The cast throws ClassCastException for a view that is not a TextView; EditText passes
        // because it extends TextView.
        return ((TextView) view(id)).getText().toString();
    }

    private void write(String one, String two, String three) {
        ((EditText) view(R.id.new_commit_one)).setText(one);
        ((EditText) view(R.id.new_commit_two)).setText(two);
        ((EditText) view(R.id.new_commit_three)).setText(three);
    }

    private Cursor rows() {
        // There is no projection, selection or sort, so the row count is the count of every stored
        // commit row.
        return activity.getContentResolver().query(CommitsProvider.CONTENT_URI, null, null, null, null);
    }

    private void commitThree() {
        // These fixed texts reappear joined as "1) Run -- 2) Read -- 3) Call mum" in the share
        // test, so changing them breaks that assertion.
        write("Run", "Read", "Call mum");
        AppHarness.click(view(R.id.commit_btn));
    }

    @Test
    public void threeCommitsAreSavedShownAndKept() {
        assertEquals("TODAY", text(R.id.date_center));
        commitThree();

        assertEquals(View.VISIBLE, view(R.id.view_commit_layout).getVisibility());
        assertEquals("Read", text(R.id.view_commit_two));
        Cursor c = rows();
        // One commit of three texts gives exactly one row, with one column per commit such as
        // thirdCommitDescription.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Call mum", c.getString(c.getColumnIndexOrThrow("thirdCommitDescription")));
        c.close();
    }

    @Test
    public void aBlankCommitIsRefused() {
        // The middle entry is only spaces, so the app must trim before its empty check; an
        // untrimmed check would accept this input.
        write("Run", "  ", "Call mum");
        AppHarness.click(view(R.id.commit_btn));

        assertTrue(AppHarness.texts(activity).contains("Please enter all 3 commits."));
        // A refused commit writes no row.
        assertEquals(0, rows().getCount());
    }

    @Test
    public void tickingStoresTheFlagGreysTheTextAndAllThreeSwitchTheShareLabel() {
        commitThree();
        assertEquals("SHARE COMMITS", text(R.id.fb_share_btn));

        // Tapping a commit's row toggles only that commit: the first flag becomes 1 while the
        // second stays 0, and the text turns the hint colour.
        AppHarness.click(view(R.id.view_commit_one_layout));
        Cursor c = rows();
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndexOrThrow("isFirstCommitCompleted")));
        assertEquals(0, c.getInt(c.getColumnIndexOrThrow("isSecondCommitCompleted")));
        c.close();
        int grey = activity.getResources().getColor(R.color.textHintColor);
        assertEquals(grey, ((TextView) view(R.id.view_commit_one)).getCurrentTextColor());

        AppHarness.click(view(R.id.view_commit_two_layout));
        AppHarness.click(view(R.id.view_commit_three_layout));
        // Once the second and third commits are ticked too, the share label changes from SHARE
        // COMMITS to SHARE SUCCESS.
        assertEquals("SHARE SUCCESS", text(R.id.fb_share_btn));
    }

    @Test
    public void editingSavesTheTextAndClearsTheTicks() {
        commitThree();
        // Ticks the first commit so the test can show that saving an edit resets the tick to 0.
        AppHarness.click(view(R.id.view_commit_one_layout));

        // Edit shows the update buttons and reuses the new_commit entry fields for the changed
        // text.
        AppHarness.click(view(R.id.edit_btn));
        assertEquals(View.VISIBLE, view(R.id.update_commit_btn_layout).getVisibility());
        ((EditText) view(R.id.new_commit_two)).setText("Read a book");
        AppHarness.click(view(R.id.save_btn));

        assertEquals("Read a book", text(R.id.view_commit_two));
        Cursor c = rows();
        c.moveToFirst();
        assertEquals("Read a book", c.getString(c.getColumnIndexOrThrow("secondCommitDescription")));
        assertEquals(0, c.getInt(c.getColumnIndexOrThrow("isFirstCommitCompleted")));
        c.close();
    }

    @Test
    public void aPastDayShowsNoEditingControls() {
        // date_left steps back one day, so the current day moves to the right label as TODAY, and
        // the commit button and entry fields are GONE.
        AppHarness.click(view(R.id.date_left));
        assertEquals("TODAY", text(R.id.date_right));
        assertEquals(View.GONE, view(R.id.commit_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.new_commit_one).getVisibility());

        AppHarness.click(view(R.id.date_right));
        assertEquals("TODAY", text(R.id.date_center));
        assertEquals(View.VISIBLE, view(R.id.new_commit_one).getVisibility());
    }

    @Test
    public void sharingHandsTheCommitsToFacebook() {
        commitThree();
        AppHarness.click(view(R.id.fb_share_btn));

        Intent share = shadowOf(activity).getNextStartedActivity();
        // Sharing starts FacebookActivity; passing the extras string as the assert message prints
        // the bundle when a check fails.
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        String extras = share.getExtras().toString();
        assertTrue(extras, extras.contains("ctothreetheapp:made"));
        assertTrue(extras, extras.contains("1) Run -- 2) Read -- 3) Call mum"));
        // Each share click starts exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With all three ticked, the next share carries the completed action and message instead
        // of the made one.
        AppHarness.click(view(R.id.view_commit_one_layout));
        AppHarness.click(view(R.id.view_commit_two_layout));
        AppHarness.click(view(R.id.view_commit_three_layout));
        AppHarness.click(view(R.id.fb_share_btn));
        extras = shadowOf(activity).getNextStartedActivity().getExtras().toString();
        assertTrue(extras, extras.contains("ctothreetheapp:completed"));
        assertTrue(extras, extras.contains("I completed my commits:"));
    }
}
