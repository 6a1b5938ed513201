// Stand-in for the TDialog library (com.timmy.tdialog), which no registry serves: finds and fills
// the views of a dialog's layout by id.
package com.timmy.tdialog.base;

import android.view.View;
import android.widget.TextView;

public class BindViewHolder {
    private final View view;

    public BindViewHolder(View view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) view.findViewById(viewId);
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
