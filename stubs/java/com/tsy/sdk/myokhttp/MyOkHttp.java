// Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: the entry
// point that hands out form POST builders over one OkHttpClient.
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.PostBuilder;

import okhttp3.OkHttpClient;

public class MyOkHttp {
    private final OkHttpClient client;

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder post() {
        return new PostBuilder(client);
    }
}
