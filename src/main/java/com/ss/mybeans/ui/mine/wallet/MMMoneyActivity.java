/*
 * Shows the user's bean balance and a paged, pull-to-refresh list of bean records, and opens
 * MMMoney2Activity when layout_money is tapped. The page counter is shared state: the refresh
 * listener resets it to 0, every successful getData increments it, and load-more requests whatever
 * page it currently holds. The balance header is reloaded on each onResume, apart from the list.
 */
package com.ss.mybeans.ui.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ss.mybeans.R;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.base.Base2Activity;
import com.ss.mybeans.ui.mine.wallet.adapter.MMMoneyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的金豆界面
 */
public class MMMoneyActivity extends Base2Activity {

    private RelativeLayout layout_money;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private MMMoneyAdapter adapter;
    private TextView tv_beans;
    private TextView tv_money;
    /**
     * Receives each returned page as one element and is cleared on refresh; the records on screen
     * are held by the adapter.
     */
    private ArrayList arrayList;
    /**
     * Index of the next page to request; while it is 0, the next response replaces the list
     * instead of appending.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        ((TextView) findViewById(R.id.nav_title)).setText("我的金豆");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_beans = findViewById(R.id.tv_beans);
        tv_money = findViewById(R.id.tv_money);
        layout_money = findViewById(R.id.layout_money);

        layout_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MMMoneyActivity.this, MMMoney2Activity.class);
                startActivity(intent);
            }
        });

        arrayList = new ArrayList();
        mRecyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        adapter = new MMMoneyAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Listeners are registered here, before the autoRefresh call at the end of onCreate,
        // because that first load reaches getData only through the refresh listener.
        setRefresh();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });

        smartRefreshLayout.autoRefresh();
    }

    /**
     * Ends any running refresh with no delay, then starts a new one, which goes through the
     * refresh listener and so resets page to 0.
     */
    private void refresh() {
        smartRefreshLayout.finishRefresh(0);
        smartRefreshLayout.autoRefresh();
    }

    protected void onResume() {
        super.onResume();

        refreshTopData();
    }


    private void setRefresh() {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                getData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page 在上一次请求成功后已指向下一页
                getData();
            }
        });

    }

    /**
     * Requests 20 records of type 0 for the current page. Example: the first refresh sends page 0,
     * replaces the adapter data and sets page to 1; the next load-more sends page 1 and appends.
     * An empty later page only shows 无更多 but still advances page.
     */
    private void getData() {

        HashMap params = new HashMap();
        params.put("type", "0");
        params.put("page", page + "");
        params.put("rows", "20");

        HttpClient.getInstance().getUserMyBeans(params, new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List value) {

                if (page == 0) {
                    smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                    arrayList.clear();
                    arrayList.add(value);
                    adapter.setNewData(value);
                } else {
                    smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                    if (value.size() > 0) {
                        arrayList.add(value);
                        adapter.addData(value);
                    } else {
                        Toast.makeText(MMMoneyActivity.this, "无更多", Toast.LENGTH_SHORT).show();
                    }
                }
                page++;
            }

            // Failure closes both the refresh and load-more indicators, since either may have
            // started the request. It leaves page unchanged, so the next attempt asks for the same
            // page.
            @Override
            public void requestFailure(String error) {
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(MMMoneyActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Same summary request as the withdrawal screen, but only beans and money are shown here;
     * failures are ignored.
     */
    private void refreshTopData() {
        HttpClient.getInstance().getUserWxcashData(new HttpClient.MapCallBack() {
            @Override
            public void requestSuccess(Map map) {
                tv_beans.setText(map.get("beans") + "");
                tv_money.setText("≈" + map.get("money") + "元");
            }

            @Override
            public void requestFailure(String error) {
            }
        });
    }


}
