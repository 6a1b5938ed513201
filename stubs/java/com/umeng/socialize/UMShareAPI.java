// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), a sign-in service that is not
// rebuilt here: it signs nobody in by itself. getPlatformInfo answers onCancel, unless a test has
// first given it that platform's user info with setPlatformInfoForTest; then it answers onComplete
// with that map. Answers come on the main looper, after the call returns.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> PLATFORM_INFO = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the user info the platform then returns; null takes it back. */
    public static void setPlatformInfoForTest(SHARE_MEDIA platform, Map<String, String> info) {
        if (info == null) PLATFORM_INFO.remove(platform);
        else PLATFORM_INFO.put(platform, info);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> info = PLATFORM_INFO.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info == null) listener.onCancel(platform, ACTION_GET_INFO);
                else listener.onComplete(platform, ACTION_GET_INFO, info);
            }
        });
    }

    /** No sign-in leaves the app here, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
