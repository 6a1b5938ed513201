/*
 * Robolectric tests of the paged list screens, the tree pager and the web page, all run as the
 * seeded player P1 against TestBackend. Each list test waits for a first page of up to 20 rows and
 * pulls up to load more. A further pull must show the no-more toast and leave the count unchanged.
 * Row texts are compared with fixed seed values or with the server's record. The helpers drive
 * gestures with synthetic touch events and read rows through the adapter, scrolling them into view
 * first.
 */
package com.ss.mybeans;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.ui.home.tree.TreeActivity;
import com.ss.mybeans.ui.mine.WebActivity;
import com.ss.mybeans.ui.mine.community.MMCommunityActivity;
import com.ss.mybeans.ui.mine.message.MMMessageActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMMyShareProfitActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMShareProfitActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMTodayShareProfitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    static final Backend B = TestBackend.SERVER;
    /**
     * Seeded player; the expected counts and texts below come from its data.
     */
    static final String P1 = "13800000001";

    /**
     * Every test runs signed in as P1.
     */
    @Before
    public void signIn() {
        TestBackend.signIn(P1);
    }

    @Test
    public void bonusPoolShowsTotalAndAllPagesAndOpensTodaysBonus() {
        Activity a = Robolectric.buildActivity(MMShareProfitActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The pool total and the first page arrive separately, so the wait covers both.
        TestBackend.waitFor(() -> count(rv) == 20 && text(a, R.id.tv_beans).length() > 0);
        assertEquals("770", text(a, R.id.tv_beans));
        View row = row(rv, 0);
        assertEquals("豆农小张", text(row, R.id.tv_name));
        assertTrue(text(row, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("5", text(row, R.id.tv_beans));
        // The second page adds 15 rows, 35 in all.
        loadMore(a, rv, 35);
        assertEquals("新人小钱", text(row(rv, 34), R.id.tv_name));
        assertEquals("39", text(row(rv, 34), R.id.tv_beans));
        // A third pull finds nothing new.
        noMore(a, rv, 35);
        // The nav-right button opens today's bonus list.
        a.findViewById(R.id.nav_right).performClick();
        assertEquals(MMTodayShareProfitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysAndMyBonusPageAndOpenTheExplanation() {
        Activity a = Robolectric.buildActivity(MMTodayShareProfitActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> count(rv) == 20);
        assertEquals("6", text(row(rv, 1), R.id.tv_beans));
        assertTrue(text(row(rv, 1), R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        loadMore(a, rv, 25);
        noMore(a, rv, 25);
        explains(a, "分红说明");

        Activity my = Robolectric.buildActivity(MMMyShareProfitActivity.class).setup().get();
        RecyclerView mine = my.findViewById(R.id.recyclerView);
        // This player's own bonus list has only two rows, so the first pull already ends the list.
        TestBackend.waitFor(() -> count(mine) == 2);
        assertEquals("豆农小张", text(row(mine, 1), R.id.tv_name));
        assertEquals("35", text(row(mine, 1), R.id.tv_beans));
        noMore(my, mine, 2);
        explains(my, "分红说明");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void messagesShowThePlayersOwn() {
        List<Map<String, Object>> msgs = (List<Map<String, Object>>) B.player(P1).get("messages");
        Activity a = Robolectric.buildActivity(MMMessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first page holds up to 20 rows, so a shorter message list shows in full.
        TestBackend.waitFor(() -> count(rv) == Math.min(20, msgs.size()));
        assertEquals(msgs.get(0).get("title"), text(row(rv, 0), R.id.tv_title));
        assertEquals(msgs.get(0).get("content"), text(row(rv, 0), R.id.tv_content));
        noMore(a, rv, msgs.size());
    }

    @Test
    public void communitiesShowAndPullToRefreshReloads() {
        Activity a = Robolectric.buildActivity(MMCommunityActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> count(rv) == 3);
        View row = row(rv, 0);
        assertEquals("金豆互助社", text(row, R.id.tv_title));
        assertEquals("群主豆农小张", text(row, R.id.tv_name));
        assertEquals("群人数12", text(row, R.id.tv_person));
        // Waits for the cover image to load before the rows are cleared.
        TestBackend.waitFor(() -> ((ImageView) row(rv, 0).findViewById(R.id.iv_image)).getDrawable() != null);
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).setNewData(null);
        TestBackend.waitFor(() -> count(rv) == 0);
        // A downward drag from y 100 to 500 pulls to refresh and reloads all three rows.
        drag(a.findViewById(R.id.refresh_layout), 100, 500, false);
        TestBackend.waitFor(() -> count(rv) == 3);
    }

    @Test
    public void treesPageOneAtATimeWithTheirState() {
        Activity a = Robolectric.buildActivity(TreeActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.resycler_view);
        // Waits for the five tree pages and for at least one laid-out child, so rows can be read.
        TestBackend.waitFor(() -> count(rv) == 5 && rv.getChildCount() > 0);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        String[] names = {"小树苗", "豆苗树", "金豆树", "摇钱树", "聚宝树"};
        // Bean totals needed to reach each tree, in page order.
        int[] rules = {0, 1000, 5000, 20000, 100000};
        int all = ((Number) B.player(P1).get("allbeans")).intValue();
        // The checks below assume P1 has reached the third tree but not the fourth.
        assertTrue(all >= 5000 && all < 20000);
        for (int i = 0; i < 5; i++) {
            final int page = i;
            // A horizontal drag from x 300 to 0 flips to the next page.
            if (i > 0) drag(rv, 300, 0, true);
            TestBackend.waitFor(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && lm.findFirstCompletelyVisibleItemPosition() == page);
            View p = row(rv, i);
            assertEquals(names[i], text(p, R.id.tv_treename));
            assertEquals("" + rules[i], text(p, R.id.tv_total));
            assertNotNull(((ImageView) p.findViewById(R.id.iv_image)).getDrawable());
            ProgressBar bar = p.findViewById(R.id.pb_progress);
            boolean got = all >= rules[i];
            assertEquals(got ? "产出中" : "未获得", text(p, R.id.tv_status));
            // A reached tree shows a full bar of 1 out of 1. One not reached shows allbeans out of
            // its rule, for example 7000 out of 20000.
            assertEquals(got ? 1 : rules[i], bar.getMax());
            assertEquals(got ? 1 : all, bar.getProgress());
        }
        explains(a, "升级树种说明");
    }

    @Test
    public void webPageShowsTitleLoadsUrlTakesPageTitleAndBackCloses() {
        String url = B.baseUrl() + "pic/1.png";
        Intent in = new Intent().putExtra("title", "分红说明").putExtra("url", url);
        Activity a = Robolectric.buildActivity(WebActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        assertEquals("分红说明", text(a, R.id.nav_title));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getUseWideViewPort());
        assertEquals("utf-8", web.getSettings().getDefaultTextEncodingName());
        // Calls the client's onPageFinished directly; the nav title then takes the WebView's
        // title.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(web.getTitle(), text(a, R.id.nav_title));
        // Back on this page finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /**
     * Checks that the layout_about row opens WebActivity with the given title and an https URL.
     */
    private static void explains(Activity a, String title) {
        a.findViewById(R.id.layout_about).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertTrue(next.getStringExtra("url").startsWith("https://"));
    }

    /**
     * Scrolls to the last row and waits until the list cannot scroll further. It then runs the
     * main looper for 1.1 s and drags up from y 500 to 100 on the refresh layout to load the next
     * page. Finally it waits for the row count to reach expected.
     */
    private static void loadMore(Activity a, RecyclerView rv, int expected) {
        rv.scrollToPosition(count(rv) - 1);
        TestBackend.waitFor(() -> !rv.canScrollVertically(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        drag(a.findViewById(R.id.refresh_layout), 500, 100, false);
        TestBackend.waitFor(() -> count(rv) == expected);
    }

    private static void noMore(Activity a, RecyclerView rv, int expected) {
        // Cleared so that an old toast cannot satisfy the wait.
        ShadowToast.reset();
        loadMore(a, rv, expected);
        TestBackend.waitFor(() -> "无更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, count(rv));
    }

    /**
     * Sends seven touch events 10 ms apart, evenly spaced between from and to: a down, five moves,
     * then an up, with the other axis fixed at 50. From 100 to 500 this moves about 66.7 px per
     * step.
     */
    private static void drag(View v, float from, float to, boolean horizontal) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            float at = from + (to - from) * i / 6;
            int act = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, act, horizontal ? at : 50, horizontal ? 50 : at, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Counts adapter items, not laid-out views, so rows that are off screen count too.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int i) {
        // Scrolls only when the row has no holder yet, then waits for layout to bind one.
        if (rv.findViewHolderForAdapterPosition(i) == null) rv.scrollToPosition(i);
        TestBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
