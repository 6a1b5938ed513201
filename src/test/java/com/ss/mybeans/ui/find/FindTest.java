/*
 * Checks the find tab's player list and a visited manor's beans against the test backend. The
 * static helpers read a RecyclerView by binding each adapter position into a fresh view holder, so
 * rows off screen can be read without scrolling. pull() fakes a drag on the refresh layout, and
 * steal() taps a bean and submits the dialog that opens. findTabsPageAndOpenManor pages the list,
 * reloads it, opens a row's manor and switches tabs; manorStealsRipeBeanOnly steals from several
 * manors and checks balances in the backend.
 */
package com.ss.mybeans.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ss.mybeans.HomeTest;
import com.ss.mybeans.MainActivity;
import com.ss.mybeans.R;
import com.ss.mybeans.TestBackend;
import com.ss.mybeans.backend.Backend;
import com.ss.mybeans.ui.home.users.MMUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
    static final Backend B = TestBackend.SERVER;

    public static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    public static View row(RecyclerView list, int i) {
        // The holder is always made for view type 0, and position i is bound into a new holder
        // that is never attached to the list.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String toast() {
        // Concatenation turns a missing toast into "null" rather than null, so equals and
        // startsWith never throw.
        return "" + ShadowToast.getTextOfLatestToast();
    }

    public static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // DOWN is sent at y=100, then MOVEs to halfway and to the full dy, then UP at the end, 10
        // ms apart at x=100. A dy of 400 drags down to refresh, and -400 drags up to load more.
        float[] ys = {100, 100 + dy / 2, 100 + dy, 100 + dy};
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, acts[i], 100, ys[i], 0));
    }

    public static String col(RecyclerView list, int id) {
        String s = "";
        // Each row's text is prefixed by "|": rows "a" and "b" give "|a|b", and an empty list
        // gives "".
        for (int i = 0; i < rows(list); i++) s += "|" + text(row(list, i), id);
        return s;
    }

    static View findRow(RecyclerView list, String name) {
        for (int i = 0; i < rows(list); i++) if (text(row(list, i), R.id.tv_title).equals(name)) return row(list, i);
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void findTabsPageAndOpenManor() {
        TestBackend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(1);
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FindFragment) page = f.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> rows(list) == 20 && list.getChildCount() > 0);
        assertEquals("已成熟", text(row(list, 0), R.id.tv_time));
        // Row 19 shows a countdown instead, such as 5:07 or 1:05:07.
        assertTrue(text(row(list, 19), R.id.tv_time).matches("\\d+:\\d+(:\\d+)?"));
        // The VIP row shows the badge and the vip_1 title colour; the plain row hides the badge
        // and uses black_1.
        View vip = findRow(list, "小李"), plain = findRow(list, "老王");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(main.getResources().getColor(R.color.vip_1), ((TextView) vip.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(main.getResources().getColor(R.color.black_1), ((TextView) plain.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals("880003", text(plain, R.id.tv_onlyid));

        shadowOf(main.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the refresh indicator ends 1 s after the page (finishRefresh(1000))
        list.scrollBy(0, 100000);
        TestBackend.waitFor(() -> rows(list) > 20);
        View refresh = page.findViewById(R.id.refresh_layout);
        // The upward drag is repeated on every poll until the no-more toast appears, so the test
        // does not depend on how many pages remain.
        TestBackend.waitFor(() -> {
            pull(refresh, -400);
            return toast().equals("无更多");
        });
        list.scrollToPosition(0);
        // The downward pull can only reload once the list is at its top, and scrollToPosition
        // takes effect only after a layout pass, hence this wait.
        TestBackend.waitFor(() -> !list.canScrollVertically(-1));
        pull(refresh, 400);
        TestBackend.waitFor(() -> rows(list) == 20);

        // The name is read before the click so the opened manor can be matched against it.
        String name = text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MMUserActivity.class.getName(), open.getComponent().getClassName());
        // Built with the recorded intent, so the manor screen gets the same extras the row click
        // put in.
        MMUserActivity manor = Robolectric.buildActivity(MMUserActivity.class, open).setup().get();
        TestBackend.waitFor(() -> text(manor.getWindow().getDecorView(), R.id.tv_name).equals(name));

        page.findViewById(R.id.iv_tab21).performClick();
        // Every row's time must read the ripe text, so removing each "|已成熟" has to leave nothing
        // behind.
        TestBackend.waitFor(() -> rows(list) > 0 && col(list, R.id.tv_time).replace("|已成熟", "").isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_tab2).getVisibility());
        page.findViewById(R.id.iv_tab3).performClick();
        // The regex deletes each cell that does not start with 玩家; for example, "|老王|玩家01|玩家02"
        // becomes "|玩家01|玩家02".
        TestBackend.waitFor(() -> col(list, R.id.tv_title).replaceAll("\\|(?!玩家)[^|]*", "").startsWith("|玩家01|玩家02|"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_tab31).getVisibility());
        assertEquals(20, rows(list));
    }

    static MMUserActivity manor(String phone) {
        // The owner's manorid is passed as text under the "userid" extra.
        Intent i = new Intent().putExtra("userid", "" + B.player(phone).get("manorid"));
        return Robolectric.buildActivity(MMUserActivity.class, i).setup().get();
    }

    static Dialog steal(MMUserActivity a, int slot, String answer) {
        TestBackend.waitFor(() -> a.findViewById(slot).getVisibility() == View.VISIBLE);
        a.findViewById(slot).performClick();
        DialogFragment[] d = new DialogFragment[1];
        // The DialogFragment is looked up by the "TDialog" tag, and its Dialog must exist before
        // the submit button can be found.
        TestBackend.waitFor(() -> (d[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TDialog")) != null && d[0].getDialog() != null);
        Dialog dialog = d[0].getDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Only the start of the toast is compared, so any extra text after the expected words is
        // allowed.
        TestBackend.waitFor(() -> toast().startsWith(answer));
        return dialog;
    }

    @Test
    public void manorStealsRipeBeanOnly() {
        TestBackend.signIn("13800000001");
        int before = (Integer) B.player("13800000001").get("beans");
        MMUserActivity a = manor("13800000003");
        View root = a.getWindow().getDecorView();
        // Also waits until the avatar's drawable is no longer a ColorDrawable.
        TestBackend.waitFor(() -> text(root, R.id.tv_name).equals("老王") && text(root, R.id.tv_bean_1).equals("成熟")
                && !(((ImageView) a.findViewById(R.id.iv_avatar)).getDrawable() instanceof ColorDrawable));
        assertEquals("880003", text(root, R.id.tv_onlyid));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_shield).getVisibility());
        Dialog d = steal(a, R.id.layout_beanbig, "偷取成功");
        // The big bean holds 80; the thief gains 16, and the owner's bean drops to 80 − 16 = 64.
        assertEquals("80金豆", text(d.getWindow().getDecorView(), R.id.tv_bean));
        TestBackend.waitFor(() -> !d.isShowing());
        assertEquals(before + 16, B.player("13800000001").get("beans"));
        assertEquals(64, ((List<Map<String, Object>>) B.player("13800000003").get("beanlist")).get(0).get("beansnum"));
        // An unripe bean is refused and the dialog stays open.
        assertTrue(steal(a, R.id.layout_beansmall3, "豆子还未成熟").isShowing());

        MMUserActivity b = manor("13800000002");
        TestBackend.waitFor(() -> b.findViewById(R.id.iv_shield).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.home_tree2, shadowOf(b.findViewById(R.id.layout_tree).getBackground()).getCreatedFromResId());
        // A shielded manor refuses the steal, and the thief's balance must stay where the first
        // steal left it.
        assertTrue(steal(b, R.id.layout_beansmall1, "对方开启了防护盾").isShowing());
        assertEquals(before + 16, B.player("13800000001").get("beans"));

        MMUserActivity c = manor("13900000019");    // its crop lists the big bean fourth
        TestBackend.waitFor(() -> c.findViewById(R.id.layout_beanbig).getVisibility() == View.VISIBLE);
        // All seven bean slots must show even though the big bean comes fourth.
        assertEquals(7, HomeTest.shownBeans(c).size());

        ActivityController<MMUserActivity> e = Robolectric.buildActivity(MMUserActivity.class, new Intent().putExtra("userid", "" + B.player("13900000018").get("manorid"))).setup();
        View er = e.get().getWindow().getDecorView();
        TestBackend.waitFor(() -> text(er, R.id.tv_bean_1).contains(":"));
        // After destroy, 3 s of looper time must leave the countdown text exactly as it was.
        e.pause().stop().destroy();
        String left = text(er, R.id.tv_bean_1);
        shadowOf(e.get().getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("the countdown stops with the screen", left, text(er, R.id.tv_bean_1));
    }
}
