/*
 * Robolectric tests cover the friends tab of the main screen, the friend list screen and the
 * invite screen, all against the shared TestBackend server. friends() signs a phone in, opens
 * MainActivity on pager page 2, and stores the activity and the FriendsFragment in fields that
 * click() and the follow test read, so it must run first. invitees() works out the expected first-
 * and second-level invite counts from the backend player records, so the asserted counts follow
 * whatever the seed data holds. The text, row, column, toast and pull helpers come statically from
 * FindTest.
 */
package com.ss.mybeans.ui.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ss.mybeans.MainActivity;
import com.ss.mybeans.R;
import com.ss.mybeans.TestBackend;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.ui.home.users.MMUserActivity;
import com.ss.mybeans.ui.mine.setting.MMInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.ss.mybeans.ui.find.FindTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * This is the shared backend. Its player records supply the expected values and confirm what
     * the screens wrote.
     */
    static final Backend B = TestBackend.SERVER;
    MainActivity main;
    Fragment page;

    /**
     * The method waits for person_2 to be non-empty because the counts load asynchronously.
     * Returning earlier would let the assertions read blank labels.
     */
    View friends(String phone) {
        TestBackend.signIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(2);
        // The loop keeps the last FriendsFragment it finds. If none is attached, page keeps its
        // old value, which is null in a fresh test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FriendsFragment) page = f;
        TestBackend.waitFor(() -> text(page.getView(), R.id.person_2).length() > 0);
        return page.getView();
    }

    /**
     * Builds an onlyid-to-inviter map by scanning player ids upward from 10001, stopping at the
     * first id the backend does not know, so a gap ends the scan. n[0] counts players whose
     * inviter is onlyid, and n[1] counts players whose inviter was in turn invited by onlyid. For
     * example, if A's inviter is 880001 and C's inviter is A's onlyid, then A adds to n[0], and C
     * adds to n[1] through up.get(A).
     */
    static int[] invitees(String onlyid) {
        Map<String, Object> up = new HashMap<>();
        for (int id = 10001; B.player("" + id) != null; id++) up.put("" + B.player("" + id).get("onlyid"), B.player("" + id).get("inviter"));
        int[] n = new int[2];
        for (Object i : up.values()) {
            if (onlyid.equals(i)) n[0]++;
            else if (onlyid.equals(up.get(i))) n[1]++;
        }
        return n;
    }

    /**
     * Returns and consumes the next activity start recorded on main, or null if the click started
     * none. It relies on friends() having set main.
     */
    Intent click(View v, int id) {
        v.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void friendsShowsShareCountsAndOpensLists() {
        View v = friends("13800000001");
        int[] n = invitees("880001");
        // The three bean figures are literal seed values. The last two person labels must equal
        // the counts derived by invitees().
        assertEquals("15|8|23|暂无邀请人|" + n[0] + "|" + n[1], String.join("|", text(v, R.id.bean_1), text(v, R.id.bean_2),
                text(v, R.id.bean_3), text(v, R.id.person_1), text(v, R.id.person_2), text(v, R.id.person_3)));
        assertEquals("一级好友收豆 × 10%", text(v, R.id.tv_calculate1));
        assertEquals("二级好友收豆 × 5%", text(v, R.id.tv_calculate2));
        assertEquals("累计分成 = 一级分成23 + 二级分成0", text(v, R.id.tv_calculate3));
        // The friend and fans rows open the same list screen, with type 1 and type 2 respectively.
        assertEquals("1", click(v, R.id.layout_friend).getStringExtra("type"));
        Intent fans = click(v, R.id.layout_fans);
        assertEquals(MMFriendUserActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("2", fans.getStringExtra("type"));
        assertEquals(MMInviteActivity.class.getName(), click(v, R.id.iv_share).getComponent().getClassName());
    }

    @Test
    public void followRowBindsInviterOnce() {
        View v = friends("13800000005");
        assertEquals("暂无邀请人", text(v, R.id.person_1));
        String inviter = "" + B.player("13900000025").get("onlyid");
        // The account starts with no inviter. The loop first submits an unknown id, which must be
        // refused, then the real inviter's onlyid, reopening the dialog for each attempt.
        for (String id : new String[]{"999", inviter}) {
            v.findViewById(R.id.layout_follow).performClick();
            // A one-element array lets the polling lambda hand back the found fragment, because
            // captured locals must be effectively final.
            DialogFragment[] d = new DialogFragment[1];
            // The wait checks both conditions because getDialog() stays null until the fragment
            // has created its dialog.
            TestBackend.waitFor(() -> (d[0] = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("TDialog")) != null && d[0].getDialog() != null);
            Dialog dialog = d[0].getDialog();
            ((EditText) dialog.findViewById(R.id.et_inviteid)).setText(id);
            dialog.findViewById(R.id.btn_submit).performClick();
            // The dialog must close on both outcomes, so only the toast tells a refusal from a
            // success.
            TestBackend.waitFor(() -> !dialog.isShowing() && toast().equals(id.equals("999") ? "邀请人不存在" : "绑定成功"));
        }
        // Waits for the inviter's name and for iv_icon2 to hold something other than a
        // ColorDrawable, meaning an image has replaced a plain colour.
        TestBackend.waitFor(() -> text(v, R.id.person_1).equals("玩家25") && !(((ImageView) v.findViewById(R.id.iv_icon2)).getDrawable() instanceof ColorDrawable));
        assertEquals(inviter, B.player("13800000005").get("inviter"));
        // Once an inviter is bound, tapping the row must not open the dialog. Idling one second
        // gives any show time to happen before the null check.
        v.findViewById(R.id.layout_follow).performClick();
        shadowOf(main.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(page.getChildFragmentManager().findFragmentByTag("TDialog"));
    }

    @Test
    public void friendListTabsPageAndOpenManor() {
        TestBackend.signIn("13800000001");
        // Type 2 selects the second tab, which the test sees from which tab indicator is visible.
        Activity a = Robolectric.buildActivity(MMFriendUserActivity.class, new Intent().putExtra("type", "2")).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_tab21).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_tab11).getVisibility());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        int[] n = invitees("880001");
        View refresh = a.findViewById(R.id.refresh_layout);
        // The first page holds 20 rows. The loop then keeps scrolling to the end and pulling up
        // with a negative distance to load more pages.
        TestBackend.waitFor(() -> rows(list) == 20 && list.getChildCount() > 0);
        // Each pattern is matched against the string rows|toast. The first needs exactly n[1] rows
        // with any toast. The second needs the latest toast to end in the no-more text, whatever
        // the row count.
        for (String want : new String[]{n[1] + "\\|.*", ".*无更多"}) {
            TestBackend.waitFor(() -> {
                list.scrollBy(0, 100000);
                pull(refresh, -400);
                return (rows(list) + "|" + toast()).matches(want);
            });
        }
        // Pulling down at the very top must refresh the list back to a single 20-row page. The
        // scroll wait makes sure the pull starts at the top.
        list.scrollToPosition(0);
        TestBackend.waitFor(() -> !list.canScrollVertically(-1));
        pull(refresh, 400);
        TestBackend.waitFor(() -> rows(list) == 20);
        a.findViewById(R.id.iv_tab1).performClick();
        // Tab 1 lists the n[0] direct invitees, with titles in seeded order. The col output begins
        // with a separator.
        TestBackend.waitFor(() -> rows(list) == n[0] && col(list, R.id.tv_title).startsWith("|小李|老王"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_tab11).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MMUserActivity.class.getName(), open.getComponent().getClassName());
        // A row tap opens that player's user screen and passes the player's manorid, not the
        // userid, in the userid extra.
        assertEquals("" + B.player("13800000002").get("manorid"), open.getStringExtra("userid"));
    }

    @Test
    public void inviteShowsIdAndLink() {
        TestBackend.signIn("13800000001");
        Activity a = Robolectric.buildActivity(MMInviteActivity.class).setup().get();
        TestBackend.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_url).contains("inviteid=880001"));
        assertEquals("ID:880001", text(a.getWindow().getDecorView(), R.id.tv_onlyid));
    }
}
