package com.prirovia.committo3.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class GroupMemberService extends CommitTo3RequestService {
    private static final String SERVICE_PATH = "members/";

    /**
     * add member to group
     *
     * @param context
     * @param member_id
     * @param group_id
     * @param params
     * @param listener
     * @param errorListener
     * @return
     */
    public static JsonObjectRequest addGroupMember(Context context, int member_id, int group_id, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Builds a path such as "members/7/groups/3/join.json" for member 7 joining group 3; the
        // ".json" suffix is part of the path here, unlike most other group routes.
        String extra_url = GroupMemberService.SERVICE_PATH + member_id + "/groups/" + group_id + "/join.json";
        // The join is sent as a POST with the given params as the body.
        return postData(context, extra_url, params, listener, errorListener);
    }

}
