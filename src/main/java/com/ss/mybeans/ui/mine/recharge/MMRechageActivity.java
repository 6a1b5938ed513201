/*
 * Lets the user choose one of three server-defined recharge amounts and pay for it through the
 * WeChat SDK, while showing the coin balance. loadData fetches the amounts and, only when there
 * are at least three, fills the tiles and preselects the first tile and WeChat. That sets
 * currentAmount and type, which the recharge button sends to userRechargeGoldCoin. The reply is
 * copied into a PayReq for IWXAPI. The balance is refreshed on create and on every resume.
 */
package com.ss.mybeans.ui.mine.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.PayResult;
import com.ss.mybeans.api.model.Amount;
import com.ss.mybeans.api.model.Pay;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.Base2Activity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MMRechageActivity extends Base2Activity {

    /**
     * The what-code the Handler reacts to; messages with any other code are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created in onCreate and used by the pay success callback to send the PayReq.
     */
    private IWXAPI api;

    private Button btn_recharge;
    private TextView tv_coins;

    // 充值金额列表
    private LinearLayout layout_money1,layout_money2,layout_money3;
    private TextView tv_money1,tv_money2,tv_money3,tv_bean1,tv_bean2,tv_bean3;

    // 充值方式
    private LinearLayout layout_wechat;
    private ImageView iv_wechat;

    // 当前 充值方式  1 微信
    private int type = 2;
    /**
     * Amount options from the server. selectMoney1..3 read indices 0..2, and do nothing while it
     * holds fewer than three entries (nothing is shown then).
     */
    private List<Amount> list = new ArrayList<>();
    /**
     * Null until selectMoney1 runs after a successful load. The recharge button does nothing while
     * it is null.
     */
    private Amount currentAmount;   // 当前选择的充值金额

    // 支付结果回调
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Map for PayResult to wrap. A status that matches none of the
            // success, failed, cancel or network codes falls through to the generic failure toast.
            if (msg.what == SDK_PAY_FLAG) {
                // Closes any progress dialog before the result toast appears.
                MProgressDialog.dismissProgress();
                PayResult payResult = new PayResult((Map) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, MyConstant.ALI_PAY_OK)) {
                    Toast.makeText(MMRechageActivity.this, "充值成功！", Toast.LENGTH_LONG).show();
                } else if (TextUtils.equals(resultStatus, MyConstant.ALI_PAY_FAILED)) {
                    Toast.makeText(MMRechageActivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                } else if (TextUtils.equals(resultStatus, MyConstant.ALI_PAY_CANCLE)) {
                    Toast.makeText(MMRechageActivity.this, "支付取消！", Toast.LENGTH_LONG).show();
                } else if (TextUtils.equals(resultStatus, MyConstant.ALI_PAY_NET_ERR)) {
                    Toast.makeText(MMRechageActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MMRechageActivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rechage);

        ((TextView) findViewById(R.id.nav_title)).setText("钻石充值");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        btn_recharge = findViewById(R.id.btn_recharge);
        tv_coins = findViewById(R.id.tv_coins);

        layout_money1 = findViewById(R.id.layout_money1);
        layout_money2 = findViewById(R.id.layout_money2);
        layout_money3 = findViewById(R.id.layout_money3);
        tv_money1 = findViewById(R.id.tv_money1);
        tv_bean1 = findViewById(R.id.tv_bean1);
        tv_money2 = findViewById(R.id.tv_money2);
        tv_bean2 = findViewById(R.id.tv_bean2);
        tv_money3 = findViewById(R.id.tv_money3);
        tv_bean3 = findViewById(R.id.tv_bean3);

        layout_wechat = findViewById(R.id.layout_wechat);
        iv_wechat = findViewById(R.id.iv_wechat);

        // Tile clicks only change the selection; nothing is sent until the recharge button is
        // pressed.
        layout_money1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney1();
            }
        });
        layout_money2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney2();
            }
        });
        layout_money3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney3();
            }
        });
        layout_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWechat();
            }
        });
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 金额列表未加载成功时没有可充值的金额
                if (currentAmount == null) {
                    return;
                }
                // The dialog is dismissed in both callbacks, so it stays up only for the duration
                // of the request.
                MProgressDialog.showProgress(MMRechageActivity.this, "加载中...");
                // type is sent as a string; after a successful load, selectWechat has set it to 1.
                // The amount is identified by its amountid.
                HttpClient.getInstance().userRechargeGoldCoin(""+type, currentAmount.getAmountid(), new HttpClient.PayCallBack() {
                    @Override
                    public void requestFailure(String error) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMRechageActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(Pay pay) {
                        MProgressDialog.dismissProgress();

                        // Each order field from getWeiorders is copied into the matching PayReq
                        // field. Timestamp is concatenated rather than cast, so a numeric value
                        // also works.
                        Map map = pay.getWeiorders();

                        PayReq request = new PayReq();
                        request.appId = (String) map.get("appid");
                        request.partnerId = (String) map.get("partnerid");
                        request.prepayId= (String) map.get("prepayid");
                        request.nonceStr= (String) map.get("noncestr");
                        request.timeStamp= ""+map.get("timestamp");
                        request.packageValue = (String) map.get("package");
                        request.sign= (String) map.get("sign");
                        // sendReq hands the order to the WeChat client; this callback does not
                        // wait for the payment outcome.
                        api.sendReq(request);
                    }
                });
            }
        });

        // loadData sets up the default selection and getUserInfo shows the balance. onResume runs
        // after onCreate and calls getUserInfo again, so the balance is also refreshed whenever
        // the activity returns to the foreground.
        loadData();
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * Stores the fetched user in the Data singleton, then shows its goldcoin count as the balance.
     */
    private void getUserInfo(){
        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
            @Override
            public void requestFailure(String error) {
                Toast.makeText(MMRechageActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(User u) {
                Data.getInstance().saveUser(u);
                tv_coins.setText(""+u.getGoldcoin());
            }
        });

    }

    private void selectMoney1(){
        // This guard matches loadData's three-entry check. A tap before the list loads, or when
        // fewer than three options came back, changes nothing, and currentAmount keeps its
        // previous value.
        if (list.size() < 3) {
            return;
        }
        currentAmount = list.get(0);
        // resetColor clears all three tiles first, so exactly one tile ends up highlighted.
        resetColor();
        layout_money1.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money1.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean1.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney2(){
        if (list.size() < 3) {
            return;
        }
        currentAmount = list.get(1);
        resetColor();
        layout_money2.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money2.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean2.setTextColor(getResources().getColor(R.color.mine_green));
    }
    private void selectMoney3(){
        if (list.size() < 3) {
            return;
        }
        currentAmount = list.get(2);
        resetColor();
        layout_money3.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money3.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean3.setTextColor(getResources().getColor(R.color.mine_green));
    }

    /**
     * Sets the pay type to 1 and shows the selected icon. Nothing sets type back, so WeChat stays
     * chosen once picked.
     */
    private void selectWechat(){
        type = 1;
        iv_wechat.setImageDrawable(getResources().getDrawable(R.drawable.mine_cirle_s));
    }

    /**
     * Paints all three tiles in the unselected style; each selectMoney method calls it before
     * highlighting its own tile.
     */
    private void resetColor(){
        layout_money1.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money1.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean1.setTextColor(getResources().getColor(R.color.black_1));
        layout_money2.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money2.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean2.setTextColor(getResources().getColor(R.color.black_1));
        layout_money3.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money3.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean3.setTextColor(getResources().getColor(R.color.black_1));
    }

    private void loadData(){
        MProgressDialog.showProgress(this, "加载中...");
        // Requests amount list type "1". The progress dialog covers the request and is dismissed
        // in both callbacks.
        HttpClient.getInstance().getAmountMoneyList("1", new HttpClient.ArrayCallBack() {
            @Override
            public void requestFailure(String error) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMRechageActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(List list) {
                MProgressDialog.dismissProgress();

                // The field is replaced by the server list even when it has fewer than three
                // entries, which keeps the selectMoney guards returning early.
                MMRechageActivity.this.list = list;

                if (MMRechageActivity.this.list.size()>=3){
                    Amount one = (Amount) list.get(0);
                    Amount two = (Amount) list.get(1);
                    Amount three = (Amount) list.get(2);
                    String money_one = one.getNum();
                    String money_two = two.getNum();
                    String money_three = three.getNum();

                    tv_money1.setText(money_one);
                    tv_money2.setText(money_two);
                    tv_money3.setText(money_three);
                    // num must be a decimal integer string, since Integer.parseInt throws on
                    // anything else. Beans are shown at ten per unit, so for example num "6" shows
                    // 60.
                    Integer num1 = Integer.parseInt(money_one);
                    Integer num2 = Integer.parseInt(money_two);
                    Integer num3 = Integer.parseInt(money_three);

                    tv_bean1.setText(""+num1*10);
                    tv_bean2.setText(""+num2*10);
                    tv_bean3.setText(""+num3*10);


                    // Preselects the first amount and WeChat, so the recharge button has a
                    // currentAmount and type 1 without any tap.
                    selectMoney1();
                    selectWechat();
                }
            }
        });
    }



}
