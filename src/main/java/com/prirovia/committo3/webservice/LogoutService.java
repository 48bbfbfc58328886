/*
 * Builds the sign-out request. logout passes a fixed relative path and null params to the
 * inherited deleteData helper, and returns the request it creates.
 */
package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Service for logout
 *
 */
public class LogoutService extends CommitTo3RequestService {

    private static final String SERVICE_PATH = "members/sign_out";

    /**
     * logout
     *
     * @param context
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest logout(Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // Params are null, so only the path and the two listeners reach the helper.
        return deleteData(context, LogoutService.SERVICE_PATH, null, listener, errorListener);
    }
}
