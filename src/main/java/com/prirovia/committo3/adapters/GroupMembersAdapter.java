/*
 * Lists group members by name, reusing rows through a holder stored as the view tag, and lets
 * callers append members to the list backing the adapter.
 */
package com.prirovia.committo3.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirovia.committo3.R;
import com.prirovia.committo3.models.Member;

import java.util.List;

public class GroupMembersAdapter extends ArrayAdapter<Member> {

    private final Activity context;
    private final List<Member> memberList;

    public GroupMembersAdapter(Activity context, List<Member> listItems) {
        // The layout passed to super is only used by ArrayAdapter's own getView, which is
        // overridden here; rows come from list_item_group_members.
        super(context, R.layout.list_item_member_commit, listItems);
        this.context = context;
        memberList = listItems;
    }

    /**
     * Holder class, to reduce the findViewById calls and make them more efficient.
     */
    private static class MemberItemHolder {
        TextView mMemberNameTV;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        MemberItemHolder memberItemHolder;
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            memberItemHolder = new MemberItemHolder();

            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row.
            view = inflater.inflate(R.layout.list_item_group_members, parent, false);

            memberItemHolder.mMemberNameTV = (TextView) view.findViewById(R.id.group_member_name);

            view.setTag(memberItemHolder);

        } else {
            memberItemHolder = (MemberItemHolder) view.getTag();
        }

        // A member without a name shows an empty row.
        Member member = this.getItem(position);

        if ( member.getName() != null ) {
            memberItemHolder.mMemberNameTV.setText(member.getName());
        } else {
            // Clearing the text stops a recycled row from keeping the previous member's name.
            memberItemHolder.mMemberNameTV.setText("");
        }

        return view;
    }

    /**
     * Appends to the same list handed to the superclass, so getItem sees the new member;
     * notifyDataSetChanged then redraws the list.
     */
    public void addLists(Member member ) {
        memberList.add(member);

        notifyDataSetChanged();
    }


}
