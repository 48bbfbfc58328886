package com.prirovia.committo3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirovia.committo3.database.DBHelper;
import com.prirovia.committo3.helpers.SessionData;
import com.prirovia.committo3.stubserver.StubServer;
import com.prirovia.committo3.webservice.utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the server stand-in on the port the app's setting names, a fresh app
 * state for each test, waiting for the server's answers, and reading the screen.
 */
public final class AppHarness {

    /**
     * Only static helpers; not instantiable.
     */
    private AppHarness() {
    }

    /** Starts (or empties) the server stand-in and forgets the singletons of the previous test. */
    public static StubServer server() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Normal permissions are granted at install time on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Static fields outlive a test, so a queue or database helper built on the previous test's
        // application would otherwise be reused.
        resetStatic(VolleySingleton.class, "sInstance");
        resetStatic(DBHelper.class, "dbaseHelper");
        // A snackbar of the previous test would otherwise hold the queue.
        resetStatic(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager");
        // The Facebook SDK's background calls to its own servers are not run in tests.
        FacebookSdk.setExecutor(command -> { });
        int port = Uri.parse(context.getString(R.string.committo3_api_base_url)).getPort();
        return StubServer.start(port, context.getString(R.string.mandrill_email_key));
    }

    /**
     * Only works for static fields, because null is passed as the instance.
     */
    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper (and its clock, so that layout passes happen) until the condition
     * holds, for ten seconds at the most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 10000 ms is the ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 10 ms, so delayed messages run. The sleep below lets
            // background network threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails the test instead of letting it hang.
        throw new AssertionError("timed out waiting");
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no progress dialog shows, that is until the screen has its server's answer. */
    public static void waitForAnswer() throws InterruptedException {
        // Also holds when no dialog has been shown at all.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts of the visible TextViews in the window, one list entry each. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // A hidden view's children are skipped too, even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Entries follow the view tree depth first, parent before children, which is the
                // row order the drawer assertions rely on.
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match only; the first match in tree order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row of a list as a person would. */
    public static void clickRow(android.widget.ListView list, int position) {
        // getView with a null convertView builds a fresh row. The position also serves as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the newest alert dialog. */
    public static void confirm() {
        // Throws NullPointerException when no alert dialog has been shown.
        click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    public static SessionData session() {
        // A new SessionData each time, over the same preferences file.
        return SessionData.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a logged-in member the way LoginActivity does. */
    public static void logIn(JsonObject member, String password, boolean subscribed) {
        // With the walkthrough flag set, OnBoardActivity goes straight to Home, as
        // OnBoardActivityTest shows.
        session().setPreference("IS_WALK_THROUGH_DONE", true);
        session().setPreference("IS_USER_LOGGED_IN", true);
        session().setPreference("IS_SUBSCRIBED", subscribed);
        session().setPreference("LOGGED_IN_USER_DATA", member.toString());
        // The member JSON must have an "email" key, or this throws.
        session().setPreference("LOGGED_IN_EMAIL", member.get("email").getAsString());
        session().setPreference("LOGGED_IN_PASSWORD", password);
    }

    /** A call to the server stand-in as the given member (no auth when email is null). */
    public static JsonObject api(String method, String path, String body, String email, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        URL url = new URL(context.getString(R.string.committo3_api_base_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (email != null) {
            // Basic auth is the Base64 of "email:password"; for example "a:b" encodes to "YTpi".
            String credentials = Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8));
            connection.setRequestProperty("Authorization", "Basic " + credentials);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // getInputStream() throws for error statuses, so their body is read from the error stream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        if (status >= 400) {
            // The message carries the status and the server's body, for example "422 {...}".
            throw new AssertionError(status + " " + bytes);
        }
        // The answer must be a JSON object at top level.
        return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs a member up on the server and returns it. */
    public static JsonObject signUp(String name, String email, String password) throws Exception {
        // The values go into the JSON unescaped, so they must not contain quotes or backslashes.
        // Returns the reply's "member" object.
        return api("POST", "members.json", "{\"member\":{\"name\":\"" + name + "\",\"email\":\"" + email
                + "\",\"password\":\"" + password + "\"}}", null, null).getAsJsonObject("member");
    }
}
