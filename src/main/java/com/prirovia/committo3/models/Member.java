package com.prirovia.committo3.models;

import com.google.gson.annotations.SerializedName;

/**
 * A team member as listed in a group's members.
 */
public class Member {

    /**
     * A primitive, so a member without an "id" key reads as 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
