// Test helper: starts the stand-in for the game's HTTP backend (stubs/server), which cannot be had
// here, once per JVM, points HttpClient and Qiniu's uploads at it and signs players in the way the app does.
package com.ss.mybeans;

import android.os.Looper;

import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.backend.Backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every member is static, and the private constructor keeps the class from being instantiated.
 */
public final class TestBackend {
    /** Touch this (e.g. in a test class's static field) before the app first makes HttpClient. */
    public static final Backend SERVER = Backend.start();

    static {
        // These properties carry the backend's addresses to the app's configuration code; they
        // must be set before MyConstant's first read, which the call below forces.
        System.setProperty("mybeans.api", SERVER.baseUrl());
        System.setProperty("mybeans.upload", SERVER.uploadHost());
        System.setProperty("mybeans.images", SERVER.imagesUrl());
        // Each Robolectric sandbox has its own classes, so its own stand-ins; MyConstant reads the settings
        // once: have it read them now, while they name this sandbox's stand-ins.
        MyConstant.getImagePath("");
    }

    private TestBackend() {
    }

    /** Signs in the player with that phone (SMS code, then User/userSign), saves and returns the user. */
    public static User signIn(final String phone) {
        // A one-element array lets the callbacks, which run later, hand back either the response
        // or an AssertionError, while the test thread polls it through waitFor.
        final Object[] got = new Object[1];
        HttpClient.getInstance().sendPhoneSMS(phone, "1", new HttpClient.StringCallBack() {
            public void requestSuccess(String res) { got[0] = res; }

            public void requestFailure(String error) { got[0] = new AssertionError("SMS refused: " + error); }
        });
        // waitFor idles the main looper while it polls, which lets callbacks posted there run.
        waitFor(() -> got[0] != null);
        // A refusal is thrown here on the test thread, rather than inside the callback.
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        // Cleared so that the second wait does not end at once on the SMS response.
        got[0] = null;
        // lastCode supplies the code the backend recorded for this phone, in place of the code a
        // user would type in.
        HttpClient.getInstance().loginPhone(phone, SERVER.lastCode(phone), new HttpClient.UserCallBack() {
            public void requestSuccess(User user) { got[0] = user; }

            public void requestFailure(String error) { got[0] = new AssertionError("sign-in refused: " + error); }
        });
        waitFor(() -> got[0] != null);
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        // Saved the way the app saves a signed-in user, so screens built later find a signed-in
        // player.
        Data.getInstance().saveUser((User) got[0]);
        return (User) got[0];
    }

    /** Checks that the Qiniu stand-in holds that file's bytes under the key the backend holds as the player's userpic, and serves them at getImagePath's URL. */
    public static void assertUploaded(String player, File file) throws IOException {
        // The backend's userpic value is the upload key, and it also serves as the failure message
        // of the first assertion.
        String key = (String) SERVER.player(player).get("userpic");
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertArrayEquals(key, bytes, SERVER.uploaded(key));
        // This second check fetches the image through the same URL getImagePath builds for the
        // app.
        try (InputStream in = new URL(MyConstant.getImagePath(key)).openStream()) {
            assertArrayEquals(bytes, Backend.readAll(in));
        }
    }

    /** Idles the main looper by time, with short real sleeps for OkHttp's threads, until done (5 s at most). */
    public static void waitFor(BooleanSupplier done) {
        // Each pass sleeps 10 ms of real time so that OkHttp's threads can progress, then advances
        // the main looper by 50 ms. 500 passes cap the real sleeping at 5 s while the looper moves
        // up to 25 s. The condition is checked before the first pass, so a condition that is
        // already true returns without any idling.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so a condition that became true on
        // the last pass still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for the stand-in backend");
    }
}
