/*
 * Builds the member- and group-scoped commit URLs and hands them to the shared request helpers it
 * inherits. Those helpers prefix the API base URL, attach headers and queue the request, and each
 * method here returns the request that was started.
 */
package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class CommitService extends CommitTo3RequestService {

    private static final String SERVICE_PATH = "members/";

    public static JsonObjectRequest createCommit(final Context context, final int memberId, final int groupId,
                                                 final String commitUUID, final JSONObject params, Response.Listener<JSONObject> responseListener,
                                                 Response.ErrorListener errorListener) {
        // For memberId 5 and groupId 7 this gives "members/5/groups/7/commits/". updateObject then
        // appends commitUUID and a slash and sends the params with PUT.
        final String url = SERVICE_PATH
                + memberId
                + "/groups/"
                + groupId
                + "/commits/";
        return updateObject(context, url, commitUUID, params, responseListener, errorListener);
    }

    public static JsonObjectRequest getCommitsForDay(final Context context, final int memberId,
                                                     final int groupId, final String dateRequested,
                                                     Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // dateRequested is passed through unchanged, so memberId 5 and groupId 7 give
        // "members/5/groups/7/commits/<dateRequested>/all", fetched with GET.
        final String commitsForGroupUrl = SERVICE_PATH
                + memberId
                + "/groups/"
                + groupId
                + "/commits/"
                + dateRequested + "/all";
        return getObject(context, commitsForGroupUrl, responseListener, errorListener);
    }

}
