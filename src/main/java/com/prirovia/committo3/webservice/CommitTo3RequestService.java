/*
 * Builds Volley requests for the app's REST API and for a separate mail-list service, attaches
 * headers, and queues each one through VolleySingleton. Every builder follows the same path: it
 * joins the base URL from resources with a service path, creates the request with an anonymous
 * getHeaders override, logs it, passes it to start and returns it to the caller. start queues a
 * request only when ConnectionCheck reports the device online, and gives it a three-minute timeout
 * with no retries. API requests carry Basic credentials built from the email and password stored
 * in SessionData once the user is logged in; the mail-list requests carry only JSON headers.
 */
package com.prirovia.committo3.webservice;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.SessionData;
import com.prirovia.committo3.webservice.utils.ConnectionCheck;
import com.prirovia.committo3.webservice.utils.CustomRequest;
import com.prirovia.committo3.webservice.utils.MultiPartRequest;
import com.prirovia.committo3.webservice.utils.VolleySingleton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommitTo3RequestService {

    /**
     * One minute in milliseconds: 1000 * 60 = 60000.
     */
    public static final int TIMEOUT = 1000 * 60;// each request have a maximum time to be executed
    /**
     * Three minutes in milliseconds: 1000 * 60 * 3 = 180000. start applies this to every request
     * it queues, not just multipart ones.
     */
    public static final int UPLOAD_TIMEOUT = 1000 * 60 * 3;// maximum time to be executed in case of a multipart request
    /**
     * Passed to DefaultRetryPolicy as the maximum retry count, so a failed or timed-out request is
     * not resent.
     */
    public static final int UPLOAD_RETRY = 0;// number of connect tries


    /**
     * Appends params as key=value pairs to url, starting with ? or, if url already has a query,
     * with &. Each pair is followed by &, so url "a" with {k=v} gives "a?k=v&", and an empty map
     * gives "a?". Pair order follows HashMap iteration, not insertion order.
     */
    public static String addMapToUrl(String url, HashMap<String, String> params) {
        StringBuilder encodedParams = new StringBuilder(url);
        if (!url.contains("?")) {
            encodedParams.append("?");// If there is no ? sign so it's the first param
        } else {
            encodedParams.append('&'); // the url already has params, so separate with &
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {// add each param in the url in a formated way
            encodedParams.append(entry.getKey());
            encodedParams.append('=');
            encodedParams.append(entry.getValue());
            encodedParams.append('&');
        }
        return encodedParams.toString();
    }

    /**
     * Reads the API base URL from the committo3_api_base_url string resource. Service paths are
     * appended to it by plain concatenation, so the slash between the two must come from one side
     * or the other.
     */
    public static String getBaseUrl(Context context) {
       return context.getResources().getString(R.string.committo3_api_base_url);
    }

    public static boolean checkForConnection(Context context) {
        return ConnectionCheck.checkOnline(context);
    }

    /**
     * Queues the request only when ConnectionCheck.checkOnline is true. When offline the request
     * is dropped with no error, neither listener fires from this call, and callers still get the
     * request object back.
     */
    public static void start(Context context, Request urlRequest) {
        if (CommitTo3RequestService.checkForConnection(context)) {
            // Replaces the request's retry policy before queueing: UPLOAD_TIMEOUT as the timeout,
            // UPLOAD_RETRY retries and a backoff multiplier of 0.
            urlRequest.setRetryPolicy(new DefaultRetryPolicy(UPLOAD_TIMEOUT,
                    UPLOAD_RETRY,
                    0.0F));

            VolleySingleton.getInstance().addToRequestQueue(urlRequest);
        }
    }

    private static String getApiToken(Context context) {
        return SessionData.getInstance(context).getPreference("AUTH_TOKEN");
    }

    /**
     * Fills the caller's map in place and returns that same map. It adds JSON Content-Type and
     * Accept headers and, when SessionData shows a logged-in user with both a stored email and a
     * stored password, a Basic Authorization header. If any of those three checks fails, the
     * request goes out without Authorization.
     */
    public static Map<String, String> getDefaultHeaderMap(Context ctx, Map<String, String> headerMap) {
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept", "application/json");
        SessionData sessionData = SessionData.getInstance(ctx);
        if (sessionData.getBooleanPreference("IS_USER_LOGGED_IN")
                && sessionData.getPreference("LOGGED_IN_EMAIL") != null
                && sessionData.getPreference("LOGGED_IN_PASSWORD") != null) {
            // Credentials are joined as email:password and Base64-encoded with NO_WRAP so the
            // header value has no line breaks. For example, "user:pw" becomes "dXNlcjpwdw==",
            // which is sent as "Basic dXNlcjpwdw==".
            final String emailPasswordString = sessionData.getPreference("LOGGED_IN_EMAIL")
                    + ":" + sessionData.getPreference("LOGGED_IN_PASSWORD");
            String base64EncodedCredentials =
                    Base64.encodeToString(emailPasswordString.getBytes(), Base64.NO_WRAP);
            headerMap.put("Authorization", "Basic " + base64EncodedCredentials);
        }

        return headerMap;
    }

    /**
     * Adds only the Basic Authorization header, under the same logged-in checks as
     * getDefaultHeaderMap, and leaves out the JSON Content-Type and Accept headers. It is used for
     * multipart uploads.
     */
    public static Map<String, String> getMultiPartAuthHeader(Context ctx, Map<String, String> headerMap) {
        SessionData sessionData = SessionData.getInstance(ctx);
        if (sessionData.getBooleanPreference("IS_USER_LOGGED_IN")
                && sessionData.getPreference("LOGGED_IN_EMAIL") != null
                && sessionData.getPreference("LOGGED_IN_PASSWORD") != null) {
            final String emailPasswordString = sessionData.getPreference("LOGGED_IN_EMAIL")
                    + ":" + sessionData.getPreference("LOGGED_IN_PASSWORD");
            String base64EncodedCredentials =
                    Base64.encodeToString(emailPasswordString.getBytes(), Base64.NO_WRAP);
            headerMap.put("Authorization", "Basic " + base64EncodedCredentials);
        }

        return headerMap;
    }


    /**
     * Adds JSON Content-Type and Accept headers only, with no credentials. It is used for requests
     * sent to a direct URL outside the API base.
     */
    private static Map<String, String> getJsonHeaderMap(Map<String, String> headerMap) {
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept", "application/json");
        return headerMap;
    }

    /**
     * Sends a GET to the base URL plus servicePath with no body and expects a JSON array response.
     */
    public static JsonArrayRequest getList(final Context context, final String servicePath,
                                           final Response.Listener<JSONArray> responseListener,
                                           final Response.ErrorListener errorListener) {

        String urlBase = getBaseUrl(context) + servicePath;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, urlBase, null,
                responseListener, errorListener) {
            // Volley calls getHeaders when it sends the request, so the headers, credentials
            // included, reflect the session at send time. A fresh map is built on each call.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                return getDefaultHeaderMap(context, headerMap);
            }
        };

        // Logs the request's toString under the Request tag. CommitTo3Log prints only when
        // CommitTo3App.DEBUG is set.
        CommitTo3Log.d("Request", "" + jsonArrayRequest);
        start(context, jsonArrayRequest);
        return jsonArrayRequest;
    }

    /**
     * POSTs jsonPost to the base URL plus servicePath and expects a JSON object back.
     */
    public static JsonObjectRequest postData(final Context context, final String servicePath,
                                             final JSONObject jsonPost, final Response.Listener<JSONObject> responseListener,
                                             final Response.ErrorListener errorListener) {

        String urlBase = getBaseUrl(context) + servicePath;

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST,
                        urlBase,
                        jsonPost,
                        responseListener,
                        errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headerMap = new HashMap<>();
                        return getDefaultHeaderMap(context, headerMap);
                    }
                };

        CommitTo3Log.d("Request", "" + jsonObjectRequest);
        start(context, jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Same as postData but with DELETE; jsonPost is still passed as the request body.
     */
    public static JsonObjectRequest deleteData(final Context context, final String servicePath,
                                               final JSONObject jsonPost, final Response.Listener<JSONObject> responseListener,
                                               final Response.ErrorListener errorListener) {

        String urlBase = getBaseUrl(context) + servicePath;

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.DELETE,
                        urlBase,
                        jsonPost,
                        responseListener,
                        errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headerMap = new HashMap<>();
                        return getDefaultHeaderMap(context, headerMap);
                    }
                };

        CommitTo3Log.d("Request", "" + jsonObjectRequest);
        start(context, jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Sends a GET to base URL + servicePath + objectId + "/". For example, path "groups/" and id
     * 12 give "<base>groups/12/".
     */
    public static JsonObjectRequest getObject(final Context context, final String servicePath, final int objectId,
                                              final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener) {
        String urlBase = getBaseUrl(context) + servicePath + objectId + "/";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlBase, null, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                return getDefaultHeaderMap(context, headerMap);
            }
        };

        CommitTo3Log.d("Request", "" + jsonObjectRequest);
        start(context, jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * Sends a GET to the base URL plus servicePath exactly as given, with no id or slash added,
     * for paths that already name the resource.
     */
    public static JsonObjectRequest getObject(final Context context, final String servicePath, final Response.Listener<JSONObject> responseListener,
                                              final Response.ErrorListener errorListener) {
        String urlBase = getBaseUrl(context) + servicePath;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlBase, null, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                return getDefaultHeaderMap(context, headerMap);
            }
        };

        CommitTo3Log.d("Request", "" + jsonObjectRequest);
        start(context, jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * PUTs jsonObj to base URL + servicePath + objectId + "/", with the id given as an int.
     */
    public static JsonObjectRequest updateObject(final Context context, final String servicePath, final int objectId, final JSONObject jsonObj,
                                                 final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener) {

        String urlBase = getBaseUrl(context) + servicePath + objectId + "/";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, urlBase, jsonObj, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                return getDefaultHeaderMap(context, headerMap);
            }
        };

        CommitTo3Log.d("Request", "" + jsonObjectRequest);
        start(context, jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * String-id overload of the PUT above, used where the object is named by text such as a UUID.
     * The id is concatenated unchanged, so a null id becomes the text null in the URL.
     */
    public static JsonObjectRequest updateObject(final Context context, final String servicePath, final String objectId, final JSONObject jsonObj,
                                                 final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener) {

        String urlBase = getBaseUrl(context) + servicePath + objectId + "/";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, urlBase, jsonObj, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                return getDefaultHeaderMap(context, headerMap);
            }
        };

        CommitTo3Log.d("Request", "" + jsonObjectRequest);
        start(context, jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * Builds a multipart POST from string and file parts. Unlike the JSON builders, headers are
     * computed once here when the request is built, not when Volley sends it, so a later login or
     * logout doesn't change them.
     */
    public static MultiPartRequest postDataWithMultiPart(Context context, String servicePath, HashMap<String, String> stringParams,
                                                         HashMap<String, File> fileParams, Response.Listener<JSONObject> responseListener,
                                                         Response.ErrorListener errorListener) {

        String urlBase = getBaseUrl(context) + servicePath;

        Map<String, String> headerMap = new HashMap<>();
        headerMap = getMultiPartAuthHeader(context, headerMap);

        MultiPartRequest request = new MultiPartRequest(Request.Method.POST,
                urlBase,
                errorListener,
                responseListener,
                stringParams,
                fileParams,
                headerMap);
        CommitTo3Log.d("request", "" + request);
        start(context, request);
        return request;
    }


    // ==============MANDRILL POST REQUEST============================

    public static JsonObjectRequest mandrillAppPostData(final Context context, final String directUrl,
                                                        final JSONObject jsonPost, final Response.Listener<JSONObject> responseListener,
                                                        final Response.ErrorListener errorListener) {


        // Posts to directUrl exactly as given, without the API base URL, with JSON headers but no
        // Authorization.
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST,
                        directUrl,
                        jsonPost,
                        responseListener,
                        errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headerMap = new HashMap<>();
                        return getJsonHeaderMap(headerMap);
                    }
                };


        CommitTo3Log.d("Request", "" + jsonObjectRequest);
        start(context, jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * Same direct-URL POST as mandrillAppPostData, but built as a CustomRequest whose listener
     * receives a JSONArray.
     */
    public static CustomRequest mandrillAppPostDataWithCustomRequest(final Context context, final String directUrl,
                                                                     final JSONObject jsonPost, final Response.Listener<JSONArray> responseListener,
                                                                     final Response.ErrorListener errorListener) {


        CustomRequest jsonArrayRequest =
                new CustomRequest(Request.Method.POST,
                        directUrl,
                        jsonPost,
                        responseListener,
                        errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headerMap = new HashMap<>();
                        return getJsonHeaderMap(headerMap);
                    }
                };


        CommitTo3Log.d("Request", "" + jsonArrayRequest);
        start(context, jsonArrayRequest);
        return jsonArrayRequest;
    }

}
