/*
 * Shows another user's profile and the beans on their tree, and lets the viewer ask the server to
 * steal one of those beans. onCreate binds the views, starts a looping shield frame animation,
 * reads the "userid" extra and starts two independent flows: refreshUserInfo and the bobbing
 * ticker in startAnimate. When the profile request succeeds it calls loadBeans, which puts the
 * returned beans into seven fixed slots. resetLayout then scatters those slots at random,
 * non-overlapping offsets through returnX/returnY and the shared xArray/yArray. loadBeans also
 * drives one countdown, taken from the first bean, into all seven labels. A tap on a slot stores
 * it in currentBeanLayout, which showBeanDialog and its submit handler read later.
 */
package com.ss.mybeans.ui.home.users;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.maning.mndialoglibrary.MProgressDialog;
import com.mrwang.imageframe.ImageFrameHandler;
import com.ss.mybeans.R;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.Bean;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.BaseActivity;
import com.ss.mybeans.lib3.ImageFrameCustomView;
import com.ss.mybeans.ui.home.BeanLayout;
import com.ss.mybeans.util.DensityUtil;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The activity is its own click listener so one onClick can route all seven bean slots; the close
 * button uses its own anonymous listener that just finishes.
 */
public class MMUserActivity extends BaseActivity implements View.OnClickListener{
    private CircleImageView iv_avatar;
    private TextView tv_name, tv_onlyid;
    private FrameLayout layout_tree;

    /**
     * The seven tappable slots placed in layout_tree: beanBig receives any type-1 bean, and
     * beanSmall1 to beanSmall6 take the other beans in list order. Each slot keeps the Bean it
     * shows through setBean/getBean.
     */
    private BeanLayout beanBig, beanSmall1, beanSmall2, beanSmall3, beanSmall4, beanSmall5, beanSmall6;

    /**
     * Containers that receive the up/down animation on every tick of timer, while the BeanLayout
     * slots above get positions and click handling.
     */
    private LinearLayout beanBig1, beanSmall11, beanSmall21, beanSmall31, beanSmall41, beanSmall51, beanSmall61;
    /**
     * tv_bean_1 to tv_bean_7 always receive identical text: first the countdown of the first
     * listed bean, then the ripe label from beansFinish.
     */
    private TextView tv_beans, tv_bean_1, tv_bean_2, tv_bean_3, tv_bean_4, tv_bean_5, tv_bean_6, tv_bean_7;

    private ImageFrameCustomView iv_shield;

    /**
     * Id of the profile being viewed, read from the launching intent; it is sent with the profile,
     * bean-list and steal requests.
     */
    private String userid;

    /**
     * timer drives the endless bobbing animation; timerCountDown counts down to ripeness and
     * exists only once a bean list with a positive first countdown has arrived.
     */
    private CountDownTimer timer, timerCountDown;
    /**
     * countdownMillis is the first bean's countdown in milliseconds; the parity of tickCount picks
     * the up or down animation.
     */
    private int countdownMillis, tickCount;

    /**
     * Replaced by each successful bean-list response; resetLayout reads only its size to decide
     * which small slots to move.
     */
    List<Bean> beanList = new ArrayList<>();

    /**
     * dp offsets already handed out, indexed by slot (0 = big, 1 to 6 = small). A 0 entry means
     * not yet used, and randomX/randomY stop scanning at the first 0, so indexes must be filled in
     * order from 0.
     */
    int xArray[] = new int[7];
    int yArray[] = new int[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_onlyid = findViewById(R.id.tv_onlyid);
        layout_tree = findViewById(R.id.layout_tree);
        beanBig = findViewById(R.id.layout_beanbig);
        beanSmall1 = findViewById(R.id.layout_beansmall1);
        beanSmall2 = findViewById(R.id.layout_beansmall2);
        beanSmall3 = findViewById(R.id.layout_beansmall3);
        beanSmall4 = findViewById(R.id.layout_beansmall4);
        beanSmall5 = findViewById(R.id.layout_beansmall5);
        beanSmall6 = findViewById(R.id.layout_beansmall6);
        // Slots start hidden and only become visible once loadBeans gives them a bean; hidden
        // views get no taps, so onClick only fires for a slot that has a bean.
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


        beanBig1 = findViewById(R.id.layout_beanbig1);
        beanSmall11 = findViewById(R.id.layout_beansmall11);
        beanSmall21 = findViewById(R.id.layout_beansmall21);
        beanSmall31 = findViewById(R.id.layout_beansmall31);
        beanSmall41 = findViewById(R.id.layout_beansmall41);
        beanSmall51 = findViewById(R.id.layout_beansmall51);
        beanSmall61 = findViewById(R.id.layout_beansmall61);
        tv_beans = findViewById(R.id.tv_beans);
        tv_bean_1 = findViewById(R.id.tv_bean_1);
        tv_bean_2 = findViewById(R.id.tv_bean_2);
        tv_bean_3 = findViewById(R.id.tv_bean_3);
        tv_bean_4 = findViewById(R.id.tv_bean_4);
        tv_bean_5 = findViewById(R.id.tv_bean_5);
        tv_bean_6 = findViewById(R.id.tv_bean_6);
        tv_bean_7 = findViewById(R.id.tv_bean_7);

        iv_shield = findViewById(R.id.iv_shield);
        // Looks up the 18 shield frames by drawable name: i = 0 gives "hd001" and i = 17 gives
        // "hd0018". getIdentifier returns 0 for a name that has no drawable.
        int[] resId = new int[18];
        Resources res = getResources();
        String packageName = getPackageName();
        for (int i = 0; i < 18; i++) {
            String sourceName = "hd00" + (i + 1);
            resId[i] = res.getIdentifier(sourceName, "drawable", packageName);
        }
        // At 15 fps the 18 frames last 1.2 s per loop, and setLoop keeps the shield turning until
        // the activity is gone.
        ImageFrameHandler imageFrameHandler = new ImageFrameHandler
                .ResourceHandlerBuilder(getResources(),resId)
                .setFps(15)
                .setLoop(true)
                .build();
        // The handler is attached to the view first and then started, so the first frame has a
        // target to draw into.
        iv_shield.startImageFrame(imageFrameHandler);
        imageFrameHandler.start();

        userid = getIntent().getStringExtra("userid");

        // The profile request and the bobbing ticker run independently; the beans are requested
        // only from inside the profile success callback.
        refreshUserInfo();

        startAnimate();
    }

    // 用户获取数据
    private void refreshUserInfo() {
        // On success the header is filled from the returned User; on failure nothing is shown and
        // no bean request is made, so every slot stays hidden.
        HttpClient.getInstance().getOtherInfomation(userid, new HttpClient.UserCallBack() {
            @Override
            public void requestSuccess(User user) {
                Glide.with(MMUserActivity.this).load(MyConstant.getImagePath(user.getUserpic())).into(iv_avatar);
                // Concatenating with an empty string turns whatever the getter returns into text
                // for setText.
                tv_name.setText(user.getUsername() + "");
                tv_onlyid.setText(user.getOnlyid() + "");
                // Only a have_shield value of 1 shows the animated shield; any other value hides
                // it with INVISIBLE, which keeps its space in the layout.
                if (user.getHave_shield() == 1) {
                    iv_shield.setVisibility(View.VISIBLE);
                } else {
                    iv_shield.setVisibility(View.INVISIBLE);
                }
                // Beans are loaded only after the profile arrives, so the tree and the beans come
                // from the same successful lookup.
                loadBeans();
                int gradeid = user.getGradeid();
                // Grades 1 to 5 each select a tree drawable; any other grade leaves the background
                // the layout already has.
                switch (gradeid) {
                    case 5:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree5));
                        break;
                    case 4:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree4));
                        break;
                    case 3:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree3));
                        break;
                    case 2:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree2));
                        break;
                    case 1:
                        layout_tree.setBackground(getResources().getDrawable(R.drawable.home_tree1));
                        break;
                }
            }

            @Override
            public void requestFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case records the tapped slot before opening the dialog, because the dialog's bind
        // and submit callbacks read currentBeanLayout rather than taking the slot as an argument.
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
        }
    }
    /**
     * beanDialog holds the most recently created dialog; currentBeanLayout is set by onClick just
     * before showBeanDialog runs.
     */
    private TDialog beanDialog;
    private BeanLayout currentBeanLayout;
    /**
     * Builds a new full-screen, dimmed dialog on every tap; outside taps do not close it, so it
     * ends only through cancel or a successful steal.
     */
    private void showBeanDialog() {
        beanDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_2)
                .setScreenWidthAspect(this, 1.0f)
                .setScreenHeightAspect(this, 1.0f)
                .setCancelableOutside(false)
                .setDimAmount(0.7f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        // Shows the tapped bean's count followed by "金豆", for example a beansnum
                        // of 12 gives "12金豆".
                        viewHolder.setText(R.id.tv_bean, currentBeanLayout.getBean().getBeansnum() + "金豆");
                    }
                })
                .addOnClickListener(R.id.btn_submit, R.id.btn_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.btn_submit:
                                MProgressDialog.showProgress(MMUserActivity.this, "偷取中...");
                                // The steal request carries the bean id from the tapped slot and
                                // the owner's userid; a progress dialog blocks the screen until
                                // either callback dismisses it.
                                HttpClient.getInstance().userStealOtherBeans(currentBeanLayout.getBean().getBeanid(), userid, new HttpClient.StringCallBack() {
                                    @Override
                                    public void requestSuccess(String msg) {
                                        // Success closes the dialog and shows the server's
                                        // message; the bean list is not reloaded here, so the slot
                                        // stays on screen.
                                        tDialog.dismiss();
                                        MProgressDialog.dismissProgress();
                                        Toast.makeText(MMUserActivity.this, msg, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void requestFailure(String msg) {
                                        // Failure leaves the dialog open, so the viewer can submit
                                        // again or cancel, and shows the server's message.
                                        MProgressDialog.dismissProgress();
                                        Toast.makeText(MMUserActivity.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                                break;
                            case R.id.btn_cancel:
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .create();
        beanDialog.show();
    }

    private void startAnimate() {
        // Cancelling any running ticker first keeps repeated calls from stacking two timers on the
        // same views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tickCount = 0;
        // A total of 1,000,000,000 ms is about 11.6 days, so at one tick every 1200 ms the ticker
        // effectively never finishes while the screen is open.
        timer = new CountDownTimer(1000000000, 1200) {
            @Override
            public void onTick(long millisUntilFinished) {
                Animation animation;
                // Even ticks move the containers up and odd ticks move them down. One Animation
                // instance is shared by all seven containers so they move together, and fillAfter
                // holds each at its end position until the next tick starts the opposite move.
                if (tickCount % 2 == 0) {
                    animation = AnimationUtils.loadAnimation(MMUserActivity.this, R.anim.translate_bean_up);
                } else {
                    animation = AnimationUtils.loadAnimation(MMUserActivity.this, R.anim.translate_bean_down);
                }
                animation.setFillAfter(true);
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

    private void loadBeans() {
        // The progress dialog is dismissed in both callbacks, so it never outlives the request.
        MProgressDialog.showProgress(this, "加载中...");
        HttpClient.getInstance().getOtherBeansList(userid, new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List beans) {
                MProgressDialog.dismissProgress();
                // Stored before resetLayout runs, because resetLayout decides from beanList.size()
                // which small slots to reposition.
                beanList = beans;
                // Every slot is hidden and emptied first, so a slot this response does not fill
                // stays hidden with no bean.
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
                // A bean of type 1 always goes to the big slot, whatever its index. Other beans
                // take the small slots 1 to 6 in list order; a seventh small bean gets no slot.
                int slot = 0;
                for (int i = 0; i < beans.size(); i++) {
                    Bean bean = (Bean) beans.get(i);
                    if (bean.getType() == 1) {
                        beanBig.setBean(bean);
                        beanBig.setVisibility(View.VISIBLE);
                    } else {
                        // The pre-increment makes the first non-type-1 bean use slot 1. Example
                        // with types [2, 1, 2]: the first bean goes to beanSmall1, the second to
                        // beanBig and the third to beanSmall2.
                        switch (++slot) {
                            case 0:
                                beanSmall6.setBean(bean);
                                beanSmall6.setVisibility(View.VISIBLE);
                                continue;
                            case 1:
                                beanSmall1.setBean(bean);
                                beanSmall1.setVisibility(View.VISIBLE);
                                continue;
                            case 2:
                                beanSmall2.setBean(bean);
                                beanSmall2.setVisibility(View.VISIBLE);
                                continue;
                            case 3:
                                beanSmall3.setBean(bean);
                                beanSmall3.setVisibility(View.VISIBLE);
                                continue;
                            case 4:
                                beanSmall4.setBean(bean);
                                beanSmall4.setVisibility(View.VISIBLE);
                                continue;
                            case 5:
                                beanSmall5.setBean(bean);
                                beanSmall5.setVisibility(View.VISIBLE);
                                continue;
                            case 6:
                                beanSmall6.setBean(bean);
                                beanSmall6.setVisibility(View.VISIBLE);
                                continue;
                        }
                    }
                }
                // Runs after the slots are filled so positions are drawn for the new list.
                resetLayout();
                // An empty list leaves every slot hidden and skips the countdown, so the labels
                // keep the text from the layout.
                if (beans.isEmpty()) {
                    return;
                }
                // Only the first bean's countdown is used, and its text goes to all seven labels
                // whichever slot that bean landed in.
                Bean firstBean = (Bean) beans.get(0);
                if (firstBean.getCountdown() > 0) {
                    // The server value is in seconds: a countdown of 90 becomes 90000 ms, which
                    // counts down in 1000 ms ticks.
                    countdownMillis = firstBean.getCountdown() * 1000;
                    // Separate from the field timer used for the bobbing animation; both stop in
                    // onDestroy.
                    timerCountDown = new CountDownTimer(countdownMillis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // millisUntilFinished / 1000 truncates, so 59999 ms shows "59S". Parts
                            // are not zero-padded: 3725 s shows "1:2:5", and 75 s shows "1:15".
                            String time = String.valueOf((int)(millisUntilFinished / 1000));
                            int seconds = Integer.parseInt(time);
                            // Three formats: under 60 s shows seconds with "S", 60 to 3599 s shows
                            // m:s and 3600 s or more shows h:m:s. For example 3725 s gives h = 1,
                            // m = 125 / 60 = 2 and s = 5.
                            if (seconds >= 60) {
                                if (seconds >= 3600) {
                                    int h = seconds / 3600;
                                    int m = (seconds % 3600) / 60;
                                    int s = (seconds % 3600) % 60;
                                    tv_bean_1.setText(h + ":" + m + ":" + s);
                                    tv_bean_2.setText(h + ":" + m + ":" + s);
                                    tv_bean_3.setText(h + ":" + m + ":" + s);
                                    tv_bean_4.setText(h + ":" + m + ":" + s);
                                    tv_bean_5.setText(h + ":" + m + ":" + s);
                                    tv_bean_6.setText(h + ":" + m + ":" + s);
                                    tv_bean_7.setText(h + ":" + m + ":" + s);
                                } else {
                                    int m = seconds / 60;
                                    int s = seconds % 60;
                                    tv_bean_1.setText(m + ":" + s);
                                    tv_bean_2.setText(m + ":" + s);
                                    tv_bean_3.setText(m + ":" + s);
                                    tv_bean_4.setText(m + ":" + s);
                                    tv_bean_5.setText(m + ":" + s);
                                    tv_bean_6.setText(m + ":" + s);
                                    tv_bean_7.setText(m + ":" + s);
                                }
                            } else {
                                tv_bean_1.setText(time + "S");
                                tv_bean_2.setText(time + "S");
                                tv_bean_3.setText(time + "S");
                                tv_bean_4.setText(time + "S");
                                tv_bean_5.setText(time + "S");
                                tv_bean_6.setText(time + "S");
                                tv_bean_7.setText(time + "S");
                            }
                        }

                        @Override
                        public void onFinish() {
                            beansFinish();
                        }
                    };
                    timerCountDown.start();
                } else {
                    // A countdown of 0 or less means the bean is already ripe, so no timer is
                    // created and the labels switch at once.
                    beansFinish();
                }
            }

            @Override
            public void requestFailure(String msg) {
                // A failed load shows the server message and hides every slot, so nothing can be
                // tapped.
                MProgressDialog.dismissProgress();
                Toast.makeText(MMUserActivity.this, msg, Toast.LENGTH_LONG).show();
                beanBig.setVisibility(View.INVISIBLE);
                beanSmall1.setVisibility(View.INVISIBLE);
                beanSmall2.setVisibility(View.INVISIBLE);
                beanSmall3.setVisibility(View.INVISIBLE);
                beanSmall4.setVisibility(View.INVISIBLE);
                beanSmall5.setVisibility(View.INVISIBLE);
                beanSmall6.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void beansFinish() {
        // All seven labels receive the same ripe text, matching the shared countdown they showed
        // before.
        tv_bean_1.setText("成熟");
        tv_bean_2.setText("成熟");
        tv_bean_3.setText("成熟");
        tv_bean_4.setText("成熟");
        tv_bean_5.setText("成熟");
        tv_bean_6.setText("成熟");
        tv_bean_7.setText("成熟");
    }

    // 摆放金豆位置
    private void resetLayout() {
        // beanBig, beanSmall1 and beanSmall2 always get new positions; each later slot moves only
        // when the list size exceeds its index. The size includes a type-1 bean, so with 4 beans
        // indexes 0 to 3 are moved and slots 4 to 6 keep their previous margins.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) beanBig.getLayoutParams();
        // X is drawn before Y for each index and indexes go up in order, which keeps xArray and
        // yArray filled contiguously from index 0 as randomX/randomY require.
        params.leftMargin = returnX(0);
        params.topMargin = returnY(0);
        beanBig.setLayoutParams(params);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) beanSmall1.getLayoutParams();
        params1.leftMargin = returnX(1);
        params1.topMargin = returnY(1);
        beanSmall1.setLayoutParams(params1);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) beanSmall2.getLayoutParams();
        params2.leftMargin = returnX(2);
        params2.topMargin = returnY(2);
        beanSmall2.setLayoutParams(params2);
        if (beanList.size() > 3) {
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) beanSmall3.getLayoutParams();
            params3.leftMargin = returnX(3);
            params3.topMargin = returnY(3);
            beanSmall3.setLayoutParams(params3);
        }
        if (beanList.size() > 4) {
            FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) beanSmall4.getLayoutParams();
            params4.leftMargin = returnX(4);
            params4.topMargin = returnY(4);
            beanSmall4.setLayoutParams(params4);
        }
        if (beanList.size() > 5) {
            FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) beanSmall5.getLayoutParams();
            params5.leftMargin = returnX(5);
            params5.topMargin = returnY(5);
            beanSmall5.setLayoutParams(params5);
        }
        if (beanList.size() > 6) {
            FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) beanSmall6.getLayoutParams();
            params6.leftMargin = returnX(6);
            params6.topMargin = returnY(6);
            beanSmall6.setLayoutParams(params6);
        }
    }

    /**
     * Retries randomX up to 9999 times until a candidate clears every earlier x. If none does, it
     * returns 0 and the slot sits at the left edge of layout_tree.
     */
    private int returnX(int i) {
        for (int j = 0; j < 9999; j++) {
            int x = randomX(i);
            if (x != 0) {
                return x;
            }
        }
        return 0;
    }
    /**
     * Works like returnX but vertically; returning 0 after 9999 rejected draws puts the slot at
     * the top edge.
     */
    private int returnY(int i) {
        for (int j = 0; j < 9999; j++) {
            int y = randomY(i);
            if (y != 0) {
                return y;
            }
        }
        return 0;
    }


    /**
     * Draws a dp offset from 10 to 259 and rejects it if it lies strictly within 25 dp of any
     * earlier entry. With an earlier 100, draws from 76 to 124 are rejected and 75 or 125 are
     * accepted. An accepted value is stored at index i and returned in pixels.
     */
    private int randomX(int i) {
        int dipx = ThreadLocalRandom.current().nextInt(10, 260);
        boolean haveSame = false;
        for (int j = 0; j < xArray.length; j++) {
            if (xArray[j] == 0) {
                break;
            }
            // The scan stops at the first unused (0) entry, so only indexes already filled are
            // compared.
            if (dipx < xArray[j] + 25 && dipx > xArray[j] - 25) {
                haveSame = true;
            }
        }
        if (haveSame == true) {
            return 0;
        }
        xArray[i] = dipx;
        return DensityUtil.dip2px(this, dipx);
    }

    /**
     * Same scheme vertically with a range of 10 to 99 dp and a 10 dp gap: an earlier 50 rejects
     * draws from 41 to 59. The narrow range plus the gap is why returnY may need many retries once
     * several slots are placed.
     */
    private int randomY(int i) {
        int dipY = ThreadLocalRandom.current().nextInt(10, 100);
        boolean haveSame = false;
        for (int j = 0; j < yArray.length; j++) {
            if (yArray[j] == 0) {
                break;
            }
            if (dipY < yArray[j] + 10 && dipY > yArray[j] - 10) {
                haveSame = true;
            }
        }
        if (haveSame == true) {
            return 0;
        }
        Log.d("dipY", dipY + "");
        yArray[i] = dipY;
        return DensityUtil.dip2px(this, dipY);
    }

    /**
     * Stops the endless bobbing ticker and the bean countdown so they do not keep running after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer always exists here because onCreate starts it, but the check also covers a call
        // before startAnimate ran.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // timerCountDown stays null when no bean list arrived, the list was empty or the first
        // countdown was not positive.
        if (timerCountDown != null) {
            timerCountDown.cancel();
        }
    }
}
