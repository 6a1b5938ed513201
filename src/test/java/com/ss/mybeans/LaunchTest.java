/*
 * Robolectric test of MMSplashActivity's first-run privacy dialog. Refusing it finishes the
 * splash, starts nothing and leaves the first-run flag at "1". Agreeing sets the flag to "0" and
 * opens MMLoginPreActivity. After that, with a signed-in user, the splash shows no dialog and goes
 * straight to MainActivity.
 */
package com.ss.mybeans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.ui.login.MMLoginPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static final Object B = TestBackend.SERVER;

    /**
     * Launches a new splash and waits until a dialog other than before appears or the splash
     * finishes. It returns that dialog, or null if none was shown. Passing before lets repeated
     * launches tell a new dialog from the previous one.
     */
    private static Dialog start(Activity[] splash, Dialog before) {
        splash[0] = Robolectric.buildActivity(MMSplashActivity.class).setup().get();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before || splash[0].isFinishing());
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    @Test
    public void privacyDialogThenSignInOrMain() {
        Activity[] splash = new Activity[1];
        Dialog first = start(splash, null);
        assertTrue(first.isShowing());
        first.findViewById(R.id.cancel_btn).performClick();
        assertTrue(splash[0].isFinishing());
        assertFalse(first.isShowing());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
        // The flag stays "1", so the next launch asks again.
        assertEquals("1", MyConstant.getFirst());

        Dialog again = start(splash, first);
        assertTrue(again.isShowing());
        again.findViewById(R.id.agree_btn).performClick();
        assertFalse(again.isShowing());
        assertEquals("0", MyConstant.getFirst());
        Intent next = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(MMLoginPreActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash[0].isFinishing());

        // With the flag at "0" and a user signed in, no dialog appears and MainActivity is started
        // next.
        TestBackend.signIn("13900000024");
        assertNull(start(splash, again));
        assertEquals(MainActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
    }
}
