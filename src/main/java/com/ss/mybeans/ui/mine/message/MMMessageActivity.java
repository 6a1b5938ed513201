/*
 * Shows the user's message list in a pull-to-refresh RecyclerView, fetching it from
 * HttpClient.getMyMessageList in pages of 20 rows. A refresh resets the shared page counter to 0
 * and replaces the adapter's data. A load-more asks for the current page and appends the result.
 * The counter moves forward only in the success callback. A failed request therefore leaves it
 * unchanged, and the next gesture asks for the same page again.
 */
package com.ss.mybeans.ui.mine.message;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MMMessageActivity extends Base2Activity {

    private ArrayList arrayList;
    private RecyclerView mRecyclerView; //recycleView控件
    private SmartRefreshLayout smartRefreshLayout; //下拉刷新
    private MMMessageAdapter adapter;

    /**
     * Zero-based page index sent to the server. For example, a refresh loads page 0 and leaves 1,
     * and the first load-more then loads page 1 and leaves 2.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmmessage);

        ((TextView) findViewById(R.id.nav_title)).setText("消息");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.arrayList = new ArrayList();
        this.mRecyclerView = findViewById(R.id.recyclerView);
        this.smartRefreshLayout = findViewById(R.id.refresh_layout);

        adapter = new MMMessageAdapter();
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });

        // The listeners must be attached before autoRefresh, so that the refresh it triggers
        // reaches getData with page reset to 0.
        setRefresh();

        // autoRefresh fires the refresh listener, which performs the initial page-0 load.
        this.smartRefreshLayout.autoRefresh();
    }

    private void setRefresh(){
        this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                getData();
            }
        });
        this.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page already points at the next page after each successful load
                getData();
            }
        });
    }

    /**
     * Sends the current page with type 0 and 20 rows. The callback then uses the page value to
     * tell a refresh from a load-more.
     */
    private void getData(){
        HashMap params = new HashMap();
        params.put("type","0");
        params.put("page",""+page);
        params.put("rows","20");

        HttpClient.getInstance().getMyMessageList(params, new HttpClient.ArrayCallBack() {
            @Override
            public void requestFailure(String error) {
                // Both finish calls run because the failure callback cannot tell which gesture
                // started the request. Page is left as it is, so a retry asks for the same page.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(MMMessageActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(List list) {
                // Page 0 means a refresh, so the adapter data is replaced rather than appended.
                if (page==0){
                    smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                    arrayList.clear();
                    arrayList.add(list);
                    adapter.setNewData(list);
                }else{
                    smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                    // An empty later page adds nothing and shows a no-more toast, but page is
                    // still incremented below.
                    if (list.size()>0) {
                        arrayList.add(list);
                        adapter.addData(list);
                    }else{
                        Toast.makeText(MMMessageActivity.this, "无更多", Toast.LENGTH_SHORT).show();
                    }
                }
                page++;
            }

        });

    }


}
