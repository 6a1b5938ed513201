/*
 * Robolectric tests of MainActivity's home screen against the TestBackend server. They cover the
 * tab bar, the seven bean slots and their countdowns, harvesting, the coins button and the props
 * dialog. Each test signs in or registers a player, opens MainActivity, and drives it with clicks,
 * swipes and jumps of main-looper time. The views are checked against the server's own record of
 * the player, read through B. Helpers keep the current activity in a and use TestBackend.waitFor
 * for asynchronous replies, so the order is always: register or signIn, then open, then interact.
 */
package com.ss.mybeans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.Pay;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.lib3.jptabbar.OnTabSelectListener;
import com.ss.mybeans.ui.home.BeanLayout;
import com.ss.mybeans.ui.mine.MineFragment;
import com.ss.mybeans.ui.mine.WebActivity;
import com.ss.mybeans.ui.mine.recharge.MMRechageActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMShareProfitActivity;
import com.ss.mybeans.ui.mine.wallet.MMMoneyActivity;
import com.ss.mybeans.widgets.DialogDaoju;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Server-side view of the test data; player(...) returns a player's stored record as a map.
     */
    static final Backend B = TestBackend.SERVER;
    /**
     * Slot views in display order. Index 0 is the big bean, and tabs() reads tv_bean_1 in LABELS
     * as that bean's countdown.
     */
    static final int[] SLOTS = {R.id.layout_beanbig, R.id.layout_beansmall1, R.id.layout_beansmall2, R.id.layout_beansmall3, R.id.layout_beansmall4, R.id.layout_beansmall5, R.id.layout_beansmall6};
    static final int[] LABELS = {R.id.tv_bean_1, R.id.tv_bean_2, R.id.tv_bean_3, R.id.tv_bean_4, R.id.tv_bean_5, R.id.tv_bean_6, R.id.tv_bean_7};
    MainActivity a;

    /**
     * Creates a fresh player. It builds a phone number from the nanosecond clock and requests an
     * SMS code of type "2". It reads that code back from the server, registers, and saves the
     * returned User in Data as the signed-in user. The phone number it returns is also the key for
     * B.player.
     */
    static String register() {
        // Adding 100000000 and dropping the first character pads the remainder to eight digits.
        // For example, 4321 becomes "100004321" and then "00004321", which gives an eleven-digit
        // number starting with 155.
        String phone = "155" + (System.nanoTime() % 100000000 + 100000000L + "").substring(1);
        // One-slot holder that both callbacks write into. Success and failure both fill it, so
        // waitFor ends either way, and the instanceof check below tells the two apart.
        Object[] got = new Object[1];
        HttpClient.getInstance().sendPhoneSMS(phone, "2", new HttpClient.StringCallBack() {
            public void requestSuccess(String s) { got[0] = s; }
            public void requestFailure(String s) { got[0] = s; }
        });
        TestBackend.waitFor(() -> got[0] != null);
        // Cleared so that the next wait sees only the registration reply.
        got[0] = null;
        HttpClient.getInstance().registerPhone(phone, B.lastCode(phone), "", new HttpClient.UserCallBack() {
            public void requestSuccess(User u) { Data.getInstance().saveUser(u); got[0] = u; }
            public void requestFailure(String s) { got[0] = s; }
        });
        TestBackend.waitFor(() -> got[0] != null);
        assertTrue("" + got[0], got[0] instanceof User);
        return phone;
    }

    /**
     * Builds a new MainActivity each time, replacing a. It then waits until the big slot is
     * visible and the beans and money labels both have text, which means the home data has
     * arrived.
     */
    void open() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> v(R.id.layout_beanbig).getVisibility() == View.VISIBLE && text(R.id.tv_beans).length() > 0 && text(R.id.tv_money).length() > 0);
    }

    <T extends View> T v(int id) { return a.findViewById(id); }

    String text(int id) { return ((TextView) v(id)).getText().toString(); }

    /**
     * Finds which drawable resource an ImageView shows, or which background a plain view has,
     * through Robolectric's record of the resource id the drawable was created from.
     */
    static int res(View i) { return shadowOf(i instanceof ImageView ? ((ImageView) i).getDrawable() : i.getBackground()).getCreatedFromResId(); }

    /**
     * Runs the paused main looper forward, firing posted tasks and timers such as the countdowns,
     * without any real waiting.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS); }

    /**
     * Waits until the newest toast has exactly this text.
     */
    void toast(String t) { TestBackend.waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast())); }

    /**
     * Taps a view, lets the main looper run for 100 ms, and returns the newest dialog, which a tap
     * on a bean is expected to open.
     */
    Dialog tapBean(int id) {
        v(id).performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Class name of the next activity this screen started; each call uses up one queued intent.
     */
    String started() { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    BeanLayout slot(int i) { return v(SLOTS[i]); }

    /**
     * Taps the i-th tab and lets 300 ms pass so the page switch settles.
     */
    void tab(int i) {
        a.mTabbar.getChildAt(i).performClick();
        idle(300);
    }

    /**
     * Every countdown label must match the pattern and also equal the first label, so all beans
     * show the same time.
     */
    void labels(String form) {
        for (int id : LABELS) assertTrue(text(id).matches(form) && text(id).equals(text(R.id.tv_bean_1)));
    }

    /**
     * Drags from 20% to 80% of the width at mid height in ten 10 ms steps. The pager reads this
     * left-to-right move as going to the previous page. It then idles one second so the pager can
     * settle.
     */
    static void swipe(View p) {
        long t = SystemClock.uptimeMillis();
        float y = p.getHeight() / 2f, w = p.getWidth();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, y, 0));
        for (int i = 1; i <= 10; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.2f + 0.06f * i), y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.8f, y, 0));
        idle(1000);
    }

    /**
     * Parses a countdown label into seconds. It drops "S", then folds each colon-separated part in
     * base 60. For example, "1:02:03" gives (1·60+2)·60+3 = 3723, and "45S" gives 45.
     */
    int secs(int label) {
        int s = 0;
        for (String x : text(label).replace("S", "").split(":")) s = s * 60 + Integer.parseInt(x);
        return s;
    }

    @Test
    public void tabs() {
        TestBackend.signIn("13900000024");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the big slot's bean itself, not for the checks that open() makes.
        TestBackend.waitFor(() -> slot(0).getBean() != null);
        int c = slot(0).getBean().getCountdown();
        // The label may have ticked down since the bean was loaded, so it may be up to five
        // seconds below getCountdown.
        assertTrue(text(R.id.tv_bean_1).matches("\\d+:\\d+:\\d+") && secs(R.id.tv_bean_1) > c - 5);
        ViewGroup bar = a.mTabbar;
        ViewPager pager = v(R.id.mViewPager);
        int[] titles = {R.string.tab_bar1, R.string.tab_bar2, R.string.tab_bar3, R.string.tab_bar4};
        int[] nor = {R.drawable.tab_1_n, R.drawable.tab_2_n, R.drawable.tab_3_n, R.drawable.tab_4_n};
        int[] sel = {R.drawable.tab_1_s, R.drawable.tab_2_s, R.drawable.tab_3_s, R.drawable.tab_4_s};
        assertEquals(4, bar.getChildCount());
        for (int i = 0; i < 4; i++) {
            ViewGroup t = (ViewGroup) bar.getChildAt(i);
            TextView title = (TextView) t.getChildAt(1);
            assertEquals(a.getString(titles[i]), title.getText().toString());
            // Horizontal centre of the drawn title text: the view's left edge, plus its left
            // padding, plus the middle of its first line. It must lie within 1 px of the icon's
            // centre.
            float mid = title.getLeft() + title.getTotalPaddingLeft() + (title.getLayout().getLineLeft(0) + title.getLayout().getLineRight(0)) / 2;
            assertEquals((t.getChildAt(0).getLeft() + t.getChildAt(0).getRight()) / 2f, mid, 1);
            // Only the first tab starts with its selected icon.
            assertEquals(i == 0 ? sel[0] : nor[i], res(t.getChildAt(0)));
        }
        tab(3);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isResumed()));
        assertEquals(sel[3], res(((ViewGroup) bar.getChildAt(3)).getChildAt(0)));
        assertEquals(nor[0], res(((ViewGroup) bar.getChildAt(0)).getChildAt(0)));
        // Swiping right from tab 3 moves the pager back to page 2, and the bar's icons follow.
        swipe(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(sel[2], res(((ViewGroup) bar.getChildAt(2)).getChildAt(0)));
        assertEquals(nor[3], res(((ViewGroup) bar.getChildAt(3)).getChildAt(0)));
        // This listener vetoes every selection, so tapping tab 1 afterwards must leave the pager
        // on page 2 and keep tab 1's normal icon.
        a.mTabbar.setTabListener(new OnTabSelectListener() {
            public boolean onInterruptSelect(int i) { return true; }
            public void onTabSelect(int i) { }
        });
        tab(1);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(nor[1], res(((ViewGroup) bar.getChildAt(1)).getChildAt(0)));
    }

    @Test
    public void newPlayerHome() {
        String phone = register();
        open();
        // Seconds left on the big bean just after opening, used below to jump close to ripeness.
        int left = secs(R.id.tv_bean_1);
        // The server's bean list for this player, in the same order as SLOTS.
        List<Map<String, Object>> beans = (List<Map<String, Object>>) B.player(phone).get("beanlist");
        assertEquals(7, beans.size());
        for (int i = 0; i < 7; i++) {
            BeanLayout b = slot(i);
            assertEquals(View.VISIBLE, b.getVisibility());
            assertEquals(beans.get(i).get("beanid"), b.getBean().getBeanid());
        }
        assertEquals(1, slot(0).getBean().getType());
        assertEquals("0", text(R.id.tv_beans));
        assertEquals("¥0.00", text(R.id.tv_money));
        assertEquals(View.INVISIBLE, v(R.id.iv_shield).getVisibility());
        long t0 = SystemClock.elapsedRealtime();
        // A new player's beans are not ripe yet, so confirming gives a toast and the dialog stays
        // open.
        Dialog d = tapBean(R.id.layout_beansmall1);
        d.findViewById(R.id.btn_submit).performClick();
        toast("豆子还未成熟");
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_cancel).performClick();
        // Jumps to 150 seconds before ripeness, measured from t0. With left = 3600 it idles about
        // 3450 s. The labels then read 2:30, then "30S" after 120 s, and the ripe text 40 s later.
        idle(t0 + (left - 150) * 1000L - SystemClock.elapsedRealtime());
        labels("2:\\d+");
        idle(120000);
        labels("\\d+S");
        idle(40000);
        labels("成熟");
        // Once beans are ripe, the coins button opens a dialog with a submit button and not just a
        // toast.
        v(R.id.iv_coins).performClick();
        idle(100);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(R.id.btn_submit) != null && ((TextView) d.findViewById(R.id.btn_submit)).getText().toString().equals("领取"));
        d.findViewById(R.id.btn_cancel).performClick();
        idle(100);
        assertFalse(d.isShowing());
        v(R.id.iv_shuoming).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // Class name and title extra are compared as one string, so a failing assertion shows
        // both.
        assertEquals(WebActivity.class.getName() + "升级树种说明", web.getComponent().getClassName() + web.getStringExtra("title"));
        v(R.id.layout_bean).performClick();
        assertEquals(MMMoneyActivity.class.getName(), started());
        v(R.id.layout_money).performClick();
        assertEquals(MMShareProfitActivity.class.getName(), started());
        for (int trial = 0; trial < 3; trial++) {        // positions are random: a few homes, each laid out again
            if (trial > 0) open();
            tab(3);
            tab(0);
            // Waiting for the last slot's bean means a layout pass has placed every slot.
            TestBackend.waitFor(() -> slot(6).getBean() != null);
            boolean placed = false;
            for (int id : SLOTS) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v(id).getLayoutParams();
                // Passes if at least one slot has left the top-left corner; it fails only when
                // every slot is at margin 0.
                placed |= lp.leftMargin > 0 && lp.topMargin > 0;
            }
            assertTrue("beans laid out again all stand at margin 0", placed);
        }
    }

    @Test
    public void harvest() {
        // A seeded player. The checks below rely on its stored grade, money and a ripe fourth
        // bean.
        User u = TestBackend.signIn("13800000001");
        open();
        Map<String, Object> p = B.player(u.getUserid());
        int[] trees = {R.drawable.home_tree1, R.drawable.home_tree2, R.drawable.home_tree3, R.drawable.home_tree4, R.drawable.home_tree5};
        // The tree image follows the grade: gradeid 1 to 5 picks home_tree1 to home_tree5.
        int tree = trees[(Integer) p.get("gradeid") - 1];
        TestBackend.waitFor(() -> res(v(R.id.layout_tree)) == tree);
        assertEquals(tree, res(v(R.id.layout_tree)));
        assertEquals("¥0.05", text(R.id.tv_money));
        assertEquals("成熟", text(R.id.tv_bean_4));
        int i = 0;
        while (slot(i).getVisibility() != View.VISIBLE || slot(i).getBean().getCountdown() > 0) i++;
        // before comes from the record fetched before the claim, so it is the old bean total.
        int k = i, n = slot(k).getBean().getBeansnum(), before = (Integer) p.get("beans");
        Dialog d = tapBean(SLOTS[k]);
        assertEquals(n + "金豆", ((TextView) d.findViewById(R.id.tv_bean)).getText().toString());
        d.findViewById(R.id.btn_submit).performClick();
        toast("领取成功，获得" + n + "金豆");
        TestBackend.waitFor(() -> text(R.id.tv_beans).equals("" + (before + n)));
        assertEquals(View.INVISIBLE, slot(k).getVisibility());
        assertFalse(d.isShowing());
        // The server's total moved by the same amount as the label did.
        assertEquals(before + n, B.player(u.getUserid()).get("beans"));
        // Switching tabs away and back reloads home. The claimed bean now has status 1 and stays
        // hidden, while slot 4 still shows.
        tab(3);
        tab(0);
        TestBackend.waitFor(() -> slot(4).getBean() != null);
        assertEquals(1, slot(k).getBean().getStatus());
        assertEquals(View.INVISIBLE, slot(k).getVisibility());
        assertEquals(View.VISIBLE, slot(4).getVisibility());
    }

    /** The beans in the visible slots of a home or manor screen. */
    public static Set<Integer> shownBeans(Activity screen) {
        Set<Integer> shown = new HashSet<>();
        for (int id : SLOTS) if (screen.findViewById(id).getVisibility() == View.VISIBLE) shown.add(((BeanLayout) screen.findViewById(id)).getBean().getBeanid());
        return shown;
    }

    /**
     * Taps the coins button and confirms its dialog, which claims the bean picked last, if there
     * is one.
     */
    void coins() {
        v(R.id.iv_coins).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void coinsClaimThePickedBeanAndTheLastClaimReplants() {
        TestBackend.signIn("13900000025");          // its crop lists the big bean fourth
        open();
        // The seven bean ids before any claim, kept to recognise the replanted big bean at the
        // end.
        Set<Integer> shown = shownBeans(a);
        assertEquals(7, shown.size());
        // No bean has been picked yet, so only a toast comes back.
        coins();
        toast("请先点选一颗金豆");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Opening a bean's dialog and cancelling it still picks that bean, so the next coins tap
        // claims slot 1.
        tapBean(SLOTS[1]).findViewById(R.id.btn_cancel).performClick();
        coins();
        TestBackend.waitFor(() -> slot(1).getVisibility() == View.INVISIBLE);
        // Claims slots 2 to 6 one at a time through their own dialogs, waiting for each slot to
        // hide.
        for (int k = 2; k < 7; k++) {
            int i = k;
            tapBean(SLOTS[i]).findViewById(R.id.btn_submit).performClick();
            TestBackend.waitFor(() -> slot(i).getVisibility() == View.INVISIBLE);
        }
        // Picks the big bean last. Claiming it empties the crop, and a new big bean appears with
        // an id not seen before and an h:mm:ss countdown.
        tapBean(SLOTS[0]).findViewById(R.id.btn_cancel).performClick();
        coins();
        TestBackend.waitFor(() -> slot(0).getVisibility() == View.VISIBLE && !shown.contains(slot(0).getBean().getBeanid())
                && text(R.id.tv_bean_1).contains(":"));
    }

    @Test
    public void props() {
        String phone = register();
        open();
        // The props dialog is a DialogFragment tagged "0000" in the platform fragment manager.
        // executePendingTransactions makes it exist before the lookup.
        v(R.id.iv_daoju).performClick();
        a.getFragmentManager().executePendingTransactions();
        Dialog d = ((DialogDaoju) a.getFragmentManager().findFragmentByTag("0000")).getDialog();
        d.findViewById(R.id.tv_buy1).performClick();    // before the props have arrived: nothing to buy yet
        // The props have loaded once the balance reads 0 and the third prop's name is filled in.
        TestBackend.waitFor(() -> "0".equals(((TextView) d.findViewById(R.id.tv_coins)).getText().toString())
                && ((TextView) d.findViewById(R.id.tv_name3)).length() > 0);
        List<Map<String, Object>> props = (List<Map<String, Object>>) B.player(phone).get("props");
        int[][] ids = {{R.id.tv_name1, R.id.tv_bean1, R.id.tv_buy1}, {R.id.tv_name2, R.id.tv_bean2, R.id.tv_buy2}, {R.id.tv_name3, R.id.tv_bean3, R.id.tv_buy3}};
        for (int i = 0; i < 3; i++) {
            // Each row shows the server's prop name, its price with a unit after it, and the buy
            // label.
            assertEquals(props.get(i).get("name"), ((TextView) d.findViewById(ids[i][0])).getText().toString());
            assertEquals(props.get(i).get("price") + "钻石", ((TextView) d.findViewById(ids[i][1])).getText().toString());
            assertEquals("购买", ((TextView) d.findViewById(ids[i][2])).getText().toString());
        }
        TextView buy = d.findViewById(R.id.tv_buy1), coins = d.findViewById(R.id.tv_coins);
        buy.performClick();
        // With no balance, the purchase is refused with a toast.
        toast("钻石不足");
        Object[] pay = new Object[1];
        // Creates a recharge order directly through HttpClient and marks it paid on the server,
        // which gives the player a balance without the payment screens.
        HttpClient.getInstance().userRechargeGoldCoin("1", "1", new HttpClient.PayCallBack() {
            public void requestSuccess(Pay p) { pay[0] = p.getPaylogsid(); }
            public void requestFailure(String s) { pay[0] = s; }
        });
        TestBackend.waitFor(() -> pay[0] != null);
        assertTrue(B.markPaid((String) pay[0]));
        // Expected balance after buying: goldcoin after the recharge minus the first prop's price.
        int gold = (Integer) B.player(phone).get("goldcoin") - (Integer) props.get(0).get("price");
        buy.performClick();
        toast("购买成功");
        // After the purchase the button switches to its use label and the balance updates.
        TestBackend.waitFor(() -> buy.getText().toString().equals("使用") && coins.getText().toString().equals("" + gold));
        buy.performClick();
        toast("使用成功");
        // Using the prop shows tv_user1 and hides the button, and the server then records
        // have_shield as 1.
        TestBackend.waitFor(() -> d.findViewById(R.id.tv_user1).getVisibility() == View.VISIBLE && buy.getVisibility() == View.GONE);
        assertEquals(1, B.player(phone).get("have_shield"));
        d.findViewById(R.id.tv_recharge).performClick();
        assertEquals(MMRechageActivity.class.getName(), started());
        d.dismiss();
        tab(3);
        // After home reloads the shield shows, and its frame changes within 70 ms, so it animates
        // through frames whose names start with hd00.
        tab(0);
        TestBackend.waitFor(() -> v(R.id.iv_shield).getVisibility() == View.VISIBLE);
        int f = res(v(R.id.iv_shield));
        idle(70);
        assertNotEquals(f, res(v(R.id.iv_shield)));
        assertEquals("hd00", a.getResources().getResourceEntryName(f).substring(0, 4));
    }
}
