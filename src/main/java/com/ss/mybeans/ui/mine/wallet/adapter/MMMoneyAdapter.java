/*
 * Binds each User record to an item_money row. It fills in the name, type name, beans count and
 * formatted add time, and loads the avatar with Glide from the path MyConstant.getImagePath
 * builds.
 */
package com.ss.mybeans.ui.mine.wallet.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.lib3.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MMMoneyAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

	public MMMoneyAdapter() {
		super(R.layout.item_money);
	}

	@Override
	protected void convert(BaseViewHolder helper, User item) {
		helper.setText(R.id.tv_name, item.getUsername());

		CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
		Glide.with(getContext()).load(MyConstant.getImagePath(item.getUserpic())).into(iv_avatar);

		// The empty-string prefix makes each value a String, so the text overload of setText is
		// used.
		helper.setText(R.id.tv_time, "" + TimeUtils.TimeToStr(item.getAddtime()));
		helper.setText(R.id.tv_title, item.getTypename());
		helper.setText(R.id.tv_beans, "" + item.getBeansnum());
	}
}
