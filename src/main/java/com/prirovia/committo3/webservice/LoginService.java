/*
 * Builds the sign-in request. login passes a fixed relative path and the caller's JSON params to
 * the inherited postData helper, and returns the request that helper creates.
 */
package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Service for login
 *
 */
public class LoginService extends CommitTo3RequestService {

    /**
     * Every login uses this same path; no member ID is added to it.
     */
    private static final String SERVICE_PATH = "members/sign_in";

    /**
     * login
     *
     * @param context
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest login(Context context, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return postData(context, LoginService.SERVICE_PATH, params, listener, errorListener);
    }
}
