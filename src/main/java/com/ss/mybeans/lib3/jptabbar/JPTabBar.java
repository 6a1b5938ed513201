/*
 * Builds a row of equal-width tabs from three parallel int[] arrays found by reflection on the
 * host Activity, then keeps exactly one tab highlighted. A selection comes either from a tap,
 * which the listener may veto and which also moves the ViewPager, or from the pager's own page
 * change. While the pager is dragged, onPageScrolled gives each of the two visible pages a factor
 * from 0 to 1 that can rotate its icon and blend its title color. The constructor runs in order:
 * read the arrays, build the views, then select tab 0.
 */
package com.ss.mybeans.lib3.jptabbar;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ss.mybeans.lib3.jptabbar.anno.NorIcons;
import com.ss.mybeans.lib3.jptabbar.anno.SeleIcons;
import com.ss.mybeans.lib3.jptabbar.anno.Titles;
import com.ss.mybeans.lib3.jptabbar.animate.Animatable;
import com.ss.mybeans.lib3.jptabbar.animate.AnimationType;

import java.lang.reflect.Field;

/**
 * Bottom tab bar: one tab (icon over title) per entry of the host Activity's @Titles, @NorIcons and
 * @SeleIcons int[] fields, kept in step with a ViewPager.
 */
public class JPTabBar extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * ARGB colors with full alpha; they are the two ends of the title blend in followSwipe.
     */
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFF4CAF50;

    /**
     * Parallel arrays: index i of each belongs to tab i, and readArrays requires that all three
     * have the same length.
     */
    private int[] mTitles, mNorIcons, mSeleIcons;
    private ImageView[] mIcons;
    private TextView[] mTexts;
    /**
     * Stays -1 only when there are no tabs, because select(0, false) in the constructor then
     * returns early.
     */
    private int mSelected = -1;
    private boolean mGradientEnable, mPageAnimateEnable;
    private OnTabSelectListener mTabListener;
    private BadgeDismissListener mDismissListener;
    private ViewPager mPager;
    /**
     * Field initializers run before the constructor body, so the animator already exists when
     * select(0, false) runs; FLIP never gives null here.
     */
    private final Animatable mAnimater = createAnimater(AnimationType.FLIP);
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // readArrays has to run before buildTabs, which reads the lengths; mTabListener is still
        // null here, so the first select fires no onTabSelect.
        readArrays();
        buildTabs();
        select(0, false);
    }

    private void readArrays() {
        Context c = getContext();
        // Unwraps wrapper contexts, such as a theme wrapper, until it reaches the Activity; the
        // loop stops at the first context that is not a wrapper.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            try {
                // getDeclaredFields covers only the concrete Activity class, so marked fields in a
                // superclass are not found; if two fields carry the same mark, the one seen last
                // wins.
                for (Field f : c.getClass().getDeclaredFields()) {
                    f.setAccessible(true);
                    // The marked field has to be an int[]; any other type fails the cast with a
                    // ClassCastException, not a TabException.
                    if (f.isAnnotationPresent(Titles.class)) mTitles = (int[]) f.get(c);
                    if (f.isAnnotationPresent(NorIcons.class)) mNorIcons = (int[]) f.get(c);
                    if (f.isAnnotationPresent(SeleIcons.class)) mSeleIcons = (int[]) f.get(c);
                }
            } catch (IllegalAccessException e) {
                throw new TabException(e.toString());
            }
        }
        // Also reached when no Activity turns up in the context chain, so the bar cannot be built
        // outside an Activity.
        if (mTitles == null || mNorIcons == null || mSeleIcons == null) {
            throw new TabException("the Activity needs int[] fields marked @Titles, @NorIcons and @SeleIcons");
        }
        if (mNorIcons.length != mTitles.length || mSeleIcons.length != mTitles.length) {
            throw new TabException("@Titles, @NorIcons and @SeleIcons must have the same length");
        }
    }

    private void buildTabs() {
        int n = mTitles.length;
        mIcons = new ImageView[n];
        mTexts = new TextView[n];
        // 24dp in pixels: at density 3.0 this gives 72 px.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < n; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            mIcons[i] = new ImageView(getContext());
            mIcons[i].setImageResource(mNorIcons[i]);
            tab.addView(mIcons[i], new LayoutParams(iconSize, iconSize));
            mTexts[i] = new TextView(getContext());
            mTexts[i].setText(mTitles[i]);
            mTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTexts[i].setTextColor(COLOR_NORMAL);
            mTexts[i].setGravity(Gravity.CENTER);
            tab.addView(mTexts[i]);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true from onInterruptSelect vetoes the tap entirely, so neither the
                    // highlight nor the page changes.
                    if (mTabListener != null && mTabListener.onInterruptSelect(index)) {
                        return;
                    }
                    select(index, true);
                    if (mPager != null) {
                        // false jumps without a smooth scroll; the onPageSelected that follows
                        // calls select with the same index, which returns at once, so onTabSelect
                        // fires only once.
                        mPager.setCurrentItem(index, false);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Only FLIP is built; any other type gives null, which is why every use of mAnimater checks
     * for null.
     */
    private static Animatable createAnimater(AnimationType type) {
        switch (type) {
            case FLIP:
                return new Animatable() {
                    @Override
                    public void onSelectChanged(View v, boolean newState) {
                        // Cancelling and resetting to 0 first makes a new selection restart its
                        // turn and makes a deselected icon snap back upright.
                        v.animate().cancel();
                        v.setRotationY(0);
                        if (newState) v.animate().rotationY(360).setDuration(400).start();
                    }

                    @Override
                    public void onPressDown(View v, boolean state) {
                    }

                    @Override
                    public void onTouchOut(View v, boolean state) {
                    }

                    @Override
                    public boolean isNeedPageAnimate() {
                        return true;
                    }

                    @Override
                    public void onPageAnimate(View v, float factor) {
                        // 360 * factor: factor 0.5 turns the icon to 180 degrees, and 1 brings it
                        // back to a visually upright 360.
                        v.setRotationY(360 * factor);
                    }
                };
            default:
                return null;
        }
    }

    private void select(int index, boolean animate) {
        // Reselecting the current tab or passing an index out of range does nothing, so
        // onTabSelect never fires twice in a row for one tab.
        if (index == mSelected || index < 0 || index >= mIcons.length) return;
        if (mSelected >= 0) {
            mIcons[mSelected].setImageResource(mNorIcons[mSelected]);
            mTexts[mSelected].setTextColor(COLOR_NORMAL);
            // Always called with false for the old tab, even when animate is false, so its icon
            // rotation is reset.
            if (mAnimater != null) mAnimater.onSelectChanged(mIcons[mSelected], false);
        }
        mSelected = index;
        mIcons[index].setImageResource(mSeleIcons[index]);
        mTexts[index].setTextColor(COLOR_SELECTED);
        if (animate && mAnimater != null) mAnimater.onSelectChanged(mIcons[index], true);
        // Fires for taps and for pager changes alike, after the highlight has already moved.
        if (mTabListener != null) mTabListener.onTabSelect(index);
    }

    /**
     * Both flags start false and are read on each onPageScrolled call, so a change applies from
     * the next scroll.
     */
    public void setGradientEnable(boolean enable) {
        mGradientEnable = enable;
    }

    public void setPageAnimateEnable(boolean enable) {
        mPageAnimateEnable = enable;
    }

    public void setTabListener(OnTabSelectListener listener) {
        mTabListener = listener;
    }

    public void setDismissListener(BadgeDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * From here on, swipes drive the selection and the follow effects through this bar's
     * OnPageChangeListener methods.
     */
    public void setContainer(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Trace: at position 1 with offset 0.25, tab 1 gets factor 0.75 and tab 2 gets 0.25.
        followSwipe(position, 1 - offset);
        // On the last page there is no next tab, so only the current one is updated.
        if (position + 1 < mIcons.length) followSwipe(position + 1, offset);
    }

    // factor: how far the swipe has come toward tab i (1 = its page fills the pager).
    private void followSwipe(int i, float factor) {
        if (mPageAnimateEnable && mAnimater != null && mAnimater.isNeedPageAnimate()) {
            mAnimater.onPageAnimate(mIcons[i], factor);
        }
        if (mGradientEnable) {
            // ArgbEvaluator returns a boxed Integer: factor 0 gives COLOR_NORMAL and 1 gives
            // COLOR_SELECTED; select later sets the final colors outright.
            mTexts[i].setTextColor((Integer) mEvaluator.evaluate(factor, COLOR_NORMAL, COLOR_SELECTED));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe with page animation on has already turned the icon.
        select(position, !mPageAnimateEnable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
