// Stand-in for the TDialog library (com.timmy.tdialog), which no registry serves: told which of
// the views named in addOnClickListener was tapped.
package com.timmy.tdialog.listener;

import android.view.View;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
