/*
 * Edits the signed-in user's avatar and nickname, and opens MMBindPhoneActivity for the phone
 * number. The nickname comes from a CircleDialog input, and non-empty text is sent as {"username":
 * text}. The avatar is picked and cropped with PictureSelector, comes back through
 * onActivityResult and is previewed locally. uploadImage then gets a Qiniu token, uploads the file
 * under userid/yyyyMMdd/seconds.jpg and sends {"userpic": key}. Both edits end in updateUserInfo,
 * whose success calls refreshUserInfo to fetch the profile, store it through Data and redraw the
 * avatar and nickname. refreshUserInfo also runs once at creation.
 */
package com.ss.mybeans.ui.mine.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.maning.mndialoglibrary.MProgressDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.mylhyl.circledialog.view.listener.OnInputCounterChangeListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.Base2Activity;
import com.ss.mybeans.util.MyGlideEngine;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MMEditInfoActivity extends Base2Activity {

    CircleImageView iv_avatar;
    TextView        tv_nickname;

    /**
     * A new UploadManager from MyConstant.newUploadManager is stored here on every upload,
     * replacing the previous one.
     */
    private UploadManager uploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmedit_info);

        ((TextView) findViewById(R.id.nav_title)).setText("编辑");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMEditInfoActivity.this.finish();
            }
        });

        iv_avatar = findViewById(R.id.iv_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);

        findViewById(R.id.layout_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickImage();
            }
        });

        findViewById(R.id.layout_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNicknameDialog();
            }
        });

        findViewById(R.id.layout_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MMEditInfoActivity.this, MMBindPhoneActivity.class));
            }
        });

        // Fills the avatar and nickname from the server when the screen opens; until then the
        // views show their layout defaults.
        refreshUserInfo();
    }

    private void openNicknameDialog() {
        new CircleDialog.Builder()
                .setInputText("请输入昵称")
                .setTitle("请输入昵称")
                .setInputText("", "请输入昵称")
                .setInputHint("请输入昵称")
                .setInputHeight(44)
                .setInputCounter(20)
                .setInputShowKeyboard(true)
                .setRadius(10)
                .setInputCounter(20, new OnInputCounterChangeListener() {
                    @Override
                    public String onCounterChange(int inputLength, int maxLength) {
                        return null;
                    }
                })
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.margins[0] = 20;
                        params.margins[1] = 0;
                        params.margins[2] = 20;
                        params.margins[3] = 20;
                    }
                })
                .setPositiveInput("确定", new OnInputClickListener() {
                    @Override
                    public boolean onClick(String text, View v) {
                        // Empty text sends nothing; the listener returns true in both cases.
                        if (text.length() > 0) {
                            // A raw HashMap, passed unchecked into updateUserInfo's Map<String,
                            // String> parameter.
                            Map map = new HashMap();
                            map.put("username", text);
                            updateUserInfo(map);
                        }
                        return true;
                    }
                })
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show(this.getSupportFragmentManager());
    }

    /**
     * The request code must match the check in onActivityResult. Single selection with a 1:1 crop
     * means one square image comes back.
     */
    private void openPickImage() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .loadImageEngine(MyGlideEngine.createGlideEngine())
                .isEnableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isPreviewImage(true)// 是否可预览图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);
        //结果回调onActivityResult code
    }

    private void uploadImage(String path) {
        // Dismissed on token failure, or as soon as the upload completes, whether it succeeded or
        // not.
        MProgressDialog.showProgress(this, "上传中...");
        //上传到七牛的格式：userid/时间/具体文件名
        HttpClient.getInstance().getQiniuToken(new HttpClient.StringCallBack() {
            @Override
            public void requestFailure(String msg) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMEditInfoActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(String qiniuToken) {
                //格式：userid/时间/具体文件名
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                String time = format.format(new Date());
                // Milliseconds divided by 1000 and truncated to whole seconds, so two uploads by
                // the same user within one second produce the same key.
                long curTime = System.currentTimeMillis() / 1000;
                // Precondition: a user must already be stored in Data, because getUserid is called
                // on the result directly.
                String key = Data.getInstance().getUser().getUserid() + "/" + time + "/" + curTime + ".jpg";

                uploadManager = MyConstant.newUploadManager();
                // The final null argument makes the upload use the default upload options.
                uploadManager.put(path, key, qiniuToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Only a stored upload's key is saved to the profile as "userpic".
                        MProgressDialog.dismissProgress();
                        if (!info.isOK()) {
                            Toast.makeText(MMEditInfoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Map params = new HashMap<>();
                        params.put("userpic", key);
                        // The key that goes into userpic is the Qiniu key, not a full URL;
                        // refreshUserInfo turns it into a loadable path with
                        // MyConstant.getImagePath.
                        updateUserInfo(params);
                    }
                }, null);
            }

        });
    }

    /**
     * Sends only the given fields, such as {"username": text} or {"userpic": key}. Both outcomes
     * close the dialog and toast the server message; a success reloads the shown and stored profile.
     */
    private void updateUserInfo(Map<String, String> params) {
        HttpClient.getInstance().updateMyUserInfo(params, new HttpClient.StringCallBack() {
            @Override
            public void requestFailure(String msg) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMEditInfoActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(String msg) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMEditInfoActivity.this, msg, Toast.LENGTH_LONG).show();
                refreshUserInfo();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果回调
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Single selection normally yields one item, but each returned item would trigger its
            // own upload.
            if (selectList != null) {
                for (LocalMedia media : selectList) {
                    String path = media.getPath();
                    File file = new File(path);
                    // The local preview shows the new picture at once; once updateUserInfo
                    // succeeds, refreshUserInfo loads the server copy into the same view.
                    Picasso.with(this).load(file).into(iv_avatar);

                    //上传
                    uploadImage(path);
                }
            }
        }
    }

    /**
     * A failure is ignored, so the views keep whatever they showed before.
     */
    private void refreshUserInfo() {
        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
            @Override
            public void requestSuccess(User user) {
                // The user is stored before the views are updated, so the stored copy and the
                // screen show the same profile.
                Data.getInstance().saveUser(user);

                //更新UI
                Glide.with(MMEditInfoActivity.this).load(MyConstant.getImagePath(user.getUserpic())).into(iv_avatar);
                tv_nickname.setText(user.getUsername());
            }

            @Override
            public void requestFailure(String msg) {

            }
        });
    }
}
