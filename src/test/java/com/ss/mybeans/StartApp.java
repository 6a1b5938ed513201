// The start command (README): runs the manifest's launcher under Robolectric against the stand-in backend,
// as a first-time user sees it, prints each screen's texts and saves PNG screenshots under target/screens.
// Run it with: mvn test -Dtest=StartApp  (its name keeps it out of the plain `mvn test` run).
package com.ss.mybeans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Reading TestBackend.SERVER here runs TestBackend's static setup when this class loads, so
     * the backend addresses are set before the splash screen first creates HttpClient.
     */
    static final Object SERVER = TestBackend.SERVER;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend: " + TestBackend.SERVER.baseUrl());
        // setup() takes the splash screen through create, start and resume; the first-run privacy
        // dialog is expected afterwards, which is why the next line waits for it.
        Activity splash = Robolectric.buildActivity(MMSplashActivity.class).setup().get();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        show("1-splash", splash.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("2-privacy", privacy.getWindow().getDecorView());
        System.out.println("-> tap 同意 (agree)");
        // Robolectric only records the activity this click starts, so the next two lines read that
        // intent and build the screen by hand with the same intent and extras.
        privacy.findViewById(R.id.agree_btn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity signIn = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TestBackend.waitFor(() -> true);
        show("3-" + signIn.getClass().getSimpleName(), signIn.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== screen " + name + " ==");
        print(root);
        // The bitmap takes the root's laid-out size. With the xhdpi qualifier a full 360x640 dp
        // window is 720 by 1280 pixels, while a dialog's decor view may be smaller.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run and does nothing when the folder already
        // exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so only text a user
        // could see gets printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views print nothing. Children are then visited depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
