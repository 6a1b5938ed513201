/*
 * Receives WeChat Pay results. onCreate builds an IWXAPI and hands it the launching intent with
 * this activity as the handler, and onNewIntent repeats that for later intents. onResp then shows
 * a toast for success, cancel or error and closes the activity.
 */
package com.ss.mybeans.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ss.mybeans.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    private IWXAPI api;

	@Override
	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pay_result);

    	// The api is created here and reused by onNewIntent, so it must exist before any new
    	// intent arrives.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Storing the new intent makes later getIntent calls return the latest one rather than the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
        // Only pay responses are handled. Other codes show nothing and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
        	switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://成功
                    // The toast is shown before finish and stays visible after the activity
                    // closes.
                    Toast.makeText(WXPayEntryActivity.this, "充值成功！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Toast.makeText(WXPayEntryActivity.this, "支付取消！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM://出错
                    Toast.makeText(WXPayEntryActivity.this, "支付出错！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    }
}
