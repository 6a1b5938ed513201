// Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: sends the
// params as a form POST through OkHttp and hands the JSON answer to the handler on the main thread.
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PostBuilder {
    private final OkHttpClient client;
    private String url;
    private Map<String, String> params;
    private Object tag;

    public PostBuilder(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void enqueue(final JsonResponseHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A field without a value is left out of the form.
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                try {
                    text = response.body().string().trim();
                } catch (IOException e) {
                    fail(handler, code, e.toString());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail(handler, code, "HTTP " + code);
                    return;
                }
                final Object json;
                try {
                    json = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
                } catch (JSONException e) {
                    fail(handler, code, "not JSON: " + text);
                    return;
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (json instanceof JSONArray) handler.onSuccess(code, (JSONArray) json);
                        else handler.onSuccess(code, (JSONObject) json);
                    }
                });
            }
        });
    }

    private static void fail(final JsonResponseHandler handler, final int code, final String message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, message);
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
