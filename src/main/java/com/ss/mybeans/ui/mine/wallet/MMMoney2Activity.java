/*
 * Screen for turning beans into a cash withdrawal: it fetches a list of amount options from
 * HttpClient, shows the first nine as tappable tiles, and submits the one the user selects.
 * loadData fills the shared list and, once it holds at least nine entries, selects the first tile.
 * Each selectMoneyN call clears every tile through resetColor, highlights one tile, and stores the
 * matching Amount in currentAmount, which userWxCashSubmit sends by its id. The balance header
 * (tv_beans, tv_money, tv_des) is filled separately by refreshTopData, which runs on every
 * onResume and again after a successful submit.
 */
package com.ss.mybeans.ui.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.R;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.Amount;
import com.ss.mybeans.base.Base2Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 金豆提现界面
 */
public class MMMoney2Activity extends Base2Activity {

    /**
     * Header labels written only by refreshTopData: the bean balance, its cash equivalent, and the
     * exchange text from the server.
     */
    private TextView tv_beans;
    private TextView tv_money;
    private TextView tv_des;
    private RelativeLayout layout_money;
    /**
     * Nine option tiles in fixed order: tile N shows list entry N-1 and is wired to selectMoneyN
     * in onCreate.
     */
    private LinearLayout layout_money1;
    private LinearLayout layout_money2;
    private LinearLayout layout_money3;
    private LinearLayout layout_money4;
    private LinearLayout layout_money5;
    private LinearLayout layout_money6;
    private LinearLayout layout_money7;
    private LinearLayout layout_money8;
    private LinearLayout layout_money9;
    /**
     * Per-tile labels: tv_moneyN gets the entry's num followed by 元 and tv_beanN its bean count;
     * both turn mine_green when the tile is selected and black_1 otherwise.
     */
    private TextView tv_money1;
    private TextView tv_bean1;
    private TextView tv_money2;
    private TextView tv_bean2;
    private TextView tv_money3;
    private TextView tv_bean3;
    private TextView tv_money4;
    private TextView tv_bean4;
    private TextView tv_money5;
    private TextView tv_bean5;
    private TextView tv_money6;
    private TextView tv_bean6;
    private TextView tv_money7;
    private TextView tv_bean7;
    private TextView tv_money8;
    private TextView tv_bean8;
    private TextView tv_money9;
    private TextView tv_bean9;
    private Button btn_commit;

    /**
     * Starts empty and is replaced by the server list in loadData. The selectMoneyN methods index
     * into it, from 0 to 8, and do nothing while it holds fewer than nine entries.
     */
    private List<Amount> list = new ArrayList<>();

    /**
     * The option the submit button sends. It stays null until loadData succeeds with nine or more
     * entries and is written only by the selectMoneyN methods. It is not cleared after a submit,
     * so tapping the button again resends the same option.
     */
    private Amount currentAmount;

    /**
     * Finds every view and attaches all listeners before calling loadData, so the fields its
     * callback writes are already set. Until the list arrives, tile taps and the submit button do
     * nothing because list is empty and currentAmount is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmmoney2);

        ((TextView) findViewById(R.id.nav_title)).setText("提现");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_beans = findViewById(R.id.tv_beans);
        tv_money = findViewById(R.id.tv_money);
        tv_des = findViewById(R.id.tv_des);

        layout_money = findViewById(R.id.layout_money);
        // Opens MMMoneyListActivity with no extras; when the user comes back, onResume reloads the
        // header.
        layout_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MMMoney2Activity.this, MMMoneyListActivity.class);

                startActivity(intent);
            }
        });
        layout_money1 = findViewById(R.id.layout_money1);
        layout_money2 = findViewById(R.id.layout_money2);
        layout_money3 = findViewById(R.id.layout_money3);
        layout_money4 = findViewById(R.id.layout_money4);
        layout_money5 = findViewById(R.id.layout_money5);
        layout_money6 = findViewById(R.id.layout_money6);
        layout_money7 = findViewById(R.id.layout_money7);
        layout_money8 = findViewById(R.id.layout_money8);
        layout_money9 = findViewById(R.id.layout_money9);

        // Each tile's listener only forwards to its selectMoneyN, so selection has no effect until
        // loadData has stored at least nine entries.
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
        layout_money4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney4();
            }
        });
        layout_money5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney5();
            }
        });
        layout_money6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney6();
            }
        });
        layout_money7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney7();
            }
        });
        layout_money8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney8();
            }
        });
        layout_money9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoney9();
            }
        });

        tv_money1 = findViewById(R.id.tv_money1);
        tv_bean1 = findViewById(R.id.tv_bean1);
        tv_money2 = findViewById(R.id.tv_money2);
        tv_bean2 = findViewById(R.id.tv_bean2);
        tv_money3 = findViewById(R.id.tv_money3);
        tv_bean3 = findViewById(R.id.tv_bean3);
        tv_money4 = findViewById(R.id.tv_money4);
        tv_bean4 = findViewById(R.id.tv_bean4);
        tv_money5 = findViewById(R.id.tv_money5);
        tv_bean5 = findViewById(R.id.tv_bean5);
        tv_money6 = findViewById(R.id.tv_money6);
        tv_bean6 = findViewById(R.id.tv_bean6);
        tv_money7 = findViewById(R.id.tv_money7);
        tv_bean7 = findViewById(R.id.tv_bean7);
        tv_money8 = findViewById(R.id.tv_money8);
        tv_bean8 = findViewById(R.id.tv_bean8);
        tv_money9 = findViewById(R.id.tv_money9);
        tv_bean9 = findViewById(R.id.tv_bean9);


        btn_commit = findViewById(R.id.btn_commit);
        // Submit sends whatever currentAmount holds at the moment of the tap, which is the last
        // tile selected.
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWxCashSubmit();
            }
        });

        loadData();

    }

    /**
     * Runs after onCreate on first display and on every return to this screen, so the balance
     * header is reloaded each time while the option list is not.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshTopData();
    }


    //提交提现申请
    private void userWxCashSubmit() {
        // 金额列表未加载成功时没有可提交的金额
        if (currentAmount == null) {
            return;
        }

        // Both callbacks dismiss this dialog before showing their toast.
        MProgressDialog.showProgress(this, "提现中...");
        HttpClient.getInstance().userWxCashSubmit(currentAmount.getAmountid(),
                new HttpClient.StringCallBack() {
                    @Override
                    public void requestSuccess(String value) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMMoney2Activity.this, value, Toast.LENGTH_LONG).show();
                        refreshTopData();
                    }

                    @Override
                    public void requestFailure(String error) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMMoney2Activity.this, error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Requests the option list with the argument "2" while a loading dialog shows. On success the
     * returned list replaces list even when it is shorter than nine; in that case no tile is
     * filled and nothing is selected, so submit stays inert. A failure only shows the error, and
     * list keeps its empty starting value.
     */
    private void loadData() {

        MProgressDialog.showProgress(this, "加载中...");
        HttpClient.getInstance().getAmountMoneyList("2", new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List value) {
                MProgressDialog.dismissProgress();
                list = value;

                // Nine is the number of tiles, and the selectMoneyN methods check the same
                // threshold, so fewer entries disable the whole grid. With more than nine, entries
                // 0 to 8 fill tiles 1 to 9 and the rest are not shown.
                if (list.size() >= 9) {
                    Amount amount1 = (Amount) value.get(0);
                    Amount amount2 = (Amount) value.get(1);
                    Amount amount3 = (Amount) value.get(2);
                    Amount amount4 = (Amount) value.get(3);
                    Amount amount5 = (Amount) value.get(4);
                    Amount amount6 = (Amount) value.get(5);
                    Amount amount7 = (Amount) value.get(6);
                    Amount amount8 = (Amount) value.get(7);
                    Amount amount9 = (Amount) value.get(8);

                    // Example: an entry with num 10 and beans 1000 shows 10元 on its money label
                    // and 1000 on its bean label.
                    tv_money1.setText(amount1.getNum() + "元");
                    tv_money2.setText(amount2.getNum() + "元");
                    tv_money3.setText(amount3.getNum() + "元");
                    tv_money4.setText(amount4.getNum() + "元");
                    tv_money5.setText(amount5.getNum() + "元");
                    tv_money6.setText(amount6.getNum() + "元");
                    tv_money7.setText(amount7.getNum() + "元");
                    tv_money8.setText(amount8.getNum() + "元");
                    tv_money9.setText(amount9.getNum() + "元");
                    tv_bean1.setText(amount1.getBeans() + "");
                    tv_bean2.setText(amount2.getBeans() + "");
                    tv_bean3.setText(amount3.getBeans() + "");
                    tv_bean4.setText(amount4.getBeans() + "");
                    tv_bean5.setText(amount5.getBeans() + "");
                    tv_bean6.setText(amount6.getBeans() + "");
                    tv_bean7.setText(amount7.getBeans() + "");
                    tv_bean8.setText(amount8.getBeans() + "");
                    tv_bean9.setText(amount9.getBeans() + "");


                    // Selecting the first tile by default gives currentAmount a value, so the
                    // submit button works without the user tapping a tile.
                    selectMoney1();
                }

            }

            @Override
            public void requestFailure(String error) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMMoney2Activity.this, error, Toast.LENGTH_LONG).show();
            }
        });


    }


    /**
     * All nine selectMoneyN methods follow this pattern: check the list size, clear every tile,
     * then store the entry at index N-1 and highlight tile N. resetColor has to come first, or the
     * previously selected tile would stay green beside the new one.
     */
    private void selectMoney1() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(0);
        layout_money1.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money1.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean1.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney2() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(1);
        layout_money2.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money2.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean2.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney3() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(2);
        layout_money3.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money3.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean3.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney4() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(3);
        layout_money4.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money4.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean4.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney5() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(4);
        layout_money5.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money5.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean5.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney6() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(5);
        layout_money6.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money6.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean6.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney7() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(6);
        layout_money7.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money7.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean7.setTextColor(getResources().getColor(R.color.mine_green));
    }

    private void selectMoney8() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(7);
        layout_money8.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money8.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean8.setTextColor(getResources().getColor(R.color.mine_green));
    }

    /**
     * Last tile, index 8, the highest index the size check guarantees to exist.
     */
    private void selectMoney9() {
        if (list.size() < 9) {
            return;
        }
        resetColor();
        currentAmount = list.get(8);
        layout_money9.setBackground(getResources().getDrawable(R.drawable.shape_corner_color));
        tv_money9.setTextColor(getResources().getColor(R.color.mine_green));
        tv_bean9.setTextColor(getResources().getColor(R.color.mine_green));
    }

    /**
     * Returns all nine tiles to the unselected look, with the black corner shape and black_1 text.
     * It changes appearance only and leaves currentAmount alone, so each caller sets the new
     * selection right after.
     */
    private void resetColor() {
        layout_money1.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money1.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean1.setTextColor(getResources().getColor(R.color.black_1));

        layout_money2.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money2.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean2.setTextColor(getResources().getColor(R.color.black_1));

        layout_money3.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money3.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean3.setTextColor(getResources().getColor(R.color.black_1));

        layout_money4.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money4.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean4.setTextColor(getResources().getColor(R.color.black_1));

        layout_money5.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money5.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean5.setTextColor(getResources().getColor(R.color.black_1));

        layout_money6.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money6.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean6.setTextColor(getResources().getColor(R.color.black_1));

        layout_money7.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money7.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean7.setTextColor(getResources().getColor(R.color.black_1));

        layout_money8.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money8.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean8.setTextColor(getResources().getColor(R.color.black_1));

        layout_money9.setBackground(getResources().getDrawable(R.drawable.shape_corner_black));
        tv_money9.setTextColor(getResources().getColor(R.color.black_1));
        tv_bean9.setTextColor(getResources().getColor(R.color.black_1));
    }

    /**
     * Fetches the balance summary as a map and writes its beans, money and exchange values into
     * the header. For example, beans 1200 and money 12 show as 1200 and ≈12元. A key absent from
     * the map gives null from map.get, which the concatenation shows as the text null. A failed
     * request is ignored and the previous header text stays.
     */
    private void refreshTopData() {
        HttpClient.getInstance().getUserWxcashData(new HttpClient.MapCallBack() {
            @Override
            public void requestSuccess(Map map) {
                tv_beans.setText(map.get("beans") + "");
                tv_money.setText("≈" + map.get("money") + "元");
                tv_des.setText(map.get("exchange") + "");
            }

            @Override
            public void requestFailure(String error) {
            }
        });
    }
}
