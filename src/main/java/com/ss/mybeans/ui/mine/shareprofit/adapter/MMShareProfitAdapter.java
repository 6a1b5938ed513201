/*
 * Binds each User to an item_shareprofit row through convert, which the adapter base class calls
 * once per bound row. Unlike the other two adapters, it formats addtime with TimeUtils.TimeToStr
 * and shows the beans field instead of beansnum.
 */
package com.ss.mybeans.ui.mine.shareprofit.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.lib3.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MMShareProfitAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public MMShareProfitAdapter() {
        super(R.layout.item_shareprofit);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        helper.setText(R.id.tv_name, item.getUsername());

        CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
        Glide.with(getContext()).load(MyConstant.getImagePath(item.getUserpic())).into(iv_avatar);

        // addtime goes through TimeUtils.TimeToStr, so the row shows that formatted text instead
        // of the raw number.
        helper.setText(R.id.tv_time, TimeUtils.TimeToStr(item.getAddtime()) + "");
        helper.setText(R.id.tv_beans, item.getBeans() + "");
    }
}
