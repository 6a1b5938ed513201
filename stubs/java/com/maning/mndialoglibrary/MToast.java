// Stand-in for the MNProgressHUD library (com.maning.mndialoglibrary), which no registry serves:
// a short toast.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.widget.Toast;

public class MToast {
    public static void makeTextShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
