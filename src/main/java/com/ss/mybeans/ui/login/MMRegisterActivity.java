/*
 * Phone registration screen that follows the login screen's flow: an SMS code request, then a
 * 60-second resend countdown. It adds an invite code field. Submit sends the phone, code and
 * invite text to registerPhone; a returned User is saved through Data, and MainActivity then
 * replaces this screen. The timer field is shared by the countdown, its own onFinish and
 * onDestroy.
 */
package com.ss.mybeans.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.MainActivity;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.BaseActivity;

public class MMRegisterActivity extends BaseActivity {

    EditText et_phone;
    EditText et_verify;
    TextView tv_verify;
    EditText et_invite;
    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmregister);

        et_phone = findViewById(R.id.et_phone);
        et_verify = findViewById(R.id.et_verify);
        et_invite = findViewById(R.id.et_invite);
        tv_verify = findViewById(R.id.tv_verify);

        findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is checked before requesting a code; this screen passes type "2",
                // while the login screen passes "1".
                if (et_phone.getText().toString().length() == 0) {
                    Toast.makeText(MMRegisterActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                MProgressDialog.showProgress(MMRegisterActivity.this, "加载中...");
                HttpClient.getInstance().sendPhoneSMS(et_phone.getText().toString(), "2", new HttpClient.StringCallBack() {
                    @Override
                    public void requestFailure(String error) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMRegisterActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(String result) {
                        MProgressDialog.dismissProgress();
                        // Disabled so a code cannot be requested again while the countdown runs.
                        tv_verify.setEnabled(false);
                        timer  = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates, so 45500 ms left shows 45.
                                String leftSecond = String.valueOf((int)(millisUntilFinished / 1000));
                                tv_verify.setText(leftSecond+"秒后重发");
                            }

                            @Override
                            public void onFinish() {
                                tv_verify.setEnabled(true);
                                timer.cancel();
                                // A null timer after the countdown tells onDestroy there is
                                // nothing left to cancel.
                                timer = null;
                                tv_verify.setText("获取验证码");
                            }
                        }.start();
                    }
                });
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MProgressDialog.showProgress(MMRegisterActivity.this, "加载中...");
                // The invite text is sent as typed, including an empty string when the field is
                // left blank; no field is checked locally before this call.
                HttpClient.getInstance().registerPhone(et_phone.getText().toString(), et_verify.getText().toString(),et_invite.getText().toString(), new HttpClient.UserCallBack() {
                    @Override
                    public void requestFailure(String error) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMRegisterActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(User user) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMRegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                        // The user is stored before MainActivity starts, so the next screens can
                        // read the new account from Data.
                        Data.getInstance().saveUser(user);
                        openMainActivity();
                    }
                });
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running so its ticks no longer update tv_verify.
        if (timer != null) timer.cancel();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish keeps Back from MainActivity from reopening this form.
        finish();
    }

}
