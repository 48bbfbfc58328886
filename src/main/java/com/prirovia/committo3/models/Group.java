/*
 * Gson reads a team's JSON into these fields through parse; with no setters, parse is how they get
 * values.
 */
package com.prirovia.committo3.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A team: its owner, whether members may share on Facebook, and its members.
 */
public class Group {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    /**
     * Boxed, so a missing owner_id is null.
     */
    @SerializedName("owner_id")
    private Integer ownerId;
    @SerializedName("can_share")
    private boolean canShare;
    /**
     * The getter returns this list itself, so a caller's changes show in the group; null when the
     * JSON has no members key.
     */
    @SerializedName("members")
    private ArrayList<Member> memberArrayList;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public ArrayList<Member> getMemberArrayList() {
        return memberArrayList;
    }

    public static Group parse(String groupData) {
        Gson gson = new Gson();
        return gson.fromJson(groupData, Group.class);
    }
}
