/*
 * Binds each User in a list to an item_shareprofit row. The adapter base class inflates that
 * layout for each row and calls convert with the row's holder, which fills in the name, the avatar
 * image, the raw addtime value and the beansnum count.
 */
package com.ss.mybeans.ui.mine.shareprofit.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class MMMyShareProfitAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public MMMyShareProfitAdapter() {
        super(R.layout.item_shareprofit);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        helper.setText(R.id.tv_name, item.getUsername());
        CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // Glide loads the avatar asynchronously from the path that MyConstant.getImagePath builds
        // from userpic, then fills this row's image view.
        Glide.with(getContext()).load(MyConstant.getImagePath(item.getUserpic())).into(iv_avatar);
        // Appending "" turns the int addtime into text for setText.
        helper.setText(R.id.tv_time, item.getAddtime()+"");
        helper.setText(R.id.tv_beans, item.getBeansnum()+"");
    }
}
