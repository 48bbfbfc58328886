/*
 * Builds requests to the service whose base URL is the mandrill_api_base_url string resource. Each
 * method appends an endpoint file name to that URL and posts the given params through the
 * inherited direct-URL helpers. Those helpers send JSON headers only, so nothing from SessionData
 * is attached.
 */
package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prirovia.committo3.R;
import com.prirovia.committo3.webservice.utils.CustomRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailService extends CommitTo3RequestService {

    public static CustomRequest getEmailPref(final Context context, final JSONObject params,
                                              Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        // POSTs params to list.json through a CustomRequest, so the listener receives a JSONArray
        // rather than a JSON object.
        final String url = context.getResources().getString(R.string.mandrill_api_base_url)
                + "list.json";
        return mandrillAppPostDataWithCustomRequest(context, url, params, responseListener, errorListener);
    }

    public static JsonObjectRequest unSubscribeEmails(final Context context, final JSONObject params,
                                                      Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // POSTs params to add.json and expects a JSON object back.
        final String url = context.getResources().getString(R.string.mandrill_api_base_url)
                + "add.json";
        return mandrillAppPostData(context, url, params, responseListener, errorListener);
    }

    public static JsonObjectRequest subscribeEmails(final Context context, final JSONObject params,
                                                      Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // POSTs params to delete.json and expects a JSON object back.
        final String url = context.getResources().getString(R.string.mandrill_api_base_url)
                + "delete.json";
        return mandrillAppPostData(context, url, params, responseListener, errorListener);
    }




}
