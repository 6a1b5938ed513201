/*
 * Lets the user pick one of up to three VIP plans and pay for it through the WeChat SDK. onCreate
 * binds the views, wires the click handlers and creates the WeChat API handle, then starts two
 * independent requests: loadData for the plan list and getUserInfo for the profile header. Tapping
 * a plan card copies the matching list entry into currentVip and restyles the cards. Purchase
 * sends currentVip's id to the server and passes the returned order fields to WeChat as a PayReq.
 * list and currentVip are the state shared between loading, selection and purchase.
 */
package com.ss.mybeans.ui.mine.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.Util;
import com.ss.mybeans.api.model.Pay;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.api.model.Vip;
import com.ss.mybeans.base.Base2Activity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MMVipActivity extends Base2Activity {

    /**
     * The three cards stand for list indexes 0, 1 and 2 in that order, and so do the matching
     * title and money views.
     */
    private LinearLayout layout_vip1;
    private LinearLayout layout_vip2;
    private LinearLayout layout_vip3;

    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;

    private TextView tv_money1;
    private TextView tv_money2;
    private TextView tv_money3;

    /**
     * These views get their text from the plan prices in loadData, and selection recolors them.
     * The tv_moneyN views are only recolored in this class.
     */
    private TextView tv_money11;
    private TextView tv_money21;
    private TextView tv_money31;

    private CircleImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_vip;

    /**
     * Stays null until loadData succeeds with at least one plan and selectVip1 picks it. Purchase
     * taps are ignored while it is null.
     */
    private Vip currentVip;
    /**
     * Starts empty and is replaced wholesale by the server list in loadData. The selectVipN
     * methods index into it after checking its size.
     */
    private List<Vip> list = new ArrayList<>();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmvip);
        ((TextView) findViewById(R.id.nav_title)).setText("VIP");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_vip1 = findViewById(R.id.layout_vip1);
        layout_vip2 = findViewById(R.id.layout_vip2);
        layout_vip3 = findViewById(R.id.layout_vip3);

        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);

        tv_money1 = findViewById(R.id.tv_money1);
        tv_money2 = findViewById(R.id.tv_money2);
        tv_money3 = findViewById(R.id.tv_money3);

        tv_money11 = findViewById(R.id.tv_money11);
        tv_money21 = findViewById(R.id.tv_money21);
        tv_money31 = findViewById(R.id.tv_money31);

        iv_avatar = findViewById(R.id.iv_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_vip = findViewById(R.id.tv_vip);

        layout_vip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVip1();
            }
        });
        layout_vip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVip2();
            }
        });
        layout_vip3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVip3();
            }
        });

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to buy until the VIP list has loaded
                if (currentVip == null) {
                    return;
                }
                // The progress dialog is dismissed in both the success and the failure callback,
                // so it never stays up after a reply.
                MProgressDialog.showProgress(MMVipActivity.this, "加载中...");
                // Sends the selected plan's vipid as a string. The reply's weiorders map carries
                // the fields WeChat needs for the payment request.
                HttpClient.getInstance().userBuyVip("1", currentVip.getVipid() + "", new HttpClient.PayCallBack() {
                    @Override
                    public void requestSuccess(Pay data) {
                        MProgressDialog.dismissProgress();
                        // The map is raw, so every field except timestamp is cast to String and
                        // throws ClassCastException if the server sends another type. timestamp is
                        // joined with "" instead, so a numeric value such as 123 becomes "123".
                        Map map = data.getWeiorders();

                        PayReq req = new PayReq();
                        req.appId = (String) map.get("appid");
                        req.partnerId = (String) map.get("partnerid");
                        req.prepayId = (String) map.get("prepayid");
                        req.nonceStr = (String) map.get("noncestr");
                        req.timeStamp = map.get("timestamp") + "";
                        req.packageValue = (String) map.get("package");
                        req.sign = (String) map.get("sign");

                        // sendReq only hands the request to WeChat. The payment itself finishes
                        // inside WeChat, outside these callbacks.
                        api.sendReq(req);
                    }

                    @Override
                    public void requestFailure(String err) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMVipActivity.this, err, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Both requests are asynchronous and neither waits for the other, so their replies can
        // update the screen in either order.
        loadData();
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * The size guard keeps the index in range. For example, with two plans loaded, selectVip3
     * returns at once and the previous selection stays.
     */
    private void selectVip1() {
        if (list.size() < 1) {
            return;
        }
        currentVip = list.get(0);
        // All cards are reset before this one is highlighted, so only one card ever looks
        // selected.
        resetColor();
        layout_vip1.setBackground(getResources().getDrawable(R.drawable.shape_corner_vipcolor));
        tv_title1.setTextColor(getResources().getColor(R.color.vip_color_2));
        tv_money1.setTextColor(getResources().getColor(R.color.vip_color_2));
        tv_money11.setTextColor(getResources().getColor(R.color.vip_color_2));
    }

    private void selectVip2() {
        if (list.size() < 2) {
            return;
        }
        currentVip = list.get(1);
        resetColor();
        layout_vip2.setBackground(getResources().getDrawable(R.drawable.shape_corner_vipcolor));
        tv_title2.setTextColor(getResources().getColor(R.color.vip_color_2));
        tv_money2.setTextColor(getResources().getColor(R.color.vip_color_2));
        tv_money21.setTextColor(getResources().getColor(R.color.vip_color_2));
    }

    private void selectVip3() {
        if (list.size() < 3) {
            return;
        }
        currentVip = list.get(2);
        resetColor();
        layout_vip3.setBackground(getResources().getDrawable(R.drawable.shape_corner_vipcolor));
        tv_title3.setTextColor(getResources().getColor(R.color.vip_color_2));
        tv_money3.setTextColor(getResources().getColor(R.color.vip_color_2));
        tv_money31.setTextColor(getResources().getColor(R.color.vip_color_2));
    }

    /**
     * Returns all three cards to the unselected look: the black corner background and the black
     * text colors.
     */
    private void resetColor() {
        layout_vip1.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_title1.setTextColor(getResources().getColor(R.color.black_2));
        tv_money1.setTextColor(getResources().getColor(R.color.black_1));
        tv_money11.setTextColor(getResources().getColor(R.color.black_1));

        layout_vip2.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_title2.setTextColor(getResources().getColor(R.color.black_2));
        tv_money2.setTextColor(getResources().getColor(R.color.black_1));
        tv_money21.setTextColor(getResources().getColor(R.color.black_1));

        layout_vip3.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_title3.setTextColor(getResources().getColor(R.color.black_2));
        tv_money3.setTextColor(getResources().getColor(R.color.black_1));
        tv_money31.setTextColor(getResources().getColor(R.color.black_1));
    }

    private void loadData() {
        MProgressDialog.showProgress(this, "加载中...");
        HttpClient.getInstance().getUserVipList(new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List data) {
                MProgressDialog.dismissProgress();
                // Prices are written only when at least three plans arrive. With fewer, the labels
                // keep their layout text, but selectVip1 still selects the first plan if there is
                // one, and taps on cards without a plan are ignored.
                list = data;
                if (list.size() >= 3) {
                    Vip vip1 = (Vip) data.get(0);
                    Vip vip2 = (Vip) data.get(1);
                    Vip vip3 = (Vip) data.get(2);
                    tv_money11.setText(vip1.getMoney() + "");
                    tv_money21.setText(vip2.getMoney() + "");
                    tv_money31.setText(vip3.getMoney() + "");
                }
                // Selecting the first plan by default sets currentVip, which enables purchase
                // without a tap on a card.
                selectVip1();
            }

            @Override
            public void requestFailure(String err) {
                // On failure, list and currentVip keep their earlier values, which at first start
                // means an empty list and no purchase possible.
                MProgressDialog.dismissProgress();
                Toast.makeText(MMVipActivity.this, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getUserInfo() {
        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
            @Override
            public void requestSuccess(User data) {
                // The fetched user is stored in the shared Data instance before the header views
                // are updated.
                Data.getInstance().saveUser(data);

                Glide.with(MMVipActivity.this).load(MyConstant.getImagePath(data.getUserpic())).into(iv_avatar);
                tv_nickname.setText(data.getUsername());
                // A viptype of 0 shows the join prompt. Any other value shows the expiry label
                // followed by vipendtime formatted by Util.getDateTime.
                if (data.getViptype() == 0) {
                    tv_nickname.setTextColor(getResources().getColor(R.color.white));
                    tv_vip.setText("开通会员享更多特权");
                } else {
                    tv_nickname.setTextColor(getResources().getColor(R.color.vip_1));
                    String date = Util.getDateTime(data.getVipendtime());
                    tv_vip.setText("会员到期日" + date);
                }
            }

            @Override
            public void requestFailure(String err) {

            }
        });
    }
}
