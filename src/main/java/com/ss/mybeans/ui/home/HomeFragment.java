/*
 * Runs the home screen: a tree with up to seven collectible bean views (one big, six small), a
 * looping shield animation, balance labels and shortcuts to other screens. onCreateView binds
 * every view, starts the shield frames, then calls loadBeans, refreshUserInfo and startAnimate in
 * that order. loadBeans fills the bean views from the server list, gives them random
 * non-overlapping margins through resetLayout and runs one shared countdown shown on all seven
 * timer labels. Tapping a bean stores it in currentBeanLayout and opens a claim dialog. Its submit
 * chains userWatchAdver and then userReceiveBeans, signed with a hash built from the first reply.
 * Once nothing is left to claim, the list is fetched again.
 */
package com.ss.mybeans.ui.home;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.mrwang.imageframe.ImageFrameHandler;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.Bean;
import com.ss.mybeans.api.model.Prop;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.BaseFragment;
import com.ss.mybeans.lib3.ImageFrameCustomView;
import com.ss.mybeans.lib3.util.Md5Util;
import com.ss.mybeans.ui.mine.WebActivity;
import com.ss.mybeans.ui.mine.recharge.MMRechageActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMShareProfitActivity;
import com.ss.mybeans.ui.mine.wallet.MMMoneyActivity;
import com.ss.mybeans.util.DensityUtil;
import com.ss.mybeans.widgets.DialogDaoju;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * All seven bean views share the single onClick below, which dispatches on the view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The clickable bean views whose margins are randomized; indexes used elsewhere are 0 for
     * beanBig and 1 to 6 for beanSmall1 to beanSmall6.
     */
    private BeanLayout beanBig, beanSmall1, beanSmall2, beanSmall3, beanSmall4, beanSmall5, beanSmall6;
    /**
     * Inner layouts that startAnimate bobs up and down; they are never clicked or positioned here.
     */
    private LinearLayout beanBig1, beanSmall11, beanSmall21, beanSmall31, beanSmall41, beanSmall51, beanSmall61;
    /**
     * tv_bean_1 to tv_bean_7 always receive the same countdown or finished text, because only one
     * countdown runs for all beans.
     */
    private TextView tv_beans, tv_money, tv_bean_1, tv_bean_2, tv_bean_3, tv_bean_4, tv_bean_5, tv_bean_6, tv_bean_7;
    /**
     * Set by onClick before showBeanDialog opens, read by both claim dialogs, and cleared only
     * after a successful claim in showCoinsDialog.
     */
    private BeanLayout currentBeanLayout;
    /**
     * Reassigned each time a claim or coins dialog is built; nothing else reads it.
     */
    private TDialog beanDialog;
    private FrameLayout layout_bean, layout_money,layout_tree;
    private Button btn_next;
    /**
     * timerCountDown drives the maturity labels from loadBeans; timer drives the endless bobbing
     * in startAnimate. onDestroyView cancels both.
     */
    private CountDownTimer timerCountDown, timer;
    private ImageFrameCustomView iv_shield;
    /**
     * Its parity picks the up or the down animation on each bobbing tick.
     */
    private int tickCount;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        layout_tree = view.findViewById(R.id.layout_tree);
        beanBig = view.findViewById(R.id.layout_beanbig);
        beanSmall1 = view.findViewById(R.id.layout_beansmall1);
        beanSmall2 = view.findViewById(R.id.layout_beansmall2);
        beanSmall3 = view.findViewById(R.id.layout_beansmall3);
        beanSmall4 = view.findViewById(R.id.layout_beansmall4);
        beanSmall5 = view.findViewById(R.id.layout_beansmall5);
        beanSmall6 = view.findViewById(R.id.layout_beansmall6);
        beanBig.setVisibility(View.INVISIBLE);
        beanSmall1.setVisibility(View.INVISIBLE);
        beanSmall2.setVisibility(View.INVISIBLE);
        beanSmall3.setVisibility(View.INVISIBLE);
        beanSmall4.setVisibility(View.INVISIBLE);
        beanSmall5.setVisibility(View.INVISIBLE);
        beanSmall6.setVisibility(View.INVISIBLE);
        beanBig.setOnClickListener(this);
        beanSmall1.setOnClickListener(this);
        beanSmall2.setOnClickListener(this);
        beanSmall3.setOnClickListener(this);
        beanSmall4.setOnClickListener(this);
        beanSmall5.setOnClickListener(this);
        beanSmall6.setOnClickListener(this);
        beanBig1 = view.findViewById(R.id.layout_beanbig1);
        beanSmall11 = view.findViewById(R.id.layout_beansmall11);
        beanSmall21 = view.findViewById(R.id.layout_beansmall21);
        beanSmall31 = view.findViewById(R.id.layout_beansmall31);
        beanSmall41 = view.findViewById(R.id.layout_beansmall41);
        beanSmall51 = view.findViewById(R.id.layout_beansmall51);
        beanSmall61 = view.findViewById(R.id.layout_beansmall61);
        tv_beans = view.findViewById(R.id.tv_beans);
        tv_money = view.findViewById(R.id.tv_money);
        tv_bean_1 = view.findViewById(R.id.tv_bean_1);
        tv_bean_2 = view.findViewById(R.id.tv_bean_2);
        tv_bean_3 = view.findViewById(R.id.tv_bean_3);
        tv_bean_4 = view.findViewById(R.id.tv_bean_4);
        tv_bean_5 = view.findViewById(R.id.tv_bean_5);
        tv_bean_6 = view.findViewById(R.id.tv_bean_6);
        tv_bean_7 = view.findViewById(R.id.tv_bean_7);
        layout_bean = view.findViewById(R.id.layout_bean);
        layout_money = view.findViewById(R.id.layout_money);
        iv_shield = view.findViewById(R.id.iv_shield);
        btn_next = view.findViewById(R.id.btn_next);
        // Eighteen frame ids are looked up by name: i = 0 gives "hd001", i = 8 gives "hd009", i =
        // 9 gives "hd0010", up to "hd0018". getIdentifier returns 0 for a name it cannot find.
        int[] resId = new int[9*2];
        Resources res = getResources();
        String pkgName = getActivity().getPackageName();
        for (int i = 0; i < 9*2; i++) {
            resId[i] = res.getIdentifier("hd00"+(i+1), "drawable", pkgName);
        }
        // At 15 frames per second the 18 frames repeat every 1.2 seconds, the same period as one
        // bobbing tick in startAnimate.
        ImageFrameHandler imageFrameHandler = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), resId) //资源方式或者Assets方式
                .setFps(15)  //设置播放速率，一秒多少帧
                .setLoop(true) //是否循环播放
                .build();
        iv_shield.startImageFrame(imageFrameHandler);
        imageFrameHandler.start();
        // beanList is still empty here, so this first pass moves only beanBig, beanSmall1 and
        // beanSmall2; loadBeans calls resetLayout again once the list has arrived.
        resetLayout();

        // The help icon opens WebActivity, passing a page title and page address as extras.
        view.findViewById(R.id.iv_shuoming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title","升级树种说明");
                intent.putExtra("url","https://api.plantapp.example/static/plant_intro/upgrade.html");
                startActivity(intent);
            }
        });
        // The bean balance area and the money area each open their own screen with no extras.
        view.findViewById(R.id.layout_bean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MMMoneyActivity.class);
                startActivity(intent);
            }
        });
        layout_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MMShareProfitActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.iv_daoju).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh prop dialog is built on every tap; the listener below turns each prop
                // choice into a purchase or a use request.
                final DialogDaoju dialog= new DialogDaoju();
                dialog.setOnPropClickListener(new DialogDaoju.OnPropClickListener() {
                    @Override
                    public void onPropClick(Prop prop) {
                        // A null prop opens the recharge screen instead of sending a request.
                        if(prop==null){
                            Intent intent = new Intent(getActivity(), MMRechageActivity.class);
                            startActivity(intent);
                        }else{
                            // An owned prop (isbuy 1) is used by its userpropid, but only when
                            // isuse is not 1; choosing an owned prop that is already in use does
                            // nothing. An unowned prop is bought by its propid.
                            if (prop.getIsbuy()==1){
                                if (prop.getIsuse()!=1){
                                    MProgressDialog.showProgress(getActivity(), "加载中...");
                                    HttpClient.getInstance().userUseProp(prop.getUserpropid(), new HttpClient.StringCallBack() {
                                        @Override
                                        public void requestFailure(String message) {
                                            MProgressDialog.dismissProgress();
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void requestSuccess(String message) {
                                            MProgressDialog.dismissProgress();
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                            // After a successful use the dialog reloads its list,
                                            // so the prop's new state is shown.
                                            dialog.loadData();
                                        }
                                    });
                                }
                            }else{
                                MProgressDialog.showProgress(getActivity(), "加载中...");
                                HttpClient.getInstance().userBuyPlantProps(prop.getPropid(), new HttpClient.StringCallBack() {
                                    @Override
                                    public void requestFailure(String message) {
                                        MProgressDialog.dismissProgress();
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void requestSuccess(String message) {
                                        MProgressDialog.dismissProgress();
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                        // A successful purchase reloads the list the same way, so
                                        // the prop now shows as owned.
                                        dialog.loadData();
                                    }
                                });
                            }
                        }
                    }
                });
                // Shown through the activity's fragment manager, not this fragment's child manager
                // as the claim dialogs are.
                dialog.show(getActivity().getFragmentManager(),"0000");
            }
        });
        view.findViewById(R.id.iv_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCoinsDialog();
            }
        });
        // loadBeans shows the loading progress; refreshUserInfo also triggers refreshAssetInfo;
        // startAnimate begins the bobbing. All three work asynchronously, so their replies may
        // arrive in any order.
        loadBeans();
        refreshUserInfo();
        startAnimate();
        return view;
    }

    /**
     * Cancels any earlier bobbing timer, so calling this again never leaves two timers running.
     * The new timer lasts 1,000,000,000 ms (about 11.6 days) and ticks every 1200 ms. Its onFinish
     * does nothing.
     */
    private void startAnimate() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tickCount = 0;
        timer = new CountDownTimer(1000000000, 1200) {
            @Override
            public void onTick(long millisUntilFinished) {
                Animation animation;
                // Even ticks (0, 2, 4…) load the up animation and odd ticks load the down
                // animation, so the beans alternate direction each 1.2 seconds.
                if (tickCount % 2 == 0) {
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bean_up);
                } else {
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bean_down);
                }
                animation.setFillAfter(true);//保留动画
                // The same Animation instance goes to all seven inner layouts, so they move in
                // step.
                beanBig1.startAnimation(animation);
                beanSmall11.startAnimation(animation);
                beanSmall21.startAnimation(animation);
                beanSmall31.startAnimation(animation);
                beanSmall41.startAnimation(animation);
                beanSmall51.startAnimation(animation);
                beanSmall61.startAnimation(animation);
                tickCount++;
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers keep firing after the view is gone unless cancelled here, and their ticks
        // touch the views and getActivity().
        if (timer != null) {
            timer.cancel();
        }
        if (timerCountDown != null) {
            timerCountDown.cancel();
        }
    }

    /**
     * Requests the asset numbers first and then the user record. Both callbacks write tv_beans, so
     * whichever reply arrives last decides the shown bean count.
     */
    private void refreshUserInfo() {
        refreshAssetInfo();
        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
            @Override
            public void requestSuccess(User user) {
                // The saved user is what both claim dialogs read for the userid in their
                // signature, so a claim depends on this having succeeded once.
                Data.getInstance().saveUser(user);
                if (user.getHave_shield()==1){
                    iv_shield.setVisibility(View.VISIBLE);
                }else{
                    iv_shield.setVisibility(View.INVISIBLE);
                }
                tv_beans.setText(user.getBeans() + "");
                // Grades 1 to 5 each pick a tree drawable; any other grade leaves the current
                // background unchanged.
                switch (user.getGradeid()) {
                    case 1:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree1));
                        break;
                    case 2:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree2));
                        break;
                    case 3:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree3));
                        break;
                    case 4:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree4));
                        break;
                    case 5:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree5));
                        break;
                }
            }

            @Override
            public void requestFailure(String message) {

            }
        });
    }

    /**
     * Fills the bean count from the "userbeans" key and the money label, prefixed with ¥, from the
     * "daymoney" key of the returned map.
     */
    private void refreshAssetInfo() {
        HttpClient.getInstance().getMyManor(new HttpClient.MapCallBack() {
            @Override
            public void requestFailure(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(Map map) {
                tv_beans.setText(map.get("userbeans") + "");
                tv_money.setText("¥" + map.get("daymoney"));
            }
        });
    }

    /**
     * Fetches the bean list, rebuilds every bean view from it, re-randomizes positions and
     * restarts the shared countdown. The progress shown here is dismissed by either callback.
     */
    private void loadBeans() {
        MProgressDialog.showProgress(getActivity(), "加载中...");
        HttpClient.getInstance().getBeansList(new HttpClient.ArrayCallBack() {
            @Override
            public void requestFailure(String message) {
                MProgressDialog.dismissProgress();
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                // On failure every bean view is hidden, but the beans they hold and the running
                // countdown are left as they were.
                beanBig.setVisibility(View.INVISIBLE);
                beanSmall1.setVisibility(View.INVISIBLE);
                beanSmall2.setVisibility(View.INVISIBLE);
                beanSmall3.setVisibility(View.INVISIBLE);
                beanSmall4.setVisibility(View.INVISIBLE);
                beanSmall5.setVisibility(View.INVISIBLE);
                beanSmall6.setVisibility(View.INVISIBLE);
            }

            @Override
            public void requestSuccess(List beans) {
                MProgressDialog.dismissProgress();
                // Stored before resetLayout runs, because resetLayout uses its size to decide how
                // many small views to move.
                beanList = beans;
                // Every view is hidden and emptied first, so a bean from the previous load cannot
                // linger in a slot that the new list does not fill.
                beanBig.setVisibility(View.INVISIBLE);
                beanSmall1.setVisibility(View.INVISIBLE);
                beanSmall2.setVisibility(View.INVISIBLE);
                beanSmall3.setVisibility(View.INVISIBLE);
                beanSmall4.setVisibility(View.INVISIBLE);
                beanSmall5.setVisibility(View.INVISIBLE);
                beanSmall6.setVisibility(View.INVISIBLE);
                beanBig.setBean(null);
                beanSmall1.setBean(null);
                beanSmall2.setBean(null);
                beanSmall3.setBean(null);
                beanSmall4.setBean(null);
                beanSmall5.setBean(null);
                beanSmall6.setBean(null);
                int slot = 0; // small beans take the small slots in list order, wherever the big one stands
                // A type 1 bean goes to beanBig; a later type 1 entry replaces an earlier one. Any
                // other type takes the next small slot. Each view gets its bean whatever the
                // status, but only status 0 makes it visible. For example, the list [small, big,
                // small] puts the first small bean in beanSmall1, the big bean in beanBig and the
                // second small bean in beanSmall2.
                for (int i = 0; i < beans.size(); i++) {
                    Bean b = (Bean) beans.get(i);
                    if (b.getType() == 1) {
                        beanBig.setBean(b);
                        if (b.getStatus() == 0) {
                            beanBig.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The pre-increment makes the first small bean slot 1 and the sixth slot
                        // 6. A seventh or later small bean reaches default and is not shown.
                        switch (++slot) {
                            case 0:
                            case 6:
                                beanSmall6.setBean(b);
                                if (b.getStatus() == 0) {
                                    beanSmall6.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:
                                beanSmall1.setBean(b);
                                if (b.getStatus() == 0) {
                                    beanSmall1.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                beanSmall2.setBean(b);
                                if (b.getStatus() == 0) {
                                    beanSmall2.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                beanSmall3.setBean(b);
                                if (b.getStatus() == 0) {
                                    beanSmall3.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 4:
                                beanSmall4.setBean(b);
                                if (b.getStatus() == 0) {
                                    beanSmall4.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 5:
                                beanSmall5.setBean(b);
                                if (b.getStatus() == 0) {
                                    beanSmall5.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Runs after beanList was replaced, so the number of small views moved matches the
                // new list size.
                resetLayout();
                // Only the first bean's countdown is used, and it is shown for every bean. An
                // empty list leaves the labels and any running countdown untouched.
                if (beans.size() > 0) {
                    Bean bean = (Bean) beans.get(0);
                    if (bean.getCountdown() > 0) {
                        if (timerCountDown != null) {
                            timerCountDown.cancel();
                            timerCountDown = null;
                        }
                        // The server value is in seconds and is converted to ms; for example, 90
                        // gives 90000.
                        countdownMillis = bean.getCountdown() * 1000;
                        timerCountDown = new CountDownTimer(countdownMillis, 1000) {

                            @Override
                            public void onTick(long millisLeft) {
                                // Whole seconds left, truncated; text is built with no zero
                                // padding. For example, 3725 s gives h = 1, rest = 125, m = 2, s =
                                // 5, shown as "1:2:5"; 75 s shows "1:15"; 42 s shows "42S".
                                String time = String.valueOf((int) (millisLeft / 1000));
                                int seconds = Integer.parseInt(time);
                                if (seconds >= 60) {
                                    if (seconds >= 60 * 60) {
                                        int h = seconds / 3600;
                                        int rest = seconds % 3600;
                                        int m = rest / 60;
                                        int s = rest % 60;
                                        tv_bean_1.setText("" + h + ":" + m + ":" + s);
                                        tv_bean_2.setText("" + h + ":" + m + ":" + s);
                                        tv_bean_3.setText("" + h + ":" + m + ":" + s);
                                        tv_bean_4.setText("" + h + ":" + m + ":" + s);
                                        tv_bean_5.setText("" + h + ":" + m + ":" + s);
                                        tv_bean_6.setText("" + h + ":" + m + ":" + s);
                                        tv_bean_7.setText("" + h + ":" + m + ":" + s);
                                    } else {
                                        int m = seconds / 60;
                                        int s = seconds % 60;
                                        tv_bean_1.setText("" + m + ":" + s);
                                        tv_bean_2.setText("" + m + ":" + s);
                                        tv_bean_3.setText("" + m + ":" + s);
                                        tv_bean_4.setText("" + m + ":" + s);
                                        tv_bean_5.setText("" + m + ":" + s);
                                        tv_bean_6.setText("" + m + ":" + s);
                                        tv_bean_7.setText("" + m + ":" + s);
                                    }
                                } else {
                                    tv_bean_1.setText("" + time + "S");
                                    tv_bean_2.setText("" + time + "S");
                                    tv_bean_3.setText("" + time + "S");
                                    tv_bean_4.setText("" + time + "S");
                                    tv_bean_5.setText("" + time + "S");
                                    tv_bean_6.setText("" + time + "S");
                                    tv_bean_7.setText("" + time + "S");
                                }
                            }

                            @Override
                            public void onFinish() {
                                beansFinish();
                            }
                        }.start();
                    } else {
                        // A countdown of zero or less stops any running countdown and shows the
                        // finished label at once.
                        if (timerCountDown != null) {
                            timerCountDown.cancel();
                        }
                        beansFinish();
                    }
                }
            }
        });
    }

    /**
     * Written only when a countdown starts; the timer itself works from the value passed to its
     * constructor.
     */
    int countdownMillis;
    /**
     * Starts empty, which is why resetLayout during onCreateView positions only three views;
     * loadBeans replaces it with the server list.
     */
    List<Bean> beanList = new ArrayList();

    /**
     * Fresh arrays let positions from the previous layout be drawn again. beanBig, beanSmall1 and
     * beanSmall2 are always moved; beanSmall3 to beanSmall6 only when the list has more than 3, 4,
     * 5 or 6 entries. With 5 entries, indexes 0 to 4 are placed and beanSmall5 and beanSmall6 keep
     * their old margins. Margins are set in px after conversion from dip.
     */
    private void resetLayout() {
        xArray = new int[7];
        yArray = new int[7];
        FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) beanBig.getLayoutParams();
        layoutParams0.leftMargin = returnX(0);
        layoutParams0.topMargin = returnY(0);
        beanBig.setLayoutParams(layoutParams0);

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) beanSmall1.getLayoutParams();
        layoutParams1.leftMargin = returnX(1);
        layoutParams1.topMargin = returnY(1);
        beanSmall1.setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) beanSmall2.getLayoutParams();
        layoutParams2.leftMargin = returnX(2);
        layoutParams2.topMargin = returnY(2);
        beanSmall2.setLayoutParams(layoutParams2);

        if (beanList.size() > 3) {
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) beanSmall3.getLayoutParams();
            layoutParams3.leftMargin = returnX(3);
            layoutParams3.topMargin = returnY(3);
            beanSmall3.setLayoutParams(layoutParams3);
        }
        if (beanList.size() > 4) {
            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) beanSmall4.getLayoutParams();
            layoutParams4.leftMargin = returnX(4);
            layoutParams4.topMargin = returnY(4);
            beanSmall4.setLayoutParams(layoutParams4);
        }
        if (beanList.size() > 5) {
            FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) beanSmall5.getLayoutParams();
            layoutParams5.leftMargin = returnX(5);
            layoutParams5.topMargin = returnY(5);
            beanSmall5.setLayoutParams(layoutParams5);
        }
        if (beanList.size() > 6) {
            FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) beanSmall6.getLayoutParams();
            layoutParams6.leftMargin = returnX(6);
            layoutParams6.topMargin = returnY(6);
            beanSmall6.setLayoutParams(layoutParams6);
        }
    }

    //0=beanBig,1=beanSmall1,2=beanSmall2..
    int[] xArray = new int[7];
    /**
     * Dip coordinates indexed like the comment above. A 0 entry means not yet placed in this pass,
     * and it ends the overlap scan in randomX and randomY.
     */
    int[] yArray = new int[7];

    /**
     * Draws up to 9999 candidates and returns the first accepted one as a px margin. It returns 0
     * only when every draw collides with an already placed bean.
     */
    private int returnX(int type) {
        for (int i = 0; i < 9999; i++) {
            int dipX = randomX(type);
            if (dipX != 0) {
                return dipX;
            }
        }
        return 0;
    }

    /**
     * Same retry scheme as returnX, for the vertical margin.
     */
    private int returnY(int type) {
        for (int i = 0; i < 9999; i++) {
            int dipY = randomY(type);
            if (dipY != 0) {
                return dipY;
            }
        }
        return 0;
    }

    /**
     * Draws a dip value from 10 to 259 (nextInt excludes 260) and rejects it when it lies strictly
     * within 25 dip of any placed x. For example, with 100 stored, 76 to 124 are rejected while 75
     * and 125 pass. Only an accepted value is recorded at its index, so callers must place indexes
     * in order 0, 1, 2 for the scan to see every earlier bean.
     */
    private int randomX(int type) {
        int dipX = ThreadLocalRandom.current().nextInt(10, 260);
        boolean haveSame = false;
        for (int i = 0; i < xArray.length; i++) {
            int storedX = xArray[i];
            if (storedX == 0) {
                break;
            }
            if (dipX < storedX + 25 && dipX > storedX - 25) {
                haveSame = true;
            }
        }
        if (haveSame) {
            return 0;
        }
        xArray[type] = dipX;
        return DensityUtil.dip2px(getActivity(), dipX);
    }

    /**
     * Vertical counterpart over 10 to 99 dip with a 10 dip band. For example, with 50 stored, 41
     * to 59 are rejected while 40 and 60 pass. The narrower range makes collisions likelier than
     * for x, so returnY depends more on its retries.
     */
    private int randomY(int type) {
        int dipY = ThreadLocalRandom.current().nextInt(10, 100);
        boolean haveSame = false;
        for (int i = 0; i < yArray.length; i++) {
            int storedY = yArray[i];
            if (storedY == 0) {
                break;
            }
            if (dipY < storedY + 10 && dipY > storedY - 10) {
                haveSame = true;
            }
        }
        if (haveSame) {
            return 0;
        }
        Log.d("dipY", "" + dipY);
        yArray[type] = dipY;
        return DensityUtil.dip2px(getActivity(), dipY);
    }

    /**
     * Records which bean was tapped before opening the dialog, because the dialog's bind and
     * submit code read currentBeanLayout rather than taking a parameter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_beanbig:
                currentBeanLayout = beanBig;
                showBeanDialog();
                break;
            case R.id.layout_beansmall1:
                currentBeanLayout = beanSmall1;
                showBeanDialog();
                break;
            case R.id.layout_beansmall2:
                currentBeanLayout = beanSmall2;
                showBeanDialog();
                break;
            case R.id.layout_beansmall3:
                currentBeanLayout = beanSmall3;
                showBeanDialog();
                break;
            case R.id.layout_beansmall4:
                currentBeanLayout = beanSmall4;
                showBeanDialog();
                break;
            case R.id.layout_beansmall5:
                currentBeanLayout = beanSmall5;
                showBeanDialog();
                break;
            case R.id.layout_beansmall6:
                currentBeanLayout = beanSmall6;
                showBeanDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-screen claim dialog (dialog_2) dimmed at 0.7 that an outside tap cannot close.
     * It shows the tapped bean's amount, and only the cancel and submit buttons are wired.
     */
    private void showBeanDialog() {
        (beanDialog = new TDialog.Builder(getChildFragmentManager())
                .setLayoutRes(R.layout.dialog_2)
                .setScreenWidthAspect(getContext(), 1.0f)
                .setScreenHeightAspect(getContext(), 1.0f)
                .setCancelableOutside(false)
                .setDimAmount(0.7f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        // currentBeanLayout must hold a bean when the dialog binds; the tapped
                        // view is visible only when loadBeans gave it a status 0 bean.
                        viewHolder.setText(R.id.tv_bean, currentBeanLayout.getBean().getBeansnum() + "金豆");
                    }
                })
                .addOnClickListener(R.id.btn_submit, R.id.btn_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                tDialog.dismiss();
                                break;
                            case R.id.btn_submit:
                                // The progress stays up through both requests and is dismissed by
                                // whichever callback ends the chain.
                                MProgressDialog.showProgress(getActivity(), "领取中...");
                                HttpClient.getInstance().userWatchAdver(currentBeanLayout.getBean().getBeanid(), new HttpClient.StringCallBack() {
                                    @Override
                                    public void requestFailure(String message) {
                                        MProgressDialog.dismissProgress();
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void requestSuccess(String data) {
                                        // The signature text joins the first reply (advid), the
                                        // stored user's id and the bean id inside fixed markers.
                                        // For example, advid 7, userid 3 and beanid 12 give
                                        // "***advid=7,userid=3beanid=12***". userReceiveBeans
                                        // receives it hashed.
                                        String sign = "***"
                                                + "advid="
                                                + data
                                                + ","
                                                + "userid="
                                                + Data.getInstance().getUser().getUserid()
                                                + ""
                                                + "beanid="
                                                + currentBeanLayout.getBean().getBeanid()
                                                + "***";
                                        // MD5 is applied twice: the hex text of the first hash is
                                        // hashed again, and the result is sent with the bean id.
                                        String sign1 = Md5Util.md5(Md5Util.md5(sign));
                                        HttpClient.getInstance().userReceiveBeans(currentBeanLayout.getBean().getBeanid(), sign1, new HttpClient.StringCallBack() {
                                            @Override
                                            public void requestFailure(String message) {
                                                MProgressDialog.dismissProgress();
                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void requestSuccess(String data) {
                                                tDialog.dismiss();
                                                MProgressDialog.dismissProgress();
                                                Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                                // The claimed bean is hidden and marked status 1
                                                // locally, then balances are refreshed from the
                                                // server.
                                                currentBeanLayout.setVisibility(View.INVISIBLE);
                                                currentBeanLayout.getBean().setStatus(1);
                                                refreshUserInfo();
                                                // When all seven views are hidden, including slots
                                                // that never showed a bean, the next list is
                                                // fetched; otherwise the remaining beans stay as
                                                // they are.
                                                if (beanBig.getVisibility() == View.INVISIBLE && beanSmall1.getVisibility() == View.INVISIBLE && beanSmall2.getVisibility() == View.INVISIBLE && beanSmall3.getVisibility() == View.INVISIBLE && beanSmall4.getVisibility() == View.INVISIBLE && beanSmall5.getVisibility() == View.INVISIBLE && beanSmall6.getVisibility() == View.INVISIBLE) {
                                                    loadBeans();
                                                }
                                            }
                                        });
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create())
                .show();
    }

    /**
     * Writes the same fixed label into all seven timer views, reached when the countdown ends or
     * when the first bean had no countdown left.
     */
    private void beansFinish() {
        tv_bean_1.setText("成熟");
        tv_bean_2.setText("成熟");
        tv_bean_3.setText("成熟");
        tv_bean_4.setText("成熟");
        tv_bean_5.setText("成熟");
        tv_bean_6.setText("成熟");
        tv_bean_7.setText("成熟");
    }

    /**
     * Full-screen dialog_3 with the same claim chain as showBeanDialog, but it acts on the most
     * recently tapped bean. After success it clears that choice and decides whether to reload by
     * counting status 0 beans in beanList rather than by checking view visibility.
     */
    private void showCoinsDialog() {
        (beanDialog = new TDialog.Builder(getChildFragmentManager())
                .setLayoutRes(R.layout.dialog_3)
                .setScreenWidthAspect(getContext(), 1.0f)
                .setScreenHeightAspect(getContext(), 1.0f)
                .setCancelableOutside(false)
                .setDimAmount(0.7f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                    }
                })
                .addOnClickListener(R.id.btn_submit, R.id.btn_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                tDialog.dismiss();
                                break;
                            case R.id.btn_submit:
                                // Without a prior bean tap there is nothing to claim; the toast
                                // shows and the dialog stays open.
                                if (currentBeanLayout == null) {
                                    Toast.makeText(getActivity(), "请先点选一颗金豆", Toast.LENGTH_LONG).show();
                                    break;
                                }
                                MProgressDialog.showProgress(getActivity(), "领取中...");
                                HttpClient.getInstance().userWatchAdver(currentBeanLayout.getBean().getBeanid(), new HttpClient.StringCallBack() {
                                    @Override
                                    public void requestFailure(String message) {
                                        MProgressDialog.dismissProgress();
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void requestSuccess(String data) {
                                        // Built exactly as in showBeanDialog, so the server
                                        // receives the same form of signature from either dialog.
                                        String sign = "***"
                                                + "advid="
                                                + data
                                                + ","
                                                + "userid="
                                                + Data.getInstance().getUser().getUserid()
                                                + ""
                                                + "beanid="
                                                + currentBeanLayout.getBean().getBeanid()
                                                + "***";
                                        String sign1 = Md5Util.md5(Md5Util.md5(sign));
                                        HttpClient.getInstance().userReceiveBeans(currentBeanLayout.getBean().getBeanid(), sign1, new HttpClient.StringCallBack() {
                                            @Override
                                            public void requestFailure(String message) {
                                                MProgressDialog.dismissProgress();
                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void requestSuccess(String data) {
                                                tDialog.dismiss();
                                                MProgressDialog.dismissProgress();
                                                Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                                currentBeanLayout.setVisibility(View.INVISIBLE);
                                                currentBeanLayout.getBean().setStatus(1);
                                                // Cleared so a second submit needs a new bean tap,
                                                // which the null check above enforces.
                                                currentBeanLayout = null;
                                                refreshUserInfo();
                                                // Counts the entries of beanList still at status 0;
                                                // when none remain, loadBeans fetches the next list.
                                                int beanCount = 0;
                                                for (int i = 0; i < beanList.size(); i++) {
                                                    if (beanList.get(i).getStatus() == 0) {
                                                        beanCount++;
                                                    }
                                                }
                                                if (beanCount == 0) {
                                                    loadBeans();
                                                }
                                            }
                                        });
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create())
                .show();
    }
}
