/*
 * Renders one grid cell per user: a profile picture loaded with Picasso and three status icons for
 * the user's first three commits. Cells are reused through a holder in the view tag, so getView
 * resets every image on each call before applying the current user's data.
 */
package com.prirovia.committo3.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CircleTransform;
import com.prirovia.committo3.models.Commit;
import com.prirovia.committo3.models.User;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MemberCommitsGridAdapter extends ArrayAdapter<User> {

    private final Activity context;
    private final List<User> userList;

    public MemberCommitsGridAdapter(Activity context, List<User> listItems) {
        // The layout given to super matters only to ArrayAdapter's own getView; this class
        // inflates grid_item_member_commit itself.
        super(context, R.layout.grid_item_member_commit, listItems);
        this.context = context;
        userList = listItems;
    }

    /**
     * Holder class, to reduce the findViewById calls and make them more efficient.
     */
    private static class MemberItemHolder {
        ImageView mCommit1StatusIV;
        ImageView mCommit2StatusIV;
        ImageView mCommit3StatusIV;
        ImageView mMemberProfilePic;
    }

    /**
     * Creates the holder once per inflated cell; recycled cells get theirs back from the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberItemHolder memberItemHolder;
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            memberItemHolder = new MemberItemHolder();

            view = inflater.inflate(R.layout.grid_item_member_commit, parent, false);

            memberItemHolder.mMemberProfilePic = (ImageView)view.findViewById(R.id.member_profile_pic);
            memberItemHolder.mCommit1StatusIV = (ImageView) view.findViewById(R.id.commit_one_status_image);
            memberItemHolder.mCommit2StatusIV = (ImageView) view.findViewById(R.id.commit_two_status_image);
            memberItemHolder.mCommit3StatusIV = (ImageView) view.findViewById(R.id.commit_three_status_image);

            view.setTag(memberItemHolder);

        } else {
            memberItemHolder = (MemberItemHolder) view.getTag();
        }

        User user = this.getItem(position);

        // Loads the avatar only when both the avatar and its URL are present; otherwise the
        // default image is shown.
        if ( user.getAvatar() != null && user.getAvatar().getUrl() != null ) {

            String url = user.getAvatar().getUrl();

            // The default image shows while loading and on failure; the picture is resized to 200
            // by 200 pixels and then passed through CircleTransform.
            Picasso.with(context).load(url)
                    .error(R.drawable.user_image)
                    .placeholder(R.drawable.user_image)
                    .resize(200,200)
                    .transform(new CircleTransform())
                    .into(memberItemHolder.mMemberProfilePic);

        } else {
            // Cancelling first stops a load started for the cell's previous user from later
            // replacing the default image.
            Picasso.with(context).cancelRequest(memberItemHolder.mMemberProfilePic);
            memberItemHolder.mMemberProfilePic.setImageResource(R.drawable.user_image);
        }

        // Only the first three commits are drawn; with fewer than three or a null list the
        // remaining slots show as empty.
        memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.commit_empty_circle);
        memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.commit_empty_circle);
        memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.commit_empty_circle);
        if ( user.getCommitArrayList() != null ) {

            // The loop walks the whole list, but only indices 0 to 2 change an icon.
            for ( int i = 0; i < user.getCommitArrayList().size(); i++ ) {

                Commit commit = user.getCommitArrayList().get(i);

                // Each slot picks its icon the same way: no id gives the empty circle, a complete
                // commit gives the check mark, and otherwise the slot's numbered circle is used;
                // for example, commits [complete, no id, incomplete] show check, empty, circle 3.
                if ( i == 0 ) {
                    // The id is tested before isComplete, so a commit without an id stays empty
                    // even if it is marked complete.
                    if ( commit.getId() == null ) {
                        memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.commit_empty_circle);
                    } else if ( commit.isComplete() ) {
                        memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.check_mark);
                    } else {
                        memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.commit_circle_1);
                    }
                } else if ( i == 1 ) {
                    if ( commit.getId() == null ) {
                        memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.commit_empty_circle);
                    } else if ( commit.isComplete() ) {
                        memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.check_mark);
                    } else {
                        memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.commit_circle_2);
                    }
                } else if ( i == 2 ) {
                    // Third and last slot; commits past this index are ignored.
                    if ( commit.getId() == null ) {
                        memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.commit_empty_circle);
                    } else if ( commit.isComplete() ) {
                        memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.check_mark);
                    } else {
                        memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.commit_circle_3);
                    }
                }

            }

        }

        // The returned cell keeps its holder tag, ready for reuse on a later call.
        return view;
    }


}
