// Stand-in for the TDialog library (com.timmy.tdialog), which no registry serves: fills the
// dialog's views once its layout is inflated.
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
