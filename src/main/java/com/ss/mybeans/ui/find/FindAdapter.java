/*
 * Binds User entries to the item_user row: name, avatar loaded through Glide from an image path,
 * id, a VIP badge with name colour, and a countdown label with an icon. Only convert is
 * overridden; the list data comes from callers of the adapter's data setters.
 */
package com.ss.mybeans.ui.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;

public class FindAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public FindAdapter() {
        super(R.layout.item_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getUsername());

        ImageView imageView = helper.getView(R.id.iv_avatar);
        Glide.with(getContext()).load(MyConstant.getImagePath(item.getUserpic())).into(imageView);

        helper.setText(R.id.tv_onlyid, "" + item.getOnlyid());


        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_time = helper.getView(R.id.tv_time);

        ImageView iv_vip = helper.getView(R.id.iv_vip);


        // Only viptype 1 counts as VIP. The badge is INVISIBLE otherwise, so the row keeps its
        // space. Colours are set in both branches because rows are reused.
        if (item.getViptype() == 1) {
            iv_vip.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.vip_1));
        } else {
            iv_vip.setVisibility(View.INVISIBLE);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.black_1));
        }


        String timestr = "";

        int countdown = item.getCountdown();

        // The countdown is in seconds and the parts are not zero-padded: 3725 gives h=1, m=2, s=5,
        // shown as "1:2:5"; 75 gives "1:15".
        if (countdown>=60) {

            if (countdown >= 3600) {
                int h = countdown/3600;
                int m = (countdown%3600)/60;
                int s = (countdown%3600)%60;

                timestr = h + ":" + m + ":" + s;
            } else {
                int m = countdown/60;
                int s = countdown%60;
                timestr = m + ":" + s;
            }
            iv_icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_time));
            tv_time.setTextColor(getContext().getResources().getColor(R.color.black_2));

        } else {

            // Zero shows the tree icon, green text and a fixed label. Other values under 60 show
            // the raw number with an S suffix, e.g. 45 gives "45S".
            if (countdown==0) {

                iv_icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tree));
                tv_time.setTextColor(getContext().getResources().getColor(R.color.mine_green));
                timestr = "已成熟";

            } else {

                timestr = countdown + "S";

                iv_icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_time));
                tv_time.setTextColor(getContext().getResources().getColor(R.color.black_2));

            }

        }

        helper.setText(R.id.tv_time, timestr);
    }
}
