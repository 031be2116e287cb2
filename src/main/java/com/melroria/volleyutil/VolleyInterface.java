/*
 * Adapts Volley's two listener interfaces to the abstract onMySuccess and onMyError, so a subclass
 * implements only those two. loadingListener and errorListener each wrap this object, and
 * VolleyRequest asks for them when it builds a request.
 */
package com.melroria.volleyutil;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callbacks of one Volley request: the answer text or the error.
 */
public abstract class VolleyInterface {
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;
    protected Context context;

    public VolleyInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.context = context;
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyError(VolleyError error);

    /**
     * Returns a new wrapper on each call; it is package-private so VolleyRequest can reach it.
     */
    Response.Listener<String> loadingListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onMySuccess(response);
            }
        };
    }

    Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
            }
        };
    }
}
