/*
 * Binds each Money withdrawal record to an item_moneylist row showing the amount in yuan, the
 * formatted time and a status label.
 */
package com.ss.mybeans.ui.mine.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.model.Money;
import com.ss.mybeans.lib3.util.TimeUtils;

public class MMMoneyListAdapter extends BaseQuickAdapter<Money, BaseViewHolder> {

	public MMMoneyListAdapter() {
		super(R.layout.item_moneylist);
	}

	@Override
	protected void convert(BaseViewHolder helper, Money item) {
		helper.setText(R.id.tv_name, "提现:" + item.getMoney() + "元");
		helper.setText(R.id.tv_time, "" + TimeUtils.TimeToStr(item.getAddtime()));

		// Status 0 means under review, 1 credited and 2 rejected; any other value leaves tv_status
		// as it was.
		switch (item.getStatus()) {
			case 0:
				helper.setText(R.id.tv_status, "审核中");
				break;
			case 1:
				helper.setText(R.id.tv_status, "已到账");
				break;
			case 2:
				helper.setText(R.id.tv_status, "已拒绝");
				break;
		}
	}
}
