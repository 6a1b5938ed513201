/*
 * Robolectric tests cover the sign-in flows: the pre-login screen's links and WeChat sign-in,
 * phone sign-in by SMS code, registration with an invite id, and the profile step with gender,
 * avatar and upload. Each test drives the real activities against TestBackend's shared server,
 * then checks both the local user held by Data and the backend player record. Fresh phone numbers
 * and union ids are built from System.nanoTime(), so repeated runs create new players instead of
 * hitting registered ones. The injected WeChat profile is static, which is why clear() removes it
 * after every test.
 */
package com.ss.mybeans.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ss.mybeans.MainActivity;
import com.ss.mybeans.R;
import com.ss.mybeans.TestBackend;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.ui.mine.WebActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    static final Backend B = TestBackend.SERVER;

    @After
    public void clear() {
        UMShareAPI.setPlatformInfoForTest(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls see consecutive
     * starts.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the most recent toast of the test, so an earlier toast can still be read until a new
     * one replaces it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void preScreenRowsAndWeChatSignIn() {
        ActivityController<MMLoginPreActivity> c = Robolectric.buildActivity(MMLoginPreActivity.class).setup();
        MMLoginPreActivity a = c.get();
        // Each link click is followed by next(), which consumes that start before the following
        // click.
        a.findViewById(R.id.tv_user).performClick();
        Intent i = next(a);
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("用户协议", i.getStringExtra("title"));
        assertTrue(i.getStringExtra("url").endsWith("securityProtocol.html"));
        a.findViewById(R.id.tv_privacy).performClick();
        i = next(a);
        assertEquals("隐私协议", i.getStringExtra("title"));
        assertTrue(i.getStringExtra("url").endsWith("privacyProtocol.html"));
        a.findViewById(R.id.tv_register).performClick();
        assertEquals(MMRegisterActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.layout_login).performClick();
        assertEquals(MMLoginActivity.class.getName(), next(a).getComponent().getClassName());

        View wechat = a.findViewById(R.id.layout_wechat);
        // The WeChat row is hidden while no package with WeChat's package name is installed.
        assertEquals(View.GONE, wechat.getVisibility());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        // The row is expected to update only after the activity comes back to the foreground. The
        // controller therefore replays stop, restart and resume before the same view is checked
        // again.
        c.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, wechat.getVisibility());

        // A unique unionid makes the backend create a new player on every run.
        String union = "union" + System.nanoTime();
        Map<String, String> info = new HashMap<>();
        info.put("openid", "open" + union);
        info.put("unionid", union);
        info.put("name", "微信豆友");
        info.put("iconurl", "http://wx.example/head.png");
        info.put("gender", "男");
        // This is the profile returned for WEIXIN sign-in. The new player's name and picture must
        // come from it.
        UMShareAPI.setPlatformInfoForTest(SHARE_MEDIA.WEIXIN, info);
        wechat.performClick();
        TestBackend.waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        User u = Data.getInstance().getUser();
        Map<String, Object> p = B.player(u.getUserid());
        assertEquals("微信豆友", p.get("username"));
        assertEquals("http://wx.example/head.png", p.get("userpic"));
        // The local session must carry the token the backend issued to that player.
        assertEquals(p.get("token"), u.getToken());
    }

    @Test
    public void phoneLoginCodeCountdownAndRefusal() {
        MMLoginActivity a = Robolectric.buildActivity(MMLoginActivity.class).setup().get();
        TextView verify = a.findViewById(R.id.tv_verify);
        verify.performClick();
        // The check runs without waiting, so the empty-phone refusal must appear synchronously on
        // the click.
        assertEquals("手机号不能为空", toast());
        type(a, R.id.et_phone, "13900000024");
        verify.performClick();
        TestBackend.waitFor(() -> !verify.isEnabled());
        // After two simulated seconds, the label must show a countdown in the fifties, such as 58.
        shadowOf(a.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(verify.getText().toString().matches("5\\d秒后重发"));
        // The x prefix guarantees the typed code differs from the real one.
        type(a, R.id.et_verify, "x" + B.lastCode("13900000024"));
        a.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        // Sixty more simulated seconds end the countdown, re-enabling the button with its original
        // label. The earlier code must still be accepted after that.
        shadowOf(a.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(verify.isEnabled());
        assertEquals("获取验证码", verify.getText().toString());
        type(a, R.id.et_verify, B.lastCode("13900000024"));
        a.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(B.player("13900000024").get("token"), Data.getInstance().getUser().getToken());
    }

    /**
     * Runs a whole registration: phone and invite id, a code request, a wait for the button to
     * disable, then the real code and submit. It waits for either a finish or the duplicate-phone
     * toast and returns the activity, so the caller asserts which outcome happened.
     */
    private static MMRegisterActivity register(String phone, String invite) {
        MMRegisterActivity a = Robolectric.buildActivity(MMRegisterActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_invite, invite);
        a.findViewById(R.id.tv_verify).performClick();
        TestBackend.waitFor(() -> !a.findViewById(R.id.tv_verify).isEnabled());
        type(a, R.id.et_verify, B.lastCode(phone));
        a.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(() -> a.isFinishing() || "该手机号已注册".equals(toast()));
        return a;
    }

    @Test
    public void registerBindsInviterAndRefusesKnownPhone() {
        // The number is a three-digit prefix plus nanoTime modulo 10^8, zero-padded to eight
        // digits, giving 11 digits. For example, a remainder of 4567 becomes 13700004567.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        MMRegisterActivity a = register(phone, "880001");
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        Map<String, Object> p = B.player(phone);
        // The invite id entered at signup is stored as the new player's inviter.
        assertEquals("880001", p.get("inviter"));
        assertEquals(p.get("userid"), Data.getInstance().getUser().getUserid());
        // A phone already in the seed data must be refused, and the screen must stay open.
        a = register("13800000003", "");
        assertEquals("该手机号已注册", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void profileGenderAvatarAndUpload() throws Exception {
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
        register(phone, "");
        String userid = Data.getInstance().getUser().getUserid();
        MMLoginUserInfoActivity a = Robolectric.buildActivity(MMLoginUserInfoActivity.class).setup().get();
        RadioButton male = a.findViewById(R.id.radio_male), female = a.findViewById(R.id.radio_female);
        a.findViewById(R.id.layout_female).performClick();
        // The two layouts act as a radio group: checking one clears the other.
        assertTrue(female.isChecked() && !male.isChecked());
        a.findViewById(R.id.layout_male).performClick();
        assertTrue(male.isChecked() && !female.isChecked());
        a.findViewById(R.id.btn_next).performClick();
        // Next is refused until an avatar is chosen, even with a gender set.
        assertEquals("请选择头像", toast());

        // An 8x8 PNG is written to the cache dir. The picker result below carries its path.
        File png = new File(a.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.iv_avatar).performClick();
        // The avatar tap starts the picker for a result. Answering that same intent with a
        // PictureSelector result delivers the chosen file to the activity.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        LocalMedia m = new LocalMedia();
        m.setPath(png.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        ImageView avatar = a.findViewById(R.id.iv_avatar);
        TestBackend.waitFor(() -> avatar.getDrawable() != null);
        type(a, R.id.et_nickname, "豆友小明");
        Object oldPic = B.player(userid).get("userpic");
        // With uploads refused, the step must toast a failure and leave the stored picture
        // unchanged.
        B.refuseUploads(true);
        a.findViewById(R.id.btn_next).performClick();
        TestBackend.waitFor(() -> "上传失败".equals(toast()));
        B.refuseUploads(false);
        assertEquals(oldPic, B.player(userid).get("userpic"));

        long before = System.currentTimeMillis() / 1000;
        a.findViewById(R.id.btn_next).performClick();
        // Polls in real time for up to 60 seconds, sleeping 100 ms and then idling the main looper
        // by the same amount. Sleeping lets work on other threads progress, and idleFor runs
        // whatever that work posted back. If the toast never appears, the loop simply ends and the
        // assertions below fail.
        for (long end = before + 60; !"修改成功".equals(toast()) && System.currentTimeMillis() / 1000 < end; ) {
            Thread.sleep(100);
            shadowOf(a.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        String pic = (String) B.player(userid).get("userpic");
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The stored path must be userid/day/seconds.jpg, with today's date in yyyyMMdd form.
        assertTrue(pic, pic.matches(userid + "/" + day + "/\\d+\\.jpg"));
        // Strips the directory and the four-character .jpg suffix. The remaining epoch seconds
        // must fall between the click and now, which shows the name was stamped at upload time.
        long secs = Long.parseLong(pic.substring(pic.lastIndexOf('/') + 1, pic.length() - 4));
        assertTrue(secs >= before && secs <= System.currentTimeMillis() / 1000);
        TestBackend.assertUploaded(userid, png);
        assertEquals("豆友小明", B.player(userid).get("username"));
        // Gender ends as the male value because male was the last choice made.
        assertEquals("男", B.player(userid).get("gender"));
    }
}
