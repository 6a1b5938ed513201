/*
 * Entry screen for signing in. It links to the two agreement pages, the register screen and the
 * phone-login screen, and offers a login through the Umeng social SDK on the WEIXIN platform. That
 * button is made visible in onStart only when isWeixinAvilible finds the com.tencent.mm package
 * installed. Tapping it asks UMShareAPI for the platform's user info, and authListener maps those
 * fields into a request for HttpClient.wechatLogin. A returned User is saved through Data, and
 * MainActivity replaces this screen.
 */
package com.ss.mybeans.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.MainActivity;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.ui.mine.WebActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MMLoginPreActivity extends AppCompatActivity {
    private TextView tv_user;
    private TextView tv_privacy;
    private UMShareAPI mShareAPI;
    private UMAuthListener authListener;
    private LinearLayout layout_wechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmlogin_pre);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On API 21 and up this runs after the white status-bar color set above, so a transparent
        // bar is what remains; the layout flags let the content draw beneath the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        layout_wechat = findViewById(R.id.layout_wechat);
        // Kept in a field because the WEIXIN button's click handler calls getPlatformInfo on it.
        mShareAPI = UMShareAPI.get(this);

        // Receives the result of getPlatformInfo. Only onComplete acts; start, error and cancel
        // leave the screen unchanged, which needs no cleanup because the progress dialog is first
        // shown inside onComplete.
        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String openid = data.get("openid");
                String name = data.get("name");
                String iconurl = data.get("iconurl");
                String gender = data.get("gender");
                MProgressDialog.showProgress(MMLoginPreActivity.this, "加载中...");
                // Platform keys are renamed for the server: unionid goes out as wxid, name as
                // wxname and iconurl as wxpic, while openid and gender keep their names. A key
                // absent from data puts a null value into the HashMap.
                String unionid = data.get("unionid");
                Map<String, String> map = new HashMap<>();
                map.put("openid", openid);
                map.put("wxid", unionid);
                map.put("wxname", name);
                map.put("wxpic", iconurl);
                map.put("gender", gender);
                HttpClient.getInstance().wechatLogin(map, new HttpClient.UserCallBack() {
                    @Override
                    public void requestFailure(String error) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMLoginPreActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void requestSuccess(User user) {
                        MProgressDialog.dismissProgress();
                        Toast.makeText(MMLoginPreActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                        Data.getInstance().saveUser(user);
                        openMainActivity();
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        };

        findViewById(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open WebActivity with a title extra and a url extra; only
                // the values differ.
                Intent intent = new Intent(MMLoginPreActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://api.beans-app.example/static/User/securityProtocol.html");
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MMLoginPreActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "https://api.beans-app.example/static/User/privacyProtocol.html");
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register and phone login are started without finishing this screen, so it stays
                // beneath them in the back stack.
                Intent intent = new Intent(MMLoginPreActivity.this, MMRegisterActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.layout_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MMLoginPreActivity.this, MMLoginActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.layout_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer arrives asynchronously in authListener.
                mShareAPI.getPlatformInfo(MMLoginPreActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The button is only ever made visible here and never hidden, so its starting visibility
        // comes from the layout. Checking in onStart repeats the test each time the screen returns
        // to the front.
        if (isWeixinAvilible(this)) {
            layout_wechat.setVisibility(View.VISIBLE);
        }
    }

    //判断是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // If the package list is null this loop is skipped, packageNames stays empty, and the
            // method returns false.
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains("com.tencent.mm");
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish drops this entry screen, so Back from MainActivity does not return to it.
        this.finish();
    }
}
