// Stand-in for the CircleDialog library (com.mylhyl.circledialog), which no registry serves: gets
// the typed text when the positive button is tapped; true closes the dialog.
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {
    boolean onClick(String text, View v);
}
