/*
 * Loads the logged-in member from stored session data, shows its avatar, and changes it through
 * the server. A picked image comes back through the system chooser, is copied to a cache file and
 * sent under the avatar key. Delete sends a request by member id. Both success paths share
 * MemberListener, which replaces mUser with the returned member, saves it back to the session and
 * redraws, so the screen and the stored copy stay in step.
 */
package com.prirovia.committo3.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CircleTransform;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.GroupComparator;
import com.prirovia.committo3.helpers.Utils;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.UserService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The person's photo, shown round: pick an image to upload it, or delete it.
 */
public class UserAvatarActivity extends CommitTo3AppCompatActivity {
    protected static String TAG = "UserAvatarActivity";
    /**
     * onActivityResult compares against this request code to tell the chooser's result apart from
     * any other.
     */
    private static final int PICK_IMAGE = 2000;

    private ImageView mAvatarIV;
    private LinearLayout mRootLayout;
    /**
     * Parsed from session data in onCreate and replaced by each successful server answer. While it
     * is null, upload and delete do nothing.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_avatar);

        setUpToolbar("Photo", true);

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        mAvatarIV = (ImageView) findViewById(R.id.user_avatar);
        mUser = User.parse(getSessionData().getPreference("LOGGED_IN_USER_DATA"));
        showAvatar();

        findViewById(R.id.upload_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Photo"), PICK_IMAGE);
            }
        });
        findViewById(R.id.delete_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAvatar();
            }
        });
    }

    private void showAvatar() {
        // Each level is checked because the member may have no avatar or no URL; any missing piece
        // shows the default picture.
        if (mUser != null && mUser.getAvatar() != null && mUser.getAvatar().getUrl() != null) {
            // The placeholder and error image are both the default picture, so a failed download
            // looks the same as having no photo. resize(200, 200) runs before CircleTransform, so
            // the circle is 200 pixels across.
            Picasso.with(this).load(mUser.getAvatar().getUrl())
                    .error(R.drawable.user_image)
                    .placeholder(R.drawable.user_image)
                    .resize(200, 200)
                    .transform(new CircleTransform())
                    .into(mAvatarIV);
        } else {
            mAvatarIV.setImageResource(R.drawable.user_image);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a URI uploads. A cancelled chooser returns
        // RESULT_CANCELED and does nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadAvatar(data.getData());
        }
    }

    private void uploadAvatar(Uri imageUri) {
        if (mUser == null) {
            return;
        }
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        }
        // The picked content is copied into a File because the upload call takes File values. A
        // read failure stops here, before the progress dialog opens.
        File imageFile = new File(getCacheDir(), "avatar.jpg");
        try {
            Utils.copyToFile(getContentResolver().openInputStream(imageUri), imageFile);
        } catch (IOException e) {
            showSnackbarWithWhiteBg(mRootLayout, "The photo cannot be read.");
            return;
        }
        showRandomProgressDialog();
        // The file goes under the key avatar, and the text-field map is empty.
        HashMap<String, File> files = new HashMap<>();
        files.put("avatar", imageFile);
        UserService.uploadAvatar(this, mUser.getId(), new HashMap<String, String>(), files,
                new MemberListener(), new ErrorListener());
    }

    private void deleteAvatar() {
        if (mUser == null) {
            return;
        }
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        }
        showRandomProgressDialog();
        UserService.deleteAvatar(this, mUser.getId(), new MemberListener(), new ErrorListener());
    }

    /**
     * Keeps the stored member in step with the server's answer and shows its photo.
     */
    private class MemberListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
            dismissProgressDialog();
            try {
                // The parsed member replaces mUser before it is saved, so later uploads and
                // deletes use the server's copy.
                mUser = User.parse(jsonObject.getString("member"));
                if (mUser.getGroupArrayList() != null) {
                    // Groups are sorted with GroupComparator as in sign-up, so the stored group
                    // order stays the same in both places.
                    Collections.sort(mUser.getGroupArrayList(), new GroupComparator());
                }
                getSessionData().setPreference("LOGGED_IN_USER_DATA", User.getUserData(mUser));
                showAvatar();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            CommitTo3Log.d(TAG, "Error: " + error.toString());
            dismissProgressDialog();
            // One fixed message covers both upload and delete failures; the server's error body is
            // not read.
            showSnackbarWithWhiteBg(mRootLayout, "The photo could not be changed.");
        }
    }
}
