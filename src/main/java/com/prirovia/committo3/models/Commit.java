/*
 * Gson maps commit JSON onto these fields by their serialized names, and the two static methods
 * convert in each direction with a new Gson per call.
 */
package com.prirovia.committo3.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One of a member's three commits for a day in a team; an empty slot has no id.
 */
public class Commit {

    /**
     * Boxed so a missing id stays null, which marks the empty slot; the int ids default to 0
     * instead.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    /**
     * Expected in the yyyy-MM-dd form that Utils.getCommitIdFromCal produces.
     */
    @SerializedName("commit_date")
    private String commitDate;
    @SerializedName("member_id")
    private int memberId;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("complete")
    private boolean complete;
    @SerializedName("updated_status")
    private String updatedStatus;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(String commitDate) {
        this.commitDate = commitDate;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getUpdatedStatus() {
        return updatedStatus;
    }

    public void setUpdatedStatus(String updatedStatus) {
        this.updatedStatus = updatedStatus;
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException; a null string gives null.
     */
    public static Commit parse(String commitData) {
        Gson gson = new Gson();
        return gson.fromJson(commitData, Commit.class);
    }

    /**
     * A default Gson leaves null fields out, so an empty slot's JSON has no id key.
     */
    public static String getCommitData(Commit commit) {
        Gson gson = new Gson();
        return gson.toJson(commit);
    }
}
