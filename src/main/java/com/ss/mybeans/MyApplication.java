/*
 * Keeps a static handle on the running Application and, in onCreate, builds one MyOkHttp over a
 * new OkHttpClient; getInstance returns null and getMyOkHttp is unset until onCreate has run.
 */
package com.ss.mybeans;

import android.app.Application;

import com.tsy.sdk.myokhttp.MyOkHttp;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    private static MyApplication instance;
    private MyOkHttp mMyOkHttp;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mMyOkHttp = new MyOkHttp(new OkHttpClient());
    }

    /**
     * The running application, set in onCreate.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The one MyOkHttp that every request goes through.
     */
    public MyOkHttp getMyOkHttp() {
        return mMyOkHttp;
    }
}
