package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Service for team related API methods
 *
 */
public class GroupService extends CommitTo3RequestService {

    /**
     * Team routes hang under a member, so every path in this class starts with "members/" followed
     * by the member id.
     */
    private static final String SERVICE_PATH = "members/";

    /**
     * get teams
     *
     * @param context
     * @param member_id
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest getTeams(Context context, int member_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The list and create routes share the same path; only the HTTP method differs.
        String extra_url = GroupService.SERVICE_PATH + member_id + "/groups";

        return getObject(context, extra_url, listener, errorListener);
    }

    /**
     * create team
     *
     * @param context
     * @param member_id
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest createTeam(Context context, int member_id, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String extra_url = GroupService.SERVICE_PATH + member_id + "/groups";
        // Same path as getTeams, so it is the POST that makes this a create rather than a fetch.
        return postData(context, extra_url, params, listener, errorListener);
    }

    /**
     * delete team
     *
     * @param context
     * @param group_id
     * @param member_id
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest deleteTeam(Context context, int member_id, int group_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Delete and leave build the identical path and method, so the two calls send the same
        // request.
        String extra_url = GroupService.SERVICE_PATH + member_id + "/groups/" + group_id;
        // No body is sent with the delete.
        return deleteData(context, extra_url, null, listener, errorListener);
    }

    /**
     * get team progress
     *
     * @param context
     * @param member_id
     * @param group_id
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest getGroupProgress(Context context, int member_id, int group_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // For member 2 and group 5 this gives "members/2/groups/5/team_progress.json".
        String extra_url = GroupService.SERVICE_PATH + member_id + "/groups/" + group_id + "/team_progress.json";

        return getObject(context, extra_url, listener, errorListener);
    }

    /**
     * leave team
     * @param context
     * @param member_id
     * @param group_id
     * @param listener
     * @param error_listener
     * @return
     */
    public static JsonObjectRequest leaveTeam(Context context, int member_id, int group_id,
                                              Response.Listener<JSONObject> listener,
                                              Response.ErrorListener error_listener) {
        // Same path and method as deleteTeam.
        String extra_url = GroupService.SERVICE_PATH + member_id + "/groups/" + group_id;
        return deleteData(context, extra_url, null, listener, error_listener);
    }

    /**
     * update group
     *
     * @param context
     * @param group_id
     * @param member_id
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest updateTeam(Context context, int member_id, int group_id, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The path ends with a slash and leaves out the group id, which is passed to updateObject
        // separately.
        String extra_url = GroupService.SERVICE_PATH + member_id + "/groups/";
        return updateObject(context, extra_url, group_id, params, listener, errorListener);
    }
}
