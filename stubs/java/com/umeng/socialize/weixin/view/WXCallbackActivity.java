// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), a sign-in service that is not
// rebuilt here: the page WeChat would call back into. No WeChat answers here, so it has nothing to
// hand on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
