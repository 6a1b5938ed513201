/*
 * Drives the VIP, recharge and WeChat pay-result screens against the test backend, with the WeChat
 * SDK replaced by a proxy that records each PayReq in SENT. A purchase test signs a player in,
 * waits for the screen to load its plans from the backend, taps a plan and the buy button, and
 * then paid() checks the recorded request against the newest order the backend holds and marks
 * that order paid. Pausing and resuming the screen then lets it show the new balance or end date.
 * SENT is static and is cleared before each test.
 */
package com.ss.mybeans.pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.mybeans.R;
import com.ss.mybeans.TestBackend;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.Util;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.ui.mine.recharge.MMRechageActivity;
import com.ss.mybeans.ui.mine.vip.MMVipActivity;
import com.ss.mybeans.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.ShadowWXApi.class)
public class PayTest {
    static final Backend B = TestBackend.SERVER;
    /**
     * Shared with the proxy in ShadowWXApi: the proxy appends to it and setUp clears it, so each
     * test sees only its own requests.
     */
    static final List<PayReq> SENT = new ArrayList<>();

    /** Stands in for the WeChat app, only to record the PayReq the app hands over (the real SDK finds no WeChat). */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXApi {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // Every IWXAPI method goes through this handler. sendReq records its argument and
            // returns add's result, which is true. Any other method returning boolean answers
            // false, and all the rest return null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) ->
                    m.getName().equals("sendReq") ? SENT.add((PayReq) args[0]) : m.getReturnType() == boolean.class ? false : null);
        }
    }

    @Before
    public void setUp() {
        SENT.clear();
    }

    /**
     * Expects the view with that id to be a TextView. WalletTest imports this helper and color as
     * well.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    /** Checks the PayReq against the player's newest order, then pays it (the test's own call). */
    static Map<?, ?> paid(String phone) {
        // Waits until the screen has called sendReq; SENT.get(0) is then the first request made in
        // this test.
        TestBackend.waitFor(() -> !SENT.isEmpty());
        List<?> orders = (List<?>) B.player(phone).get("orders");
        // The last entry in the player's orders list is taken as the order just placed, and its
        // weiorders map holds the signed WeChat parameters.
        Map<?, ?> o = (Map<?, ?>) orders.get(orders.size() - 1), w = (Map<?, ?>) o.get("weiorders");
        PayReq r = SENT.get(0);
        // The seven values are compared pairwise in this order, so, for example, weiorders'
        // "package" is matched against packageValue.
        assertEquals(Arrays.asList(w.get("appid"), w.get("partnerid"), w.get("prepayid"), w.get("noncestr"), w.get("timestamp"), w.get("package"), w.get("sign")),
                Arrays.asList(r.appId, r.partnerId, r.prepayId, r.nonceStr, r.timeStamp, r.packageValue, r.sign));
        // markPaid must return true for this order's paylogsid. The returned order map lets the
        // caller check what was bought.
        assertTrue(B.markPaid((String) o.get("paylogsid")));
        return o;
    }

    @Test
    public void vipBuysTheTappedPlan() {
        TestBackend.signIn("13900000011");
        ActivityController<MMVipActivity> c = Robolectric.buildActivity(MMVipActivity.class).setup();
        View a = c.get().getWindow().getDecorView();
        // Prices and header text arrive from the backend, so the test waits for the third plan's
        // price and the header before reading anything else.
        TestBackend.waitFor(() -> text(a, R.id.tv_money31).equals("158") && text(a, R.id.tv_vip).equals("开通会员享更多特权"));
        assertEquals("18 45 玩家11", text(a, R.id.tv_money11) + " " + text(a, R.id.tv_money21) + " " + text(a, R.id.tv_nickname));
        // vip_color_2 marks the selected plan. The first plan starts selected, and tapping the
        // second plan moves the colour to it.
        int on = c.get().getColor(R.color.vip_color_2);
        assertEquals(on, color(a, R.id.tv_money1));
        a.findViewById(R.id.layout_vip2).performClick();
        assertEquals(on, color(a, R.id.tv_money2));
        assertNotEquals(on, color(a, R.id.tv_money1));
        a.findViewById(R.id.btn_purchase).performClick();
        // The order made for the second plan must carry 90 days.
        assertEquals(90, paid("13900000011").get("days"));
        // Pause followed by resume runs the screen's resume path again. The expected end date is
        // read from the backend and formatted with Util.getDateTime, the same way the screen must
        // format it.
        c.pause().resume();
        long end = ((Number) B.player("13900000011").get("vipendtime")).longValue();
        TestBackend.waitFor(() -> text(a, R.id.tv_vip).equals("会员到期日" + Util.getDateTime(end)));
    }

    @Test
    public void rechargeSendsTheChosenAmount() {
        TestBackend.signIn("13900000013");
        ActivityController<MMRechageActivity> c = Robolectric.buildActivity(MMRechageActivity.class).setup();
        View a = c.get().getWindow().getDecorView();
        TestBackend.waitFor(() -> text(a, R.id.tv_bean3).equals("980") && text(a, R.id.tv_coins).equals("130"));
        assertEquals("6 60 30 300 98", text(a, R.id.tv_money1) + " " + text(a, R.id.tv_bean1) + " "
                + text(a, R.id.tv_money2) + " " + text(a, R.id.tv_bean2) + " " + text(a, R.id.tv_money3));
        // Before any tap, the first amount is coloured as selected and the WeChat option shows the
        // selected circle.
        assertEquals(c.get().getColor(R.color.mine_green), color(a, R.id.tv_money1));
        assertEquals(R.drawable.mine_cirle_s, shadowOf(((ImageView) a.findViewById(R.id.iv_wechat)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.layout_money2).performClick();
        a.findViewById(R.id.btn_recharge).performClick();
        // The second amount buys 300 diamonds, so the coin count must rise from 130 to 430.
        assertEquals(300, paid("13900000013").get("diamonds"));
        c.pause().resume();
        TestBackend.waitFor(() -> text(a, R.id.tv_coins).equals("430"));
        // After removeUser, a fresh recharge screen must show the expired-login toast. Taps on it
        // must never reach sendReq, so SENT keeps only the one earlier request.
        Data.getInstance().removeUser();
        View off = Robolectric.buildActivity(MMRechageActivity.class).setup().get().getWindow().getDecorView();
        TestBackend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        off.findViewById(R.id.btn_recharge).performClick();
        off.findViewById(R.id.layout_money3).performClick();
        assertEquals(1, SENT.size());
    }

    @Test
    public void payResultToastsAndCloses() {
        // Cases by index: codes 0, -2 and -1 each toast and close the screen; -3 shows no toast
        // and stays open; the last case sends code 0 in a non-pay response and must do neither.
        String[] toasts = {"充值成功！", "支付取消！", "支付出错！", null, null};
        int[] codes = {0, -2, -1, -3, 0};
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // Reset after setup, so only a toast from onResp can be read.
            ShadowToast.reset();
            PayResp pay = new PayResp();
            SendAuth.Resp other = new SendAuth.Resp();
            pay.errCode = other.errCode = codes[i];
            // The first four cases send a PayResp and the fifth a SendAuth.Resp. Both objects get
            // the same errCode, so only the response type differs for code 0.
            a.onResp(i < 4 ? pay : other);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i < 3, a.isFinishing());
        }
    }
}
