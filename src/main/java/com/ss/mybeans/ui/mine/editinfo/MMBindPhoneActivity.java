/*
 * Binds a phone number to the account using an SMS code. Tapping the verify text sends an SMS
 * through sendPhoneSMS, and on success disables that text and runs a 60-second countdown showing
 * the seconds left before re-enabling it. Submit calls userBindPhone with the phone and code, then
 * reloads the profile, saves it through Data and closes. The timer field is shared by the send
 * callback, the countdown's onFinish and onDestroy, which cancels a countdown still running when
 * the screen goes away.
 */
package com.ss.mybeans.ui.mine.editinfo;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.Base2Activity;

public class MMBindPhoneActivity extends Base2Activity {

    private EditText    et_phone, et_verify;
    private TextView    tv_verify;
    /**
     * Holds the running countdown; onFinish sets it back to null once the 60 seconds run out.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        ((TextView) findViewById(R.id.nav_title)).setText("绑定手机号");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMBindPhoneActivity.this.finish();
            }
        });

        et_phone = findViewById(R.id.et_phone);
        et_verify = findViewById(R.id.et_verify);
        tv_verify = findViewById(R.id.tv_verify);
        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                // Only an empty field is rejected here; the number's format is not checked before
                // sending.
                if (phone.length() == 0) {
                    Toast.makeText(MMBindPhoneActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // Dismissed by whichever of the two callbacks below runs.
                MProgressDialog.showProgress(MMBindPhoneActivity.this, "加载中...");
                HttpClient.getInstance().sendPhoneSMS(et_phone.getText().toString(), "3", new HttpClient.StringCallBack() {
                    @Override
                    public void requestFailure(String msg) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMBindPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(String msg) {
                        MProgressDialog.dismissProgress();

                        // Disabling the text before the countdown starts stops a second tap from
                        // sending another SMS while the timer runs.
                        tv_verify.setEnabled(false);
                        // 60000 ms in total with a tick every 1000 ms, so about 60 label updates.
                        timer = new CountDownTimer(60000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the fraction: 59,400 ms left gives
                                // "59秒后重发".
                                String time = String.valueOf((int) (millisUntilFinished / 1000));
                                tv_verify.setText(time + "秒后重发");
                            }
                            @Override
                            public void onFinish() {
                                tv_verify.setEnabled(true);
                                timer.cancel();
                                // Clearing the field means onDestroy finds no timer to cancel
                                // after a finished countdown.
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
                // Submit sends whatever the two fields hold, including empty text; the dialog
                // stays up until one of the callbacks below runs.
                MProgressDialog.showProgress(MMBindPhoneActivity.this, "加载中...");
                HttpClient.getInstance().userBindPhone(et_phone.getText().toString(), et_verify.getText().toString(), new HttpClient.StringCallBack() {
                    @Override
                    public void requestFailure(String msg) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMBindPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(String msg) {
                        // The server's success message is shown, but the dialog stays open while
                        // the profile reload runs.
                        Toast.makeText(MMBindPhoneActivity.this, msg, Toast.LENGTH_LONG).show();

                        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
                            @Override
                            public void requestFailure(String msg) {
                                MProgressDialog.dismissProgress();
                                Toast.makeText(MMBindPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void requestSuccess(User user) {
                                // The reloaded user replaces the stored copy before the screen
                                // closes.
                                Data.getInstance().saveUser(user);
                                MProgressDialog.dismissProgress();
                                MMBindPhoneActivity.this.finish();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to tv_verify after the activity is
        // destroyed; the field is null if no SMS succeeded or the countdown already ended.
        if (timer != null) {
            timer.cancel();
        }
    }
}
