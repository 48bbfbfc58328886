/*
 * Gson fills url from the avatar JSON's url key; there is no setter.
 */
package com.prirovia.committo3.models;

import com.google.gson.annotations.SerializedName;

public class Avatar {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
