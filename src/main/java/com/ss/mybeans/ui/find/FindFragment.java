/*
 * Shows a paged, pull-to-refresh list of other users, filtered by one of three tab types, and
 * opens a user screen when a row is tapped. Every load goes through getData, which sends the
 * current type and page. On success it either replaces or appends to both the adapter and
 * arrayList. arrayList must stay in step with the adapter because clicks look users up in it by
 * position. page counts the pages already received and is reset to 0 by tab clicks and
 * pull-to-refresh.
 */
package com.ss.mybeans.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ss.mybeans.base.BaseFragment;
import com.ss.mybeans.ui.home.users.MMUserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFragment extends BaseFragment {

    private FindAdapter adapter;
    /**
     * Mirror of the rows shown by the adapter, read by the item click handler.
     */
    private ArrayList arrayList;
    private RecyclerView mRecyclerView;
    /**
     * Next page index to request; starts at 0 and is incremented only after a successful response.
     */
    private int page;
    /**
     * Filter sent as the type parameter: "1", "2" or "3", set by the tab images.
     */
    private String type = "1";

    private SmartRefreshLayout smartRefreshLayout;

    private ImageView iv_tab1;
    private ImageView iv_tab2;
    private ImageView iv_tab3;
    private ImageView iv_tab11;
    private ImageView iv_tab21;
    private ImageView iv_tab31;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);

        iv_tab1 = view.findViewById(R.id.iv_tab1);
        iv_tab2 = view.findViewById(R.id.iv_tab2);
        iv_tab3 = view.findViewById(R.id.iv_tab3);
        iv_tab11 = view.findViewById(R.id.iv_tab11);
        iv_tab21 = view.findViewById(R.id.iv_tab21);
        iv_tab31 = view.findViewById(R.id.iv_tab31);

        // Each tab click toggles the highlight images, switches type and restarts from page 0, so
        // the next success replaces the list instead of appending to it.
        iv_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_tab11.setVisibility(View.VISIBLE);
                iv_tab2.setVisibility(View.INVISIBLE);
                iv_tab31.setVisibility(View.INVISIBLE);

                type = "1";
                page = 0;
                refresh();
            }
        });

        iv_tab21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_tab11.setVisibility(View.INVISIBLE);
                iv_tab2.setVisibility(View.VISIBLE);
                iv_tab31.setVisibility(View.INVISIBLE);

                type = "2";
                page = 0;
                refresh();
            }
        });

        iv_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_tab11.setVisibility(View.INVISIBLE);
                iv_tab2.setVisibility(View.INVISIBLE);
                iv_tab31.setVisibility(View.VISIBLE);

                type = "3";
                page = 0;
                refresh();
            }
        });

        arrayList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        adapter = new FindAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(adapter);

        setRefresh();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), MMUserActivity.class);
                // The tapped user's manorid is passed as the userid extra. The lookup by position
                // relies on arrayList matching the adapter's order.
                intent.putExtra("userid", "" + ((User)arrayList.get(position)).getManorid());
                startActivity(intent);
            }
        });

        // Triggers the refresh listener below, which performs the first load with page 0.
        smartRefreshLayout.autoRefresh();
        return view;
    }

    private void refresh() {
        // Ends any running refresh animation and then loads directly, without going through the
        // refresh listener.
        smartRefreshLayout.finishRefresh(true);
        getData();
    }

    private void setRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                getData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Load-more keeps the current page, so it requests the index after the last page
                // received.
                getData();
            }
        });

    }

    private void getData() {

        // Request parameters: the current type, the page and a fixed 20 rows.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page+"");
        map.put("rows", "" + 20);
        HttpClient.getInstance().getOtherUserList(map, new HttpClient.ArrayCallBack() {
            @Override
            public void requestFailure(String error) {
                // On failure both indicators stop and page stays unchanged, so a retry asks for
                // the same page.
                smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(List result) {
                // Page 0 means a fresh list: the old rows are cleared and replaced.
                if (page == 0) {
                    smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
                    arrayList.clear();
                    arrayList.addAll(result);
                    adapter.setNewData(result);
                } else {
                    smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
                    if (result.size()>0) {
                        arrayList.addAll(result);
                        adapter.addData(result);
                    } else {
                        // An empty later page leaves the list as it is and only shows a toast.
                        Toast.makeText(getActivity(), "无更多", Toast.LENGTH_SHORT).show();
                    }
                }

                // Incremented even when an empty page came back, so a following load-more asks for
                // the next index.
                page ++;
            }
        });
    }

}
