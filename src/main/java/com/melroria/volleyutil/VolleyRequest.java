/*
 * Each call builds a StringRequest wired to the VolleyInterface callbacks and passes it to add.
 * add creates the shared queue on first use, tags the request and queues it. The tag lets callers
 * cancel related requests together with Volley's cancelAll(tag).
 */
package com.melroria.volleyutil;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melroria.app.MyApplication;

import java.util.Map;

/**
 * GET and form POST requests on the app-wide queue; each request carries the caller's tag.
 */
public class VolleyRequest {

    public static void RequestGet(Context context, String url, String tag, VolleyInterface vif) {
        add(context, tag, new StringRequest(Request.Method.GET, url, vif.loadingListener(), vif.errorListener()));
    }

    public static void RequestPost(Context context, String url, String tag, final Map<String, String> params, VolleyInterface vif) {
        add(context, tag, new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        });
    }

    private static void add(Context context, String tag, StringRequest request) {
        if (MyApplication.HttpQueues == null) {
            // The application context is used so the long-lived queue does not hold an activity.
            MyApplication.HttpQueues = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue queue = MyApplication.getHttpQueues();
        request.setTag(tag);
        queue.add(request);
    }
}
