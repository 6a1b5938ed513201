/*
 * Acts as the launch gate. After the layout is set, each onStart checks a stored first-run flag
 * and either shows the privacy dialog or routes straight on. openAct picks the next screen from
 * the cached user: a non-empty user id goes to MainActivity, and anything else goes to the login
 * entry screen. Both paths finish this activity, so it is left off the back stack. Agreeing in the
 * dialog also leads to openAct, while declining finishes the activity.
 */
package com.ss.mybeans;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.ui.login.MMLoginPreActivity;

public class MMSplashActivity extends AppCompatActivity {
    // 标示符
    private boolean privacyDialogShown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmsplash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The worker thread does no work of its own; it only posts the check to the UI thread, so
        // the dialog and the activity launches run on the main thread.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //判断存储类MyConstant中的变量是否为1
                            if (MyConstant.getFirst().equalsIgnoreCase("1")) {
                                //是，则弹出弹框，已弹出则不再弹
                                if (!privacyDialogShown) {
                                    // Set before showing, so that a later onStart does not stack a
                                    // second dialog. That can happen after returning from an
                                    // agreement page opened from the dialog.
                                    privacyDialogShown = true;
                                    showDialog(); // 用户隐私
                                }

                            } else {
                                //否，说明已经同意，继续执行下面的任务
                                openAct();
                            }
                        }
                    });
            }
        });
        thread.start();
    }

    /**
     * 显示隐私政策弹窗
     */
    private void showDialog() {
        new PrivacyRuleDialog.Builder(this).setmListener(new PrivacyRuleDialog.AlertClickListener() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void agree() {
             openAct();
            }

        }).createDialog().show();
    }

    private void openAct(){

        User user = Data.getInstance().getUser();
        if (user != null) {
            String userid= user.getUserid();
            // A user object whose id is null or "" counts as logged out, the same as having no
            // user at all.
            if (userid != null && userid.length() > 0) {
                openMainActivity();
            } else {
                openLoginActivity();
            }
        }else {
            openLoginActivity();
        }
    }

    private void openLoginActivity(){
        Intent intent = new Intent(MMSplashActivity.this, MMLoginPreActivity.class);
        startActivity(intent);
        finish();
    }

    private void openMainActivity(){
        Intent intent = new Intent(MMSplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
