/*
 * Shows a paged list returned by HttpClient.getMyBonusList inside a SmartRefreshLayout that drives
 * both pull-to-refresh and load-more. onCreate wires the views and listeners, then autoRefresh
 * starts the first refresh, whose listener resets page to 0 and calls getData. The shared page
 * field is both the request parameter and the switch in the response callback: 0 means the result
 * replaces the adapter's rows, anything higher appends them. A second tappable row opens
 * WebActivity on an explanation page.
 */
package com.ss.mybeans.ui.mine.shareprofit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ss.mybeans.ui.mine.WebActivity;
import com.ss.mybeans.ui.mine.shareprofit.adapter.MMMyShareProfitAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MMMyShareProfitActivity extends Base2Activity {

    private MMMyShareProfitAdapter adapter;
    /**
     * Cleared on each first-page success and added to on each non-empty later page; the
     * RecyclerView shows the adapter's data, not this list.
     */
    private ArrayList arrayList;
    /**
     * Zero-based index of the next page to request: refresh sets it to 0 and every successful
     * response adds one, while a failure leaves it unchanged.
     */
    private int page;
    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_profit);

        ((TextView)findViewById(R.id.nav_title)).setText("我的分红");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.layout_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title and address go to WebActivity as the title and url extras.
                Intent intent = new Intent(MMMyShareProfitActivity.this, WebActivity.class);
                intent.putExtra("title","分红说明");
                intent.putExtra("url","https://api.beanshop.example/static/plant_intro/bonus.html");
                startActivity(intent);
            }
        });


        arrayList = new ArrayList();

        mRecyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.refresh_layout);


        adapter = new MMMyShareProfitAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);


        // Item taps are accepted but do nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });

        // Listeners must be registered before autoRefresh, because autoRefresh fires onRefresh,
        // which is what sets page to 0 and sends the first request.
        setRefresh();
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Refresh restarts paging at page 0. Load-more asks for page, which each success has moved on.
     */
    private void setRefresh(){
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

                getData();
            }
        });
    }



    // 获取数据
    private void getData(){

        // Values are sent as strings; for example, after two successful loads page is 2, so the
        // next load-more sends page=2 with rows=20.
        HashMap map = new HashMap();
        map.put("page",page + "");
        map.put("rows", "20");

        HttpClient.getInstance().getMyBonusList(map, new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List arrayList) {

                // page is still 0 only when this response answers a refresh or the initial
                // autoRefresh, so the rows replace the list instead of being appended.
                if(page == 0){
                    smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                    MMMyShareProfitActivity.this.arrayList.clear();
                    MMMyShareProfitActivity.this.arrayList.add(arrayList);
                    adapter.setNewData(arrayList);
                }else {
                    smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                    // An empty later page leaves the adapter's rows as they are and tells the user
                    // with a short toast.
                    if(arrayList.size()>0){
                        MMMyShareProfitActivity.this.arrayList.add(arrayList);
                        adapter.addData(arrayList);
                    }else {
                        Toast.makeText(MMMyShareProfitActivity.this,"无更多",Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every success, including an empty load-more, so the next load-more
                // asks for the following page number.
                page++;
            }

            @Override
            public void requestFailure(String msg) {

                // The callback cannot tell whether refresh or load-more started the request, so
                // both indicators are finished; page is not advanced, so trying again asks for the
                // same page.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(MMMyShareProfitActivity.this,msg,Toast.LENGTH_LONG).show();
            }
        });

    }

}
