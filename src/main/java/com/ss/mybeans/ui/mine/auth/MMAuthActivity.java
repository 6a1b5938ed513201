/*
 * Collects a name and an ID card number and submits them for real-name verification. Submit checks
 * that both fields are non-empty, shows a progress dialog and calls userRealAuthentication. On
 * success it requests the profile again, stores it through Data and closes the screen. The
 * progress dialog stays up across both requests and is dismissed on either failure or the final
 * success.
 */
package com.ss.mybeans.ui.mine.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.qiniu.android.utils.StringUtils;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.Base2Activity;

public class MMAuthActivity extends Base2Activity {

    /**
     * Text is read from these only when submit is tapped.
     */
    private EditText et_name, et_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        et_name = findViewById(R.id.et_name);
        et_card = findViewById(R.id.et_card);

        ((TextView) findViewById(R.id.nav_title)).setText("实名认证");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMAuthActivity.this.finish();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                String card = et_card.getText().toString();
                // Only emptiness is checked, and name is checked before card, so at most one toast
                // appears per tap; no format check is done on the card number.
                if (StringUtils.isNullOrEmpty(name)) {
                    Toast.makeText(MMAuthActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isNullOrEmpty(card)) {
                    Toast.makeText(MMAuthActivity.this, "身份证不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Dismissed by exactly one of the three callbacks below: the first request's
                // failure, the profile reload's failure, or its success.
                MProgressDialog.showProgress(MMAuthActivity.this, "加载中...");
                HttpClient.getInstance().userRealAuthentication(name, card, new HttpClient.StringCallBack() {
                    @Override
                    public void requestFailure(String msg) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMAuthActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(String msg) {
                        // The server's success message is shown, but the dialog stays open while
                        // the profile reload runs.
                        Toast.makeText(MMAuthActivity.this, msg, Toast.LENGTH_LONG).show();

                        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
                            @Override
                            public void requestFailure(String msg) {
                                MProgressDialog.dismissProgress();
                                Toast.makeText(MMAuthActivity.this, msg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void requestSuccess(User user) {
                                // The reloaded user replaces the stored copy before the screen
                                // closes, so later reads through Data see the profile as the
                                // server returns it after verification.
                                Data.getInstance().saveUser(user);
                                MProgressDialog.dismissProgress();
                                MMAuthActivity.this.finish();
                            }
                        });
                    }
                });
            }
        });
    }
}
