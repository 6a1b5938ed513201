/*
 * Shows a paged list of users for one of two list types, which the user switches between with two
 * tabs. The starting type comes from the "type" intent extra, and autoRefresh triggers the first
 * load through the refresh listener. Every request reads the shared type and page fields, sending
 * 20 rows per page. A page 0 reply replaces the list and later replies append to it, while
 * arrayList keeps the same items in the same order so a tapped position can be resolved to its
 * User.
 */
package com.ss.mybeans.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.Base2Activity;
import com.ss.mybeans.ui.find.FindAdapter;
import com.ss.mybeans.ui.home.users.MMUserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MMFriendUserActivity extends Base2Activity {

    /**
     * iv_tab1 and iv_tab2 take the taps, and iv_tab11 and iv_tab21 are indicators, of which each
     * handler leaves exactly one visible.
     */
    private ImageView iv_tab1, iv_tab2, iv_tab11, iv_tab21;

    private RecyclerView mRecyclerView;
    private FindAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The zero-based page sent with the next request. It goes up by one after every successful
     * reply and is reset to 0 whenever the list should start over.
     */
    private int page;
    /**
     * Overwritten in onCreate by the intent extra, so this default is used only until then.
     */
    private String type = "1";
    /**
     * Holds the loaded items in adapter order so that a click position can be mapped back to a
     * User.
     */
    private ArrayList arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_user);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_tab1 = findViewById(R.id.iv_tab1);
        iv_tab2 = findViewById(R.id.iv_tab2);
        iv_tab11 = findViewById(R.id.iv_tab11);
        iv_tab21 = findViewById(R.id.iv_tab21);

        // Switching tabs resets page to 0, so the next reply replaces the old list instead of
        // appending to it.
        iv_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_tab11.setVisibility(View.VISIBLE);
                iv_tab21.setVisibility(View.INVISIBLE);
                type = "1";
                page=0;
                refresh();
            }
        });
        iv_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_tab11.setVisibility(View.INVISIBLE);
                iv_tab21.setVisibility(View.VISIBLE);
                type = "2";
                page=0;
                refresh();
            }
        });

        arrayList = new ArrayList();
        mRecyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        adapter = new FindAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        setRefresh();
        // The position indexes arrayList, which matches the adapter because getData updates both
        // with the same list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(MMFriendUserActivity.this, MMUserActivity.class);
                intent.putExtra("userid", "" + ((User) arrayList.get(position)).getManorid());
                startActivity(intent);

            }
        });

        // The extra must be present, because equalsIgnoreCase is called on it directly.
        type = getIntent().getStringExtra("type");
        if (type.equalsIgnoreCase("1")) {
            iv_tab11.setVisibility(View.VISIBLE);
            iv_tab21.setVisibility(View.INVISIBLE);
        } else {
            iv_tab11.setVisibility(View.INVISIBLE);
            iv_tab21.setVisibility(View.VISIBLE);
        }
        // This fires the OnRefreshListener from setRefresh, which loads page 0.
        smartRefreshLayout.autoRefresh();

    }

    /**
     * Ends any refresh animation and then loads using the current type and page, which the tab
     * handlers have just set to 0.
     */
    private void refresh() {
        smartRefreshLayout.finishRefresh(true);
        getData();
    }

    private void setRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page, so the reply replaces the list.
                page = 0;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the page after the last one loaded, because page was already
                // incremented after the previous success.
                getData();
            }
        });
    }

    private void getData() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("page", "" + page);
        hashMap.put("rows", "20");

        HttpClient.getInstance().getFriendManorList(hashMap, new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List list) {
                // For example, the first load sends page 0, fills 20 items and sets page to 1.
                // Load-more then sends page 1 and appends its items, and an empty reply only shows
                // a toast.
                if (page == 0) {
                    smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                    arrayList.clear();
                    arrayList.addAll(list);
                    adapter.setNewData(list);
                } else {
                    smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                    if (list.size() > 0) {
                        arrayList.addAll(list);
                        adapter.addData(list);
                    } else {
                        Toast.makeText(MMFriendUserActivity.this, "无更多", Toast.LENGTH_SHORT).show();
                    }
                }
                // This also runs after an empty reply, so a later load-more asks for the next page
                // number again.
                page++;
            }

            @Override
            public void requestFailure(String msg) {
                // Both indicators are stopped because the failed request could have come from
                // either gesture. page is left unchanged, so a retry asks for the same page.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(MMFriendUserActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });

    }


}
