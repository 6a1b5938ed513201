/*
 * Binds each Community to an item_community row, for BaseQuickAdapter to call convert per row
 * after inflating the layout given in the constructor. The picture path is passed through
 * MyConstant.getImagePath before Glide loads it.
 */
package com.ss.mybeans.ui.mine.community;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.Community;

public class MMCommunityAdapter extends BaseQuickAdapter<Community, BaseViewHolder> {

    public MMCommunityAdapter() {
        super(R.layout.item_community);
    }

    @Override
    protected void convert(BaseViewHolder helper, Community item) {
        helper.setText(R.id.tv_title, item.getCommunityname());

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(getContext()).load(MyConstant.getImagePath(item.getCommunitypic())).into(iv_image);

        // The label and value are joined with no separator; a count of 12 shows as "群人数12".
        helper.setText(R.id.tv_name, "群主" + item.getCommunityuser());
        helper.setText(R.id.tv_person, "群人数" + item.getNums());
    }
}
