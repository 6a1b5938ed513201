/*
 * Shows a paged list of cash-withdrawal records (type 0, 20 rows per page), fetched through
 * HttpClient.userWxcashLog and bound by MMMoneyListAdapter. Pull-to-refresh resets page to 0,
 * while load-more keeps it. Both call getData, whose callback uses page to decide whether to
 * replace or append the rows and then advances page. onCreate registers the listeners before
 * calling autoRefresh, so the first load reaches getData.
 */
package com.ss.mybeans.ui.mine.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ss.mybeans.ui.mine.wallet.adapter.MMMoneyListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MMMoneyListActivity extends Base2Activity {

	private MMMoneyListAdapter adapter;
	private ArrayList arrayList;

	private RecyclerView mRecyclerView;
	private SmartRefreshLayout smartRefreshLayout;
	/**
	 * Next page to request. A value of 0 means the response replaces the list. It advances only
	 * after a successful response, so a failed request is retried with the same number.
	 */
	private int page;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_list);

		((TextView) findViewById(R.id.nav_title)).setText("提现明细");
		findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		arrayList = new ArrayList();
		mRecyclerView = findViewById(R.id.recyclerView);
		smartRefreshLayout = findViewById(R.id.refresh_layout);
		adapter = new MMMoneyListAdapter();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, View view, int position) {

			}
		});

		setRefresh();
		smartRefreshLayout.autoRefresh();
	}

	private void setRefresh() {
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				page = 0;
				getData();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				getData();
			}
		});
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "0");
		map.put("page", page + "");
		map.put("rows", "20");
		HttpClient.getInstance().userWxcashLog(map, new HttpClient.ArrayCallBack() {
			@Override
			public void requestFailure(String Msg) {
				// The callback does not know which gesture started the request, so it closes both
				// indicators.
				smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
				smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
				Toast.makeText(MMMoneyListActivity.this, Msg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void requestSuccess(List mList) {
				// Example: the first refresh sends page 0 and leaves page at 1. The next load-more
				// sends page 1; if rows come back it appends them and leaves page at 2. A
				// load-more made while page is still 0 is handled here as a refresh.
				if (page == 0) {
					smartRefreshLayout.finishRefresh(MyConstant.LOAD_TIME);
					arrayList.clear();
					arrayList.add(mList);
					adapter.setNewData(mList);
				} else {
					smartRefreshLayout.finishLoadMore(MyConstant.LOAD_TIME);
					// An empty later page shows a no-more toast and still advances page.
					if (mList.size() > 0) {
						arrayList.add(mList);
						adapter.addData(mList);
					} else {
						Toast.makeText(MMMoneyListActivity.this, "无更多", Toast.LENGTH_SHORT).show();
					}
				}
				page++;
			}
		});
	}
}
