/*
 * Shows the user's trees as a horizontally laid out RecyclerView with a title bar. onCreate wires
 * the back button, an about row that opens a web page, and the list with its layout manager and
 * adapter. It then calls getTreeList, which requests the trees from HttpClient and hands the
 * result to the adapter. The adapter is attached before the request starts, so the success
 * callback only needs to replace its data.
 */
package com.ss.mybeans.ui.home.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.ss.mybeans.R;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.Tree;
import com.ss.mybeans.base.Base2Activity;
import com.ss.mybeans.lib3.viewpager.ViewPagerLayoutManager;
import com.ss.mybeans.ui.mine.WebActivity;

import java.util.List;

public class TreeActivity extends Base2Activity {
    private List<Tree> treeList;
    private ViewPagerLayoutManager mLayoutManager;
    private RecyclerView resycler_view;
    private TreeAdapter mainAdapter;
    private LinearLayout layout_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);

        ((TextView) findViewById(R.id.nav_title)).setText("树");
        // The left navigation button simply closes this screen.
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_about = findViewById(R.id.layout_about);
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the page title and the address to load as the "title" and
                // "url" extras.
                Intent intent = new Intent(TreeActivity.this, WebActivity.class);
                intent.putExtra("title", "升级树种说明");
                intent.putExtra("url", "https://api.app.example/static/plant_intro/upgrade.html");
                startActivity(intent);
            }
        });
        resycler_view = findViewById(R.id.resycler_view);
        // Horizontal orientation places the trees side by side, so the user moves between them by
        // swiping sideways.
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        mainAdapter = new TreeAdapter();
        resycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        resycler_view.setLayoutManager(mLayoutManager);
        resycler_view.setAdapter(mainAdapter);
        // The fetch runs last, once the RecyclerView already has its layout manager and adapter.
        getTreeList();
    }

    /**
     * Shows a progress dialog for the duration of the request; both callbacks dismiss it, so it
     * closes whether the request fails or succeeds.
     */
    private void getTreeList() {
        MProgressDialog.showProgress(this,"加载中...");
        HttpClient.getInstance().getPlantTreeList(new HttpClient.ArrayCallBack() {
            @Override
            public void requestFailure(String msg) {
                MProgressDialog.dismissProgress();
                // On failure the server or client message is shown as a short toast, and the list
                // keeps whatever it already held.
                MToast.makeTextShort(TreeActivity.this, msg);
            }

            @Override
            public void requestSuccess(List list) {
                MProgressDialog.dismissProgress();
                // The callback delivers a raw List, and its elements are treated as Tree objects
                // from here on.
                treeList = list;
                mainAdapter.replaceData(treeList);
            }

        });
    }

}
