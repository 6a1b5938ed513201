/*
 * Binds each Tree to an item_tree row. It shows the tree's rule value and name, then compares the
 * current user's total beans with that rule to fill the progress bar and pick the status text. The
 * image comes from a fixed mapping of tree ids to drawables.
 */
package com.ss.mybeans.ui.home.tree;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.model.Tree;

import org.jetbrains.annotations.NotNull;

public class TreeAdapter extends BaseQuickAdapter<Tree, BaseViewHolder> {

    Bitmap bitmap1;

    public TreeAdapter() {
        super(R.layout.item_tree);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Tree item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tv_total = helper.getView(R.id.tv_total);
        TextView tv_treename = helper.getView(R.id.tv_treename);
        TextView tv_status = helper.getView(R.id.tv_status);
        ProgressBar pb_progress = helper.getView(R.id.pb_progress);
        // Read from the Data singleton on every bind, so rows reflect the user's current total at
        // the time they are drawn.
        int allbeans = Data.getInstance().getUser().getAllbeans();
        int rule = item.getRule();
        tv_total.setText(item.getRule() + "");
        tv_treename.setText(item.getTreename());
        // Once the total reaches the rule, max and progress are both 1, giving a full bar; e.g.
        // 500 beans against a rule of 300 shows full and "产出中".
        if(allbeans >= rule){
            pb_progress.setMax(1);
            pb_progress.setProgress(1);
            tv_status.setText("产出中");
        }else{
            // Otherwise the bar measures beans out of rule; e.g. 120 beans against 300 fills 40%
            // and shows "未获得".
            pb_progress.setMax(rule);
            pb_progress.setProgress(allbeans);
            tv_status.setText("未获得");
        }

        // Only ids 1 to 5 set an image; for any other id the ImageView keeps whatever drawable it
        // already had.
        switch (item.getTreeid()) {
            case 1:
                ivImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tree_1));

                break;
            case 2:
                ivImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tree_2));

                break;
            case 3:
                ivImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tree_3));
                break;
            case 4:
                ivImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tree_4));
                break;
            case 5:
                ivImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tree_5));
                break;
        }
    }
}
