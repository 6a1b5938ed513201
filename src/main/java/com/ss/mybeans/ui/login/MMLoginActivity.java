/*
 * Phone-number login screen: tapping the verify label requests an SMS code, and once the server
 * accepts the request the label becomes a 60-second resend countdown. The submit button sends the
 * phone and code to loginPhone. The shared timer field links the countdown with onDestroy, which
 * cancels it if it is still running. On a successful login the returned User is stored through
 * Data, then MainActivity opens and this screen finishes.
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

public class MMLoginActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_verify;
    private TextView tv_verify;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmlogin);

        et_phone = findViewById(R.id.et_phone);
        et_verify = findViewById(R.id.et_verify);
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
                // Only the phone field is checked before asking for a code; the request passes
                // type "1" here, while the register screen passes "2".
                if (et_phone.getText().toString().length() == 0) {
                    Toast.makeText(MMLoginActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                MProgressDialog.showProgress(MMLoginActivity.this, "加载中...");
                HttpClient.getInstance().sendPhoneSMS(et_phone.getText().toString(), "1", new HttpClient.StringCallBack() {
                    @Override
                    public void requestFailure(String error) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMLoginActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(String result) {
                        MProgressDialog.dismissProgress();
                        // Disabling the label blocks a second code request while the countdown
                        // runs; onFinish turns it back on.
                        tv_verify.setEnabled(false);
                        timer  = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates, so 59999 ms left shows 59 and the
                                // first tick near 60000 ms shows 60.
                                String leftSecond = String.valueOf((int)(millisUntilFinished / 1000));
                                tv_verify.setText(leftSecond+"秒后重发");
                            }

                            @Override
                            public void onFinish() {
                                tv_verify.setEnabled(true);
                                timer.cancel();
                                // Clearing the field once the countdown ends lets onDestroy skip a
                                // timer that is already over.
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
                // There is no local check here; whatever the two fields hold goes to loginPhone,
                // and a failure only shows its error text.
                MProgressDialog.showProgress(MMLoginActivity.this, "加载中...");
                HttpClient.getInstance().loginPhone(et_phone.getText().toString(), et_verify.getText().toString(), new HttpClient.UserCallBack() {
                    @Override
                    public void requestFailure(String error) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMLoginActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(User user) {
                        MProgressDialog.dismissProgress();
                        // The user is saved before MainActivity starts, so that screen can read it
                        // from Data.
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
        // Stops pending ticks that would otherwise write to tv_verify after the activity is gone.
        if (timer != null) timer.cancel();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // finish removes this screen, so Back from MainActivity does not return to it.
        startActivity(intent);
        finish();
    }

}
