/*
 * Hosts the four main tabs: a JPTabBar at the bottom and a ViewPager whose pages are the home,
 * find, friends and mine fragments. Tabs and pages are linked by position, so tab i shows list
 * entry i. onCreate first makes the window draw under a transparent status bar on API 21 and up.
 * It then builds each fragment once, fills the list, gives the pager its adapter and finally hands
 * the pager to the tab bar.
 */
package com.ss.mybeans;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ss.mybeans.base.BaseActivity;
import com.ss.mybeans.lib3.jptabbar.BadgeDismissListener;
import com.ss.mybeans.lib3.jptabbar.JPTabBar;
import com.ss.mybeans.lib3.jptabbar.OnTabSelectListener;
import com.ss.mybeans.lib3.jptabbar.anno.NorIcons;
import com.ss.mybeans.lib3.jptabbar.anno.SeleIcons;
import com.ss.mybeans.lib3.jptabbar.anno.Titles;
import com.ss.mybeans.ui.find.FindFragment;
import com.ss.mybeans.ui.friends.FriendsFragment;
import com.ss.mybeans.ui.home.HomeFragment;
import com.ss.mybeans.ui.mine.MineFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnTabSelectListener, BadgeDismissListener{


    /**
     * The three annotated arrays are parallel, with one entry per tab in the same order as the
     * fragment list. Adding a fifth tab needs a new entry in each array and a fifth fragment in
     * the list.
     */
    @Titles
    private static final int[] mTitles = {R.string.tab_bar1,R.string.tab_bar2,R.string.tab_bar3,R.string.tab_bar4};
    @NorIcons
    private static final int[] mNormalIcons = {R.drawable.tab_1_n,R.drawable.tab_2_n,R.drawable.tab_3_n,R.drawable.tab_4_n};
    @SeleIcons
    private static final int[] mSeleIcons = {R.drawable.tab_1_s,R.drawable.tab_2_s,R.drawable.tab_3_s,R.drawable.tab_4_s};

    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private FriendsFragment friendsFragment;
    private MineFragment mineFragment;
    private List<Fragment> list = new ArrayList<>();

    public JPTabBar mTabbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里开始写主页面的布局代码
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend behind the status bar,
            // and the transparent status bar color then shows that content through.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_main);
        mTabbar = findViewById(R.id.tabbar);

        homeFragment = new HomeFragment();
        findFragment = new FindFragment();
        friendsFragment = new FriendsFragment();
        mineFragment = new MineFragment();
        //是否支持gradient
        mTabbar.setGradientEnable(false);
        //是否支持页面切换过渡动画
        mTabbar.setPageAnimateEnable(true);
        //设置点击事件监听
        mTabbar.setTabListener(this);
        mTabbar.setDismissListener(this);

        // The add order fixes the page positions 0 to 3 and must match the order of the tab arrays
        // above.
        list.add(homeFragment);
        list.add(findFragment);
        list.add(friendsFragment);
        list.add(mineFragment);

        ViewPager viewPager = findViewById(R.id.mViewPager);
        viewPager.setAdapter(new Adapter(getSupportFragmentManager(),list));
        mTabbar.setContainer(viewPager);
    }



    /**
     * Pager adapter backed by the list passed from onCreate, so getCount is 4 here. getItem
     * returns the fragment instances created in onCreate rather than building new ones.
     */
    public class Adapter extends FragmentPagerAdapter{
        private List<Fragment> list;

        public Adapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void onDismiss(int position) {

    }


    @Override
    public void onTabSelect(int index) {

    }

    /**
     * Returns false for every index i.
     */
    @Override
    public boolean onInterruptSelect(int i) {

        return false;
    }
}
