/*
 * Tests the profile and photo screens against the server. It covers saving a name and password,
 * refusing a blank name, the email switch that maps to the server's reject list, uploading and
 * deleting a photo, and opening with no stored user. It also checks two helpers those screens use:
 * CommitTo3Switch and MultiPartRequest. setUp signs up and logs in one member, so the session
 * starts with a stored user as JSON under LOGGED_IN_USER_DATA. Checks read both the server's
 * member record and the session's stored user.
 */
package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Switch;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.prirovia.committo3.activities.UserAvatarActivity;
import com.prirovia.committo3.activities.UserInfoActivity;
import com.prirovia.committo3.customui.CommitTo3Switch;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.stubserver.StubServer;
import com.prirovia.committo3.webservice.utils.MultiPartRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        JsonObject ann = AppHarness.signUp("Ann", "ann@example.com", "secret1");
        AppHarness.logIn(ann, "secret1", true);
    }

    private static UserInfoActivity openInfo() throws InterruptedException {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        // Blocks on AppHarness.waitForAnswer before returning, so the fields loaded for the form
        // are in place before the test reads or edits them.
        AppHarness.waitForAnswer();
        return info;
    }

    @Test
    public void aSavedProfileReachesTheServerAndTheSession() throws Exception {
        UserInfoActivity info = openInfo();
        assertEquals("ann@example.com", ((EditText) info.findViewById(R.id.email)).getText().toString());
        ((EditText) info.findViewById(R.id.name)).setText("Ann Lee");
        ((EditText) info.findViewById(R.id.password)).setText("secret2");
        // A successful save finishes the activity, so the test waits for that before reading the
        // server and the session.
        shadowOf(info).clickMenuItem(R.id.action_save);

        AppHarness.waitFor(info::isFinishing);
        assertEquals("Ann Lee", server.member("ann@example.com").get("name").getAsString());
        // The stored user is parsed back with User.parse to read the new name, and the new
        // password is stored under its own key.
        assertEquals("Ann Lee", User.parse(AppHarness.session().getPreference("LOGGED_IN_USER_DATA")).getName());
        assertEquals("secret2", AppHarness.session().getPreference("LOGGED_IN_PASSWORD"));
    }

    @Test
    public void aBlankNameIsRefused() throws Exception {
        UserInfoActivity info = openInfo();
        ((EditText) info.findViewById(R.id.name)).setText(" ");
        shadowOf(info).clickMenuItem(R.id.action_save);

        AppHarness.waitFor(() -> AppHarness.texts(info).contains(info.getString(R.string.alert_invalid_name)));
        // After the refusal the latest dialog is closed, the screen stays open, and the server
        // name is unchanged.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(info.isFinishing());
        assertEquals("Ann", server.member("ann@example.com").get("name").getAsString());
    }

    @Test
    public void theEmailSwitchFollowsAndChangesTheRejectList() throws Exception {
        UserInfoActivity info = openInfo();
        Switch emails = (Switch) info.findViewById(R.id.email_subscribe_switch);
        // Checked means the address is not on the server's reject list; turning the switch off
        // adds the address to that list.
        assertTrue(emails.isChecked());
        assertFalse(server.isRejected("ann@example.com"));

        emails.performClick();
        AppHarness.waitFor(() -> server.isRejected("ann@example.com"));

        // A new screen shows the state it gets from the server, so it opens unchecked; turning the
        // switch on again removes the address.
        UserInfoActivity again = openInfo();
        Switch reloaded = (Switch) again.findViewById(R.id.email_subscribe_switch);
        assertFalse(reloaded.isChecked());
        assertTrue(server.isRejected("ann@example.com"));
        reloaded.performClick();
        AppHarness.waitFor(() -> !server.isRejected("ann@example.com"));
    }

    @Test
    public void aPhotoIsUploadedThenDeleted() throws Exception {
        UserAvatarActivity photo = Robolectric.buildActivity(UserAvatarActivity.class).setup().visible().get();
        File image = new File(photo.getCacheDir(), "picked.png");
        // Writes a real 8 by 8 PNG into the cache directory to serve as the picked image.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AppHarness.click(photo.findViewById(R.id.upload_photo_btn));
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        // The upload button starts a picker, and the test answers that intent with RESULT_OK and
        // the file's Uri, as a picker would.
        shadowOf(photo).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The server and the session update at different times, so each is waited on separately.
        AppHarness.waitFor(() -> !server.member("ann@example.com").get("avatar").isJsonNull());
        AppHarness.waitFor(() -> User.parse(AppHarness.session().getPreference("LOGGED_IN_USER_DATA")).getAvatar() != null);

        AppHarness.click(photo.findViewById(R.id.delete_photo_btn));
        // Deleting clears the avatar on the server first, then in the stored user.
        AppHarness.waitFor(() -> server.member("ann@example.com").get("avatar").isJsonNull());
        AppHarness.waitFor(() -> User.parse(AppHarness.session().getPreference("LOGGED_IN_USER_DATA")).getAvatar() == null);
        assertNull(User.parse(AppHarness.session().getPreference("LOGGED_IN_USER_DATA")).getAvatar());
    }

    @Test
    public void withNoStoredUserTheScreenOpensEmpty() throws Exception {
        // With the stored user cleared, the email field opens empty; the test passes as long as
        // the switch click throws nothing.
        AppHarness.session().setPreference("LOGGED_IN_USER_DATA", null);
        UserInfoActivity info = openInfo();
        assertEquals("", ((EditText) info.findViewById(R.id.email)).getText().toString());
        ((Switch) info.findViewById(R.id.email_subscribe_switch)).performClick();
    }

    @Test
    public void aSwitchFromALayoutChangesSilentlyAndReportsTaps() throws Exception {
        CommitTo3Switch inflated = new CommitTo3Switch(org.robolectric.RuntimeEnvironment.getApplication(),
                (android.util.AttributeSet) null);
        // A one-element array lets the lambda record the call.
        boolean[] reported = {false};
        inflated.setOnCheckedChangeListener((button, checked) -> reported[0] = true);
        // silentlySetChecked changes the state without calling the listener, while a tap does call
        // it.
        inflated.silentlySetChecked(true);
        assertTrue(inflated.isChecked());
        assertFalse(reported[0]);
        inflated.performClick();
        assertTrue(reported[0]);
    }

    @Test
    public void anUploadCarriesItsTextFields() throws Exception {
        // The temp file stays empty, because only its entry in the file map matters here.
        File image = File.createTempFile("avatar", ".png");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("note", "first");
        HashMap<String, File> files = new HashMap<>();
        files.put("avatar", image);
        MultiPartRequest request = new MultiPartRequest(Request.Method.POST, "http://localhost/", null, null,
                fields, files, new HashMap<String, String>());
        // Fields from the constructor map and fields added later through addStringBody both end up
        // in the body.
        request.addStringBody("size", "8");
        // ISO-8859-1 maps every byte to one char, so the file part cannot break the decode and the
        // text parts can be searched as plain strings.
        String body = new String(request.getBody(), StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains("name=\"note\"") && body.contains("first"));
        assertTrue(body, body.contains("name=\"size\""));
    }
}
