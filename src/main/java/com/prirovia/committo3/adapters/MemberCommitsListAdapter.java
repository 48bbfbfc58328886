/*
 * Fills each row of a member list with the member's name, a round avatar and up to three commit
 * slots. getView reuses a recycled row when one is given and reads its cached child views from the
 * tag. Otherwise it inflates the row and stores a new MemberItemHolder as the tag. Each call then
 * resets every field before filling it from the User at that position, so a recycled row never
 * shows another member's data. Commits are sorted with CommitComparator, and the slot order
 * follows the sorted list.
 */
package com.prirovia.committo3.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CircleTransform;
import com.prirovia.committo3.helpers.CommitComparator;
import com.prirovia.committo3.models.Commit;
import com.prirovia.committo3.models.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberCommitsListAdapter extends ArrayAdapter<User> {

    private final Activity context;
    private final List<User> userList;


    /**
     * The list is handed to ArrayAdapter, so getItem and the row count read from it. The context
     * is kept for the layout inflater and for Picasso.
     */
    public MemberCommitsListAdapter(Activity context, List<User> listItems) {
        super(context, R.layout.list_item_member_commit, listItems);
        this.context = context;
        this.userList = listItems;

    }

    /**
     * Caches a row's child views once per inflated row, so later binds skip findViewById. It holds
     * one name view, one avatar, and a text and status image for each of the three slots.
     */
    private static class MemberItemHolder {
        TextView mMemberNameTV;
        ImageView mMemberProfilePic;
        TextView mCommit1TV;
        TextView mCommit2TV;
        TextView mCommit3TV;
        ImageView mCommit1StatusIV;
        ImageView mCommit2StatusIV;
        ImageView mCommit3StatusIV;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MemberItemHolder memberItemHolder = null;

        // A null view means there is no row to recycle, so the holder is built and attached as the
        // tag here. A non-null view must already carry such a tag, or the cast below fails.
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            memberItemHolder = new MemberItemHolder();
            view = inflater.inflate(R.layout.list_item_member_commit, parent,
                    false);
            memberItemHolder.mMemberNameTV = (TextView) view
                    .findViewById(R.id.member_name);
            memberItemHolder.mMemberProfilePic = (ImageView) view
                    .findViewById(R.id.member_profile_pic);
            memberItemHolder.mCommit1TV = (TextView) view
                    .findViewById(R.id.commit_one);
            memberItemHolder.mCommit2TV = (TextView) view
                    .findViewById(R.id.commit_two);
            memberItemHolder.mCommit3TV = (TextView) view
                    .findViewById(R.id.commit_three);
            memberItemHolder.mCommit1StatusIV = (ImageView) view
                    .findViewById(R.id.commit_one_status_image);
            memberItemHolder.mCommit2StatusIV = (ImageView) view
                    .findViewById(R.id.commit_two_status_image);
            memberItemHolder.mCommit3StatusIV = (ImageView) view
                    .findViewById(R.id.commit_three_status_image);

            view.setTag(memberItemHolder);
        } else {
            memberItemHolder = (MemberItemHolder) view.getTag();
        }

        User user = getItem(position);
        if (user.getName() != null) {
            // For the name "ann" the header reads "ANN'S COMMITS". A null name blanks the header
            // instead of leaving the text from a recycled row.
            memberItemHolder.mMemberNameTV.setText(user.getName().toUpperCase() + "'S COMMITS");
        } else {
            memberItemHolder.mMemberNameTV.setText("");
        }
        // Both the avatar and its URL must be non-null. While loading and on error the default
        // drawable is shown, and the loaded image is scaled to 200x200 and cut to a circle.
        if (user.getAvatar() != null && user.getAvatar().getUrl() != null) {
            Picasso.with(context).load(user.getAvatar().getUrl()).error(R.drawable.user_image)
                    .placeholder(R.drawable.user_image).resize(200, 200).transform(new CircleTransform())
                    .into(memberItemHolder.mMemberProfilePic);
        } else {
            // Cancelling first stops a load started for an earlier member of this recycled row
            // from landing after the default image is set.
            Picasso.with(context).cancelRequest(memberItemHolder.mMemberProfilePic);
            memberItemHolder.mMemberProfilePic.setImageResource(R.drawable.user_image);
        }
        // Every slot starts empty, so a recycled row keeps nothing of an earlier member.
        memberItemHolder.mCommit1TV.setText("");
        memberItemHolder.mCommit2TV.setText("");
        memberItemHolder.mCommit3TV.setText("");
        memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.commit_empty_circle);
        memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.commit_empty_circle);
        memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.commit_empty_circle);
        if (user.getCommitArrayList() != null) {
            ArrayList<Commit> commitArrayList = user.getCommitArrayList();
            // Sorts the User's own list in place, so the new order stays on that object.
            Collections.sort(commitArrayList, new CommitComparator());
            // Only the first three commits are drawn; any further ones are skipped.
            for (int i = 0; i < commitArrayList.size(); i++) {
                Commit commit = commitArrayList.get(i);
                if (i == 0) {
                    // A commit without an id leaves slot one as an empty circle.
                    if (commit.getId() == null) {
                        memberItemHolder.mCommit1TV.setText("");
                        memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.commit_empty_circle);
                    } else {
                        // With an id but no name the slot text stays empty.
                        if (commit.getName() != null) {
                            // A status of "true" in any case adds a star: the name "Run" with
                            // status "TRUE" shows "Run*". A null or other status shows the name
                            // alone.
                            if (commit.getUpdatedStatus() != null && commit.getUpdatedStatus().equalsIgnoreCase("true")) {
                                memberItemHolder.mCommit1TV.setText(commit.getName() + "*");
                            } else {
                                memberItemHolder.mCommit1TV.setText(commit.getName());
                            }
                        }
                        // A complete commit shows a check mark; otherwise the slot gets its own
                        // numbered circle, here commit_circle_1.
                        if (commit.isComplete()) {
                            memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.check_mark);
                        } else {
                            memberItemHolder.mCommit1StatusIV.setImageResource(R.drawable.commit_circle_1);
                        }
                    }
                } else if (i == 1) {
                    // Slot two follows the same rules as slot one, with commit_circle_2 for an
                    // open commit.
                    if (commit.getId() == null) {
                        memberItemHolder.mCommit2TV.setText("");
                        memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.commit_empty_circle);
                    } else {
                        if (commit.getName() != null) {
                            if (commit.getUpdatedStatus() != null && commit.getUpdatedStatus().equalsIgnoreCase("true")) {
                                memberItemHolder.mCommit2TV.setText(commit.getName() + "*");
                            } else {
                                memberItemHolder.mCommit2TV.setText(commit.getName());
                            }
                        }
                        if (commit.isComplete()) {
                            memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.check_mark);
                        } else {
                            memberItemHolder.mCommit2StatusIV.setImageResource(R.drawable.commit_circle_2);
                        }
                    }
                } else if (i == 2) {
                    // Slot three follows the same rules and uses commit_circle_3 for an open
                    // commit.
                    if (commit.getId() == null) {
                        memberItemHolder.mCommit3TV.setText("");
                        memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.commit_empty_circle);
                    } else {
                        if (commit.getName() != null) {
                            if (commit.getUpdatedStatus() != null && commit.getUpdatedStatus().equalsIgnoreCase("true")) {
                                memberItemHolder.mCommit3TV.setText(commit.getName() + "*");
                            } else {
                                memberItemHolder.mCommit3TV.setText(commit.getName());
                            }
                        }
                        if (commit.isComplete()) {
                            memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.check_mark);
                        } else {
                            memberItemHolder.mCommit3StatusIV.setImageResource(R.drawable.commit_circle_3);
                        }
                    }
                }
            }
        }

        return view;
    }
}
