package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * signup-related service
 *
 */
public class RegistrationService extends CommitTo3RequestService {

    /**
     * Sign-up POSTs to the collection path "members.json" rather than to a member route.
     */
    private static final String SERVICE_PATH = "members.json";

    /**
     * Register a new user
     *
     * @param context
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest signUp(Context context, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return postData(context, RegistrationService.SERVICE_PATH, params, listener, errorListener);
    }
}
