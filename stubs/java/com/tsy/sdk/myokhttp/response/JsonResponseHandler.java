// Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: receives a
// POST's outcome; callers override the onSuccess form (object or array) that their answer takes.
package com.tsy.sdk.myokhttp.response;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonResponseHandler {
    private static final String TAG = "JsonResponseHandler";

    public void onSuccess(int statusCode, JSONObject response) {
        Log.w(TAG, "onSuccess(JSONObject) not handled: " + statusCode);
    }

    public void onSuccess(int statusCode, JSONArray response) {
        Log.w(TAG, "onSuccess(JSONArray) not handled: " + statusCode);
    }

    public abstract void onFailure(int statusCode, String error_msg);
}
