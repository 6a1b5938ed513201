/*
 * Screen that shows the signed-in user's only-id, and the share text and link that the userShare
 * request returns. A progress dialog opens before the request, and both callbacks close it. On
 * success the two texts are filled in. On failure the texts stay as the layout set them and a long
 * toast shows the server's message.
 */
package com.ss.mybeans.ui.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.base.Base2Activity;

import java.util.Map;

/**
 * Shows the player's invite ID and the invite text and link that the server makes for it.
 */
public class MMInviteActivity extends Base2Activity {

    /**
     * Only the userShare success callback writes to these two views.
     */
    private TextView tv_content, tv_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mminvite);

        ((TextView) findViewById(R.id.nav_title)).setText("邀请好友");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_onlyid)).setText("ID:" + Data.getInstance().getUser().getOnlyid());
        tv_content = findViewById(R.id.tv_content);
        tv_url = findViewById(R.id.tv_url);

        MProgressDialog.showProgress(this, "加载中...");
        HttpClient.getInstance().userShare(new HttpClient.MapCallBack() {
            @Override
            public void requestSuccess(Map map) {
                MProgressDialog.dismissProgress();
                // Concatenating with "" turns a missing key into the text "null" instead of
                // throwing.
                tv_content.setText(map.get("content") + "");
                tv_url.setText(map.get("url") + "");
            }

            @Override
            public void requestFailure(String msg) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMInviteActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
