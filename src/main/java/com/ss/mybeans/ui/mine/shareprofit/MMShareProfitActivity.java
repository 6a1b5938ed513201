/*
 * Shows a total at the top and, below it, a paged list from HttpClient.getBonusLogList with type
 * 0, inside a SmartRefreshLayout for pull-to-refresh and load-more. onCreate wires the views,
 * labels and shows the right nav button that opens MMTodayShareProfitActivity, then autoRefresh
 * starts the first refresh. Each getData call first fires a separate request for the top total
 * into tv_beans, then requests the current page. The shared page field decides whether a list
 * response replaces the rows (page 0) or extends them, and the two requests do not wait on each
 * other.
 */
package com.ss.mybeans.ui.mine.shareprofit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.ss.mybeans.ui.mine.shareprofit.adapter.MMShareProfitAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MMShareProfitActivity extends Base2Activity {

    private Button nav_right;
    private int page;
    private MMShareProfitAdapter adapter;
    private ArrayList arrayList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Receives the string from getBonusAlltotal; if that request fails it keeps whatever text it
     * had.
     */
    private TextView tv_beans;

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_profit);

        ((TextView)findViewById(R.id.nav_title)).setText("今日分红池");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // The right button of the nav bar is labelled and made visible here; tapping it opens
        // MMTodayShareProfitActivity.
        nav_right = findViewById(R.id.nav_right);
        nav_right.setText("分红");
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MMShareProfitActivity.this,MMTodayShareProfitActivity.class);
                startActivity(intent);
            }
        });

        tv_beans = findViewById(R.id.tv_beans);

        arrayList = new ArrayList();

        mRecyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.refresh_layout);

        adapter = new MMShareProfitAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // Must run before autoRefresh at the end of onCreate, because autoRefresh fires the
        // refresh listener that sets page to 0 and sends the first request.
        setRefresh();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });

        smartRefreshLayout.autoRefresh();
    }


    /**
     * Refresh sets page to 0 so its response replaces the list; load-more keeps page as the last
     * success left it, for example 1 after the first page has loaded.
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

        // Runs on refresh and on load-more alike, so the top total is fetched again with every
        // page request even though it does not depend on page.
        refreshTopData();

        HashMap map = new HashMap();
        // type 0 and rows 20 go with every request, and page is sent as a decimal string.
        map.put("type", "0");
        map.put("page",page + "");
        map.put("rows", "20");

        HttpClient.getInstance().getBonusLogList(map, new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List arrayList) {

                // page is 0 only for a refresh or the initial autoRefresh, so the rows replace the
                // list instead of being appended.
                if(page == 0){
                    smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                    MMShareProfitActivity.this.arrayList.clear();
                    MMShareProfitActivity.this.arrayList.add(arrayList);
                    adapter.setNewData(arrayList);
                }else {
                    smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                    // An empty later page keeps the current rows and shows a short toast instead.
                    if(arrayList.size()>0){
                        MMShareProfitActivity.this.arrayList.add(arrayList);
                        adapter.addData(arrayList);
                    }else {
                        Toast.makeText(MMShareProfitActivity.this,"无更多",Toast.LENGTH_SHORT).show();
                    }
                }
                // Advances after every success, including an empty load-more, so the next
                // load-more asks for the next page number.
                page++;
            }

            @Override
            public void requestFailure(String msg) {

                // The callback cannot tell which gesture started the request, so both indicators
                // are finished; page stays put, so the next attempt asks for the same page.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(MMShareProfitActivity.this,msg,Toast.LENGTH_LONG).show();
            }
        });

    }

    // 刷新顶部的
    private void refreshTopData(){

        HttpClient.getInstance().getBonusAlltotal(new HttpClient.StringCallBack() {
            @Override
            public void requestSuccess(String str) {
                // Concatenating with an empty string makes a null result show as the text null
                // instead of passing null to setText.
                tv_beans.setText(str + "");
            }

            // A failed total request is silent and does not affect the list request.
            @Override
            public void requestFailure(String msg) {

            }
        });

    }



}
