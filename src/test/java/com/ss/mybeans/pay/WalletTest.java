/*
 * Exercises the bean log, withdraw, withdraw history and wallet screens against the shared test
 * backend. rich() signs a fixed player in and, on its first call only, builds up a bean log and a
 * withdrawal history through real HttpClient calls, each made to wait by call(). Tests then build
 * a screen and use list() to wait until its RecyclerView holds a given number of rows. They scroll
 * far to load the next page or pull down to reload the first, and read texts with PayTest's
 * helpers; next() reads which screen a tap started.
 */
package com.ss.mybeans.pay;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.mybeans.R;
import com.ss.mybeans.TestBackend;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.lib3.util.TimeUtils;
import com.ss.mybeans.ui.mine.wallet.MMMoney2Activity;
import com.ss.mybeans.ui.mine.wallet.MMMoneyActivity;
import com.ss.mybeans.ui.mine.wallet.MMMoneyListActivity;
import com.ss.mybeans.ui.mine.wallet.MMWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static com.ss.mybeans.pay.PayTest.color;
import static com.ss.mybeans.pay.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final Backend B = TestBackend.SERVER;
    static final String RICH = "13900000020";
    /**
     * Set on rich()'s first call. SERVER is started only once, so the seeded log and withdrawals
     * stay in place and later calls only sign in.
     */
    static boolean seeded;

    /** Signs RICH in; once: steals 4 big beans (+120) and withdraws 1 yuan 21 times, leaving 20 beans and 25 log rows. */
    static void rich() {
        TestBackend.signIn(RICH);
        if (seeded) return;
        seeded = true;
        // Four owners' phones are built from these suffixes; for example, "13" gives 13900000013.
        // Each of their beans whose type is 1 is stolen through its beanid and the owner's
        // manorid.
        for (String v : new String[]{"13", "15", "17", "19"}) {
            Map<?, ?> o = B.player("139000000" + v);
            for (Object b : (List<?>) o.get("beanlist"))
                if (((Map<?, ?>) b).get("type").equals(1))
                    call(cb -> HttpClient.getInstance().userStealOtherBeans((Integer) ((Map<?, ?>) b).get("beanid"), "" + o.get("manorid"), cb));
        }
        // Twenty-one withdraw requests, one more than the 20-row first page, give the history a
        // second page.
        for (int i = 0; i < 21; i++) call(cb -> HttpClient.getInstance().userWxCashSubmit("11", cb));
    }

    static void call(Consumer<HttpClient.StringCallBack> request) {
        String[] got = new String[1];
        request.accept(new HttpClient.StringCallBack() {
            public void requestSuccess(String res) { got[0] = res; }

            // A refused request fails the test by throwing from inside the callback.
            public void requestFailure(String error) { throw new AssertionError(error); }
        });
        TestBackend.waitFor(() -> got[0] != null);
    }

    static RecyclerView list(Activity a, int rows) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits for both the expected adapter count and at least one laid-out child, then idles
        // the looper 2 s more so that delayed work the screen posted can settle before the caller
        // scrolls or reads rows.
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return rv;
    }

    static void pull(View v, int from, int to) {
        // DOWN is sent at y=from, then MOVE and UP at y=to, all at x=10 and time 0. A drag from
        // 100 to 500 is 400 pixels downward, which pulls to refresh.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? from : to, 0));
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myBeansPagesTheLogAndOpensWithdraw() {
        rich();
        Activity a = Robolectric.buildActivity(MMMoneyActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        RecyclerView rv = list(a, 20);
        // 20 beans are shown as ≈0.20元, that is 100 beans to the yuan. The newest row is the last
        // withdrawal, at -100.
        TestBackend.waitFor(() -> (text(v, R.id.tv_beans) + " " + text(v, R.id.tv_money)).equals("20 ≈0.20元"));
        assertEquals("20 ≈0.20元 提现 -100", text(v, R.id.tv_beans) + " " + text(v, R.id.tv_money) + " "
                + text(rv.getChildAt(0), R.id.tv_title) + " " + text(rv.getChildAt(0), R.id.tv_beans));
        // Scrolling far past the end loads the next page: 20 rows plus 5 make the 25 rows that
        // rich() left.
        rv.scrollBy(0, 100000);
        list(a, 25);
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Back at the top, a downward pull reloads the first page, so the count falls back to 20.
        pull(a.findViewById(R.id.refresh_layout), 100, 500);
        list(a, 20);
        a.findViewById(R.id.layout_money).performClick();
        assertEquals(MMMoney2Activity.class.getName(), next(a));
    }

    @Test
    public void withdrawTakesTheChosenAmount() {
        TestBackend.signIn("13900000014");
        Activity a = Robolectric.buildActivity(MMMoney2Activity.class).setup().get();
        View v = a.getWindow().getDecorView();
        TestBackend.waitFor(() -> text(v, R.id.tv_bean9).equals("20000") && text(v, R.id.tv_beans).equals("1400"));
        assertEquals("1元 100 200元", text(v, R.id.tv_money1) + " " + text(v, R.id.tv_bean1) + " " + text(v, R.id.tv_money9));
        int on = a.getColor(R.color.mine_green);
        assertEquals(on, color(v, R.id.tv_money1));
        // The fourth option takes 1000 of the player's 1400 beans and leaves 400, which is shown
        // as ≈4.00元 and also checked in the backend.
        a.findViewById(R.id.layout_money4).performClick();
        assertEquals(on, color(v, R.id.tv_money4));
        assertNotEquals(on, color(v, R.id.tv_money1));
        a.findViewById(R.id.btn_commit).performClick();
        TestBackend.waitFor(() -> text(v, R.id.tv_beans).equals("400"));
        assertEquals("≈4.00元 提现申请已提交 400", text(v, R.id.tv_money) + " " + ShadowToast.getTextOfLatestToast() + " " + B.player("13900000014").get("beans"));
        // The fifth option needs more than the 400 beans left, so the request is refused with a
        // toast and the backend balance stays 400.
        a.findViewById(R.id.layout_money5).performClick();
        a.findViewById(R.id.btn_commit).performClick();
        TestBackend.waitFor(() -> "金豆不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(400, B.player("13900000014").get("beans"));
        a.findViewById(R.id.layout_money).performClick();
        assertEquals(MMMoneyListActivity.class.getName(), next(a));
        // Signed out, a new withdraw screen must show the expired-login toast; the tap that
        // follows only has to complete without throwing.
        Data.getInstance().removeUser();
        Activity off = Robolectric.buildActivity(MMMoney2Activity.class).setup().get();
        TestBackend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        off.findViewById(R.id.layout_money9).performClick();
    }

    @Test
    public void withdrawHistoryPagesWithStatus() {
        rich();
        Activity a = Robolectric.buildActivity(MMMoneyListActivity.class).setup().get();
        RecyclerView rv = list(a, 20);
        // The first row is compared with the first entry of RICH's withdrawals in the backend: its
        // amount, its addtime formatted by TimeUtils.TimeToStr, and the pending status.
        long at = ((Number) ((Map<?, ?>) ((List<?>) B.player(RICH).get("withdrawals")).get(0)).get("addtime")).longValue();
        View row = rv.getChildAt(0);
        assertEquals("提现:1元 " + TimeUtils.TimeToStr(at) + " 审核中", text(row, R.id.tv_name) + " " + text(row, R.id.tv_time) + " " + text(row, R.id.tv_status));
        rv.scrollBy(0, 100000);
        // Scrolling to the end loads the 21st withdrawal.
        list(a, 21);
        TestBackend.signIn("13800000001");
        Activity b = Robolectric.buildActivity(MMMoneyListActivity.class).setup().get();
        // Another player's whole history is awaited, and its last row must show the paid-out
        // status.
        RecyclerView paid = list(b, ((List<?>) B.player("13800000001").get("withdrawals")).size());
        assertEquals("已到账", text(paid.getChildAt(paid.getChildCount() - 1), R.id.tv_status));
    }

    @Test
    public void walletShowsItsLayout() {
        Activity a = Robolectric.buildActivity(MMWalletActivity.class).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view in the window may carry this title text.
        a.getWindow().getDecorView().findViewsWithText(shown, "我的钱包", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
