/*
 * Builds one Volley queue on the first getInstance call and adds every request to it; the
 * synchronized getInstance keeps two threads from building two queues.
 */
package com.prirovia.committo3.webservice.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prirovia.committo3.CommitTo3App;

/**
 * The app's one Volley request queue, built on the application context.
 */
public class VolleySingleton {

    /**
     * Tests reset this to null through reflection to get a new queue.
     */
    private static VolleySingleton sInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(CommitTo3App.getAppContext());
    }

    public static synchronized VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
