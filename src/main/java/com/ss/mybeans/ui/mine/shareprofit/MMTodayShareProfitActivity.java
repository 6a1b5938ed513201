/*
 * Shows a paged list from HttpClient.getUserBonusList with type 0, opened from the right nav
 * button of MMShareProfitActivity and drawn with the same MMShareProfitAdapter. onCreate wires the
 * views and listeners, then autoRefresh starts the first refresh, which sets page to 0 and calls
 * getData. In the response callback, page 0 means the rows replace the list and a higher page
 * appends them, and each success moves page on by one. A second tappable row opens WebActivity on
 * an explanation page.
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
import com.ss.mybeans.ui.mine.shareprofit.adapter.MMShareProfitAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MMTodayShareProfitActivity extends Base2Activity {

    private MMShareProfitAdapter adapter;
    /**
     * Cleared on each first-page success and added to on each non-empty later page; what the
     * RecyclerView shows comes from the adapter, not from this list.
     */
    private ArrayList arrayList;
    /**
     * Zero-based index of the next page to ask for: 0 after a refresh, one higher after every
     * successful response, unchanged after a failure.
     */
    private int page;
    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_share_profit);

        ((TextView)findViewById(R.id.nav_title)).setText("今日分红");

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
                Intent intent = new Intent(MMTodayShareProfitActivity.this, WebActivity.class);
                intent.putExtra("title","分红说明");
                intent.putExtra("url","https://api.beanshop.example/static/plant_intro/bonus.html");
                startActivity(intent);
            }
        });

        arrayList = new ArrayList();

        mRecyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.refresh_layout);

        adapter = new MMShareProfitAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // Item taps are accepted but do nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });

        // Listeners go in before autoRefresh, because autoRefresh fires onRefresh, which sets page
        // to 0 and sends the first request.
        setRefresh();

        smartRefreshLayout.autoRefresh();
    }


    /**
     * Refresh resets page to 0; load-more asks for page, which each success has moved on.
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

        // For example, after one successful load page is 1, so a load-more sends type=0, page=1
        // and rows=20, all as strings.
        HashMap map = new HashMap();
        map.put("type", "0");
        map.put("page",page + "");
        map.put("rows", "20");

        HttpClient.getInstance().getUserBonusList(map, new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List arrayList) {

                // page is still 0 only when this response answers a refresh or the initial
                // autoRefresh, so the list is replaced rather than extended.
                if(page == 0){
                    smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                    MMTodayShareProfitActivity.this.arrayList.clear();
                    MMTodayShareProfitActivity.this.arrayList.add(arrayList);
                    adapter.setNewData(arrayList);
                }else {
                    smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                    // An empty later page leaves the current rows in place and shows a short
                    // toast.
                    if(arrayList.size()>0){
                        MMTodayShareProfitActivity.this.arrayList.add(arrayList);
                        adapter.addData(arrayList);
                    }else {
                        Toast.makeText(MMTodayShareProfitActivity.this,"无更多",Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every success, including an empty load-more, so the next load-more
                // requests the following page number.
                page++;
            }

            @Override
            public void requestFailure(String msg) {

                // Whichever of refresh or load-more started the request is not known here, so both
                // indicators are finished; page is not advanced, so the next attempt repeats the
                // same page.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(MMTodayShareProfitActivity.this,msg,Toast.LENGTH_LONG).show();
            }
        });

    }

}
