package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * service to reset password
 *
 */
public class ResetPasswordService extends CommitTo3RequestService {

    /**
     * The reset path has no member id; the params carry whatever identifies the account.
     */
    private static final String SERVICE_PATH = "members/password";

    /**
     * reset password
     *
     * @param context
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest resetPassword(Context context, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sent as a POST with the given params as the body.
        return postData(context, ResetPasswordService.SERVICE_PATH, params, listener, errorListener);
    }
}
