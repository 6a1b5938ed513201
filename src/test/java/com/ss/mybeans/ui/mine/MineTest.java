/*
 * Robolectric tests cover the mine tab and the screens it leads to: the profile header and row
 * navigation, logout and splash routing, nickname and avatar editing, phone binding by SMS code,
 * real-name authentication, and swipe-to-close. Each test signs a seeded player in through
 * TestBackend, drives real activities, and checks both the backend player record and the local
 * user held by Data. Screens load asynchronously, so checks poll with TestBackend.waitFor, and
 * countdowns are advanced with the main looper's idleFor. The private helpers at the end find
 * fragments, dialog fields and texts, and build touch input.
 */
package com.ss.mybeans.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ss.mybeans.MMSplashActivity;
import com.ss.mybeans.MainActivity;
import com.ss.mybeans.R;
import com.ss.mybeans.TestBackend;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.ui.home.tree.TreeActivity;
import com.ss.mybeans.ui.login.MMLoginPreActivity;
import com.ss.mybeans.ui.mine.auth.MMAuthActivity;
import com.ss.mybeans.ui.mine.community.MMCommunityActivity;
import com.ss.mybeans.ui.mine.editinfo.MMBindPhoneActivity;
import com.ss.mybeans.ui.mine.editinfo.MMEditInfoActivity;
import com.ss.mybeans.ui.mine.message.MMMessageActivity;
import com.ss.mybeans.ui.mine.recharge.MMRechageActivity;
import com.ss.mybeans.ui.mine.setting.MMInviteActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMMyShareProfitActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMShareProfitActivity;
import com.ss.mybeans.ui.mine.vip.MMVipActivity;
import com.ss.mybeans.ui.mine.wallet.MMMoneyActivity;
import com.ss.mybeans.ui.mine.wallet.MMWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    static final Backend B = TestBackend.SERVER;

    @Test
    public void mineTabShowsPlayerOpensEachRowAndLogsOut() {
        TestBackend.signIn("13900000021");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        View v = mine(main).getView();
        ((ImageView) v.findViewById(R.id.iv_avatar)).setImageDrawable(null);
        // The fragment is looked up again on every poll. text() returns an empty string while its
        // view is missing, which keeps the wait polling instead of throwing.
        TestBackend.waitFor(() -> text(mine(main), R.id.tv_name).equals("玩家21"));
        Map<String, Object> p = B.player("13900000021");
        assertEquals("ID:" + p.get("onlyid"), text(mine(main), R.id.tv_onlyid));
        assertEquals(p.get("beans") + "", text(mine(main), R.id.tv_beans));
        assertEquals(p.get("goldcoin") + "", text(mine(main), R.id.tv_goldcoin));
        TestBackend.waitFor(() -> ((ImageView) v.findViewById(R.id.iv_avatar)).getDrawable() != null);
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // need the same order and length.
        int[] rows = {R.id.tv_editinfo, R.id.tv_vip, R.id.tv_recharge, R.id.tv_mybeans, R.id.tv_wallet, R.id.tv_shareprofit,
                R.id.tv_myshareprofit, R.id.tv_message, R.id.tv_auth, R.id.tv_community, R.id.tv_tree, R.id.tv_invite};
        Class<?>[] screens = {MMEditInfoActivity.class, MMVipActivity.class, MMRechageActivity.class, MMMoneyActivity.class,
                MMWalletActivity.class, MMShareProfitActivity.class, MMMyShareProfitActivity.class, MMMessageActivity.class, MMAuthActivity.class,
                MMCommunityActivity.class, TreeActivity.class, MMInviteActivity.class};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes each start, so every click is checked against its
            // own intent.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        v.findViewById(R.id.tv_logout).performClick();
        assertEquals(MMLoginPreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout must leave the local user with no user id.
        assertNull(Data.getInstance().getUser().getUserid());
        // Destroying the main screen and idling five seconds runs its pending posted work before
        // the splash starts.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        MyConstant.setFirst(0);
        Activity splash = Robolectric.buildActivity(MMSplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the next line can still consume and
        // check it.
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MMLoginPreActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editInfoRenamesUploadsAvatarAndOpensBindPhone() throws Exception {
        User u = TestBackend.signIn("13900000022");
        MMEditInfoActivity a = Robolectric.buildActivity(MMEditInfoActivity.class).setup().get();
        TestBackend.waitFor(() -> text(a, R.id.tv_nickname).equals("玩家22"));
        // Both the name and a bitmap avatar must have loaded before editing begins.
        TestBackend.waitFor(() -> ((ImageView) a.findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);
        rename(a, "新名字22");
        TestBackend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新名字22", B.player("13900000022").get("username"));
        // Renaming to an empty string must change nothing. A fresh screen still shows the earlier
        // name, and the toast count stays at one, so the empty rename showed no toast.
        rename(a, "");
        MMEditInfoActivity again = Robolectric.buildActivity(MMEditInfoActivity.class).setup().get();
        TestBackend.waitFor(() -> text(again, R.id.tv_nickname).equals("新名字22"));
        assertEquals(1, ShadowToast.shownToastCount());

        // An 8x8 PNG in a temp file is the image the picker returns.
        File pic = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView avatar = again.findViewById(R.id.iv_avatar);
        TestBackend.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        again.findViewById(R.id.layout_avatar).performClick();
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(pic.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Clearing the drawable lets the next wait detect that the picked image was applied.
        avatar.setImageDrawable(null);
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        TestBackend.waitFor(() -> avatar.getDrawable() != null);
        // Seeded pictures are full http URLs. The wait ends once the upload has stored a relative
        // path, which must be the userid, an eight-digit day and a numeric .jpg name.
        TestBackend.waitFor(() -> !String.valueOf(B.player("13900000022").get("userpic")).startsWith("http"));
        assertTrue(String.valueOf(B.player("13900000022").get("userpic")).matches(u.getUserid() + "/\\d{8}/\\d+\\.jpg"));
        TestBackend.assertUploaded("13900000022", pic);
        Object stored = B.player("13900000022").get("userpic");
        // picked still holds the same LocalMedia object, so changing its path resends the result
        // with a new zero-length temp file. That upload must fail and keep the stored picture.
        media.setPath(File.createTempFile("empty", ".png").getPath());
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        TestBackend.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored, B.player("13900000022").get("userpic"));

        again.findViewById(R.id.layout_phone).performClick();
        assertEquals(MMBindPhoneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindPhoneSendsCodeCountsDownAndBindsOnlyWithTheRightCode() {
        User u = TestBackend.signIn("13900000023");
        // The local user is saved with a wrong name, so the final check shows that a successful
        // bind reloads the user from the backend.
        u.setUsername("stale");
        Data.getInstance().saveUser(u);
        MMBindPhoneActivity a = Robolectric.buildActivity(MMBindPhoneActivity.class).setup().get();
        TextView verify = a.findViewById(R.id.tv_verify);
        verify.performClick();
        // The empty-phone refusal is checked without waiting, so it must happen synchronously.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String phone = "13577700023";
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        verify.performClick();
        TestBackend.waitFor(() -> verify.getText().toString().endsWith("秒后重发"));
        assertFalse(verify.isEnabled());
        // 61 simulated seconds run past the whole countdown, restoring the button and its label.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", verify.getText().toString());
        assertTrue(verify.isEnabled());
        String code = B.lastCode(phone);
        ((EditText) a.findViewById(R.id.et_verify)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_verify)).setText(code);
        a.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(a::isFinishing);
        // The player found by the new phone must be this account, which shows the phone was bound
        // to it.
        assertEquals(u.getUserid(), B.player(phone).get("userid"));
        assertEquals("玩家23", Data.getInstance().getUser().getUsername());
    }

    @Test
    public void authRefusesEmptyFieldsAndBadIdThenVerifies() {
        User u = TestBackend.signIn("13900000024");
        u.setUsername("stale");
        Data.getInstance().saveUser(u);
        MMAuthActivity a = Robolectric.buildActivity(MMAuthActivity.class).setup().get();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        a.findViewById(R.id.btn_submit).performClick();
        // Empty name and empty id number are refused synchronously, and in that order.
        assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_card)).setText("12345");
        a.findViewById(R.id.btn_submit).performClick();
        // A malformed number is refused only after a wait, and the screen stays open.
        TestBackend.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_card)).setText("11010119900307123X");
        a.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(a::isFinishing);
        assertEquals(1, B.player("13900000024").get("isauth"));
        // As in the bind test, the local name must be refreshed from the backend after success.
        assertEquals("玩家24", Data.getInstance().getUser().getUsername());
    }

    @Test
    public void swipeFromLeftEdgeClosesOnlyPastTheThreshold() {
        Activity a = Robolectric.buildActivity(MMAuthActivity.class).setup().get();
        // The test needs no sign-in. The decor width after setup sets the scale of both drags.
        int w = a.getWindow().getDecorView().getWidth();
        swipe(a, w * 0.2f);
        assertFalse(a.isFinishing());
        // The close threshold lies between 20% and 45% of the width. On a 320-pixel decor, for
        // example, a 64-pixel drag keeps the screen and a 144-pixel drag closes it.
        swipe(a, w * 0.45f);
        assertTrue(a.isFinishing());
    }

    /**
     * Sends one gesture that starts 2 px from the left edge at y 300: down, a move to halfway, a
     * move to the target, then up, 50 ms apart. All events share one down time so they form a
     * single gesture.
     */
    private static void swipe(Activity a, float to) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to / 2, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, 300, 0));
    }

    /**
     * Opens the nickname dialog, fills its first EditText, confirms, and waits for the dialog to
     * close. The outcome is checked by the caller.
     */
    private static void rename(MMEditInfoActivity a, String name) {
        a.findViewById(R.id.layout_nickname).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text field is found by searching the dialog's view tree rather than by an id.
        editText(d.getWindow().getDecorView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> !d.isShowing());
    }

    /**
     * Depth-first, pre-order search that returns the first EditText, or null when the tree has
     * none. For a plain View the loop does not run.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Returns the first attached MineFragment, or null before the pager has created it.
     */
    private static Fragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f;
        return null;
    }

    /**
     * Returns an empty string while the fragment's view is missing, so polling callers keep
     * waiting.
     */
    private static String text(Fragment f, int id) {
        return f.getView() == null ? "" : ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
