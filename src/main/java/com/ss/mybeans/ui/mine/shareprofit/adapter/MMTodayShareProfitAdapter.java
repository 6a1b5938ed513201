/*
 * Binds each User to an item_shareprofit row. The adapter base class calls convert for each bound
 * row, and convert sets the name and avatar, then shows addtime and beansnum as plain numbers
 * turned into text.
 */
package com.ss.mybeans.ui.mine.shareprofit.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class MMTodayShareProfitAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public MMTodayShareProfitAdapter() {
        super(R.layout.item_shareprofit);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        helper.setText(R.id.tv_name, item.getUsername());

        CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // The avatar path comes from MyConstant.getImagePath applied to userpic, and Glide fills
        // the view once the image has loaded.
        Glide.with(getContext()).load(MyConstant.getImagePath(item.getUserpic())).into(iv_avatar);

        helper.setText(R.id.tv_time, item.getAddtime() + "");
        helper.setText(R.id.tv_beans, item.getBeansnum() + "");
    }
}
