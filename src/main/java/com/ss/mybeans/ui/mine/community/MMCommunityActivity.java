/*
 * Lists communities in a RecyclerView with pull-to-refresh. onCreate wires the adapter and the
 * refresh listener, then calls getData once. Each pull calls getData again, which fetches
 * getCommunityList and replaces the adapter's rows wholesale with the result. A failed fetch stops
 * the indicators and toasts the server message. The item click listener has an empty body.
 */
package com.ss.mybeans.ui.mine.community;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ss.mybeans.R;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.base.Base2Activity;

import java.util.ArrayList;
import java.util.List;

public class MMCommunityActivity extends Base2Activity {

    private SmartRefreshLayout    smartRefreshLayout;
    private RecyclerView          mRecyclerView;
    /**
     * Raw list. getData clears it and then adds the whole result list as one element, so after a
     * success it holds a single entry.
     */
    private ArrayList             arrayList;
    private MMCommunityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);

        ((TextView) findViewById(R.id.nav_title)).setText("社群");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMCommunityActivity.this.finish();
            }
        });

        arrayList = new ArrayList();
        mRecyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        adapter = new MMCommunityAdapter();
        // A vertical LinearLayoutManager is set before the adapter, giving one community per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });

        // The listener is attached before the first fetch, so a pull during that fetch just starts
        // another getData.
        setRefresh();

        getData();
    }

    private void setRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    private void getData() {
        HttpClient.getInstance().getCommunityList(new HttpClient.ArrayCallBack() {
            @Override
            public void requestFailure(String msg) {
                // finishRefresh(MyConstant.LOAD_TIME) ends the indicator after 1000 ms. The failure path also ends
                // any load-more in progress.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(MMCommunityActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(List array) {
                // The success path ends only the refresh indicator; nothing here ends a load-more.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);

                arrayList.clear();
                // add(array) inserts the list object itself, not its items: a result of 5
                // communities leaves arrayList with size 1.
                arrayList.add(array);
                // setNewData replaces the adapter contents, so repeated refreshes never append
                // duplicate rows.
                adapter.setNewData(array);
            }
        });
    }
}
