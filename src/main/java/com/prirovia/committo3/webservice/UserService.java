package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prirovia.committo3.webservice.utils.MultiPartRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Service for user-related API calls
 *
 */
public class UserService extends CommitTo3RequestService {
    /**
     * User routes start with "members/"; getUser and updateUser pass the id separately rather than
     * building it into this path.
     */
    private static final String SERVICE_PATH = "members/";

    /**
     * get user data
     *
     * @param context
     * @param ID
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest getUser(Context context, int ID, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The id is passed to getObject separately and not concatenated into the path.
        return getObject(context, UserService.SERVICE_PATH, ID, listener, errorListener);
    }

    /**
     * update user
     *
     * @param context
     * @param ID
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest updateUser(Context context, int ID, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return updateObject(context, UserService.SERVICE_PATH, ID, params, listener, errorListener);
    }

    /**
     * delete user's avatar
     *
     * @param context
     * @param ID
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest deleteAvatar(Context context, int ID, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Here the path is spelled out in full instead of using SERVICE_PATH; for id 4 it gives
        // "members/4/delete_avatar.json".
        String extra_url = "members/" + ID + "/delete_avatar.json";
        return deleteData(context, extra_url, null, listener, errorListener);
    }

    /**
     * upload user avatar
     *
     * @param context
     * @param ID
     * @param params
     * @param filekeyvalue
     * @param listener
     * @param errorListener
     * @return
     */
    public static MultiPartRequest uploadAvatar(Context context, int ID, HashMap<String, String> params, HashMap<String, File> filekeyvalue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String extra_url = "members/" + ID + "/avatar";
        // A multipart POST built from the string params and the files in filekeyvalue, each file
        // sent under its map key.
        return postDataWithMultiPart(context, extra_url, params, filekeyvalue, listener, errorListener);
    }
}
