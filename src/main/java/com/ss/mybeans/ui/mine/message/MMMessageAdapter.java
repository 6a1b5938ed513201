/*
 * Adapter for a RecyclerView message list: each Message fills one item_mmmessage row, and its add
 * time is turned into text by TimeUtils.TimeToStr.
 */
package com.ss.mybeans.ui.mine.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.mybeans.R;
import com.ss.mybeans.api.model.Message;
import com.ss.mybeans.lib3.util.TimeUtils;

/**
 * Binds one Message to each row of item_mmmessage: title, time and content.
 */
public class MMMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public MMMessageAdapter() {
        super(R.layout.item_mmmessage);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // TimeToStr reads the add time as seconds since the epoch, as LibraryCallsTest shows with
        // a ten-digit value, not milliseconds.
        helper.setText(R.id.tv_time, TimeUtils.TimeToStr(item.getAddtime()));
        helper.setText(R.id.tv_content, item.getContent());
    }
}
