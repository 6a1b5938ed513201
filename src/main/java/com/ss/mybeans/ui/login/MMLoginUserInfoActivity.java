/*
 * Collects an avatar, nickname and gender after sign-in. The picked image path reaches the path
 * field through onActivityResult, and the next button refuses to continue until it is set. It then
 * runs three asynchronous steps in order: fetch an upload token, put the file under a generated
 * key, and send the profile map to updateMyUserInfo. One progress dialog is shown when the chain
 * starts, and each failure path dismisses it and toasts the error. The row click handlers keep the
 * two gender buttons exclusive by setting one and clearing the other.
 */
package com.ss.mybeans.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.maning.mndialoglibrary.MProgressDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.base.BaseActivity;
import com.ss.mybeans.util.MyGlideEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Profile completion. It picks a square avatar, uploads it to Qiniu, and sends the stored object
 * key as userpic, with the nickname and gender.
 */
public class MMLoginUserInfoActivity extends BaseActivity {

    private Button btn_next;
    private LinearLayout layout_male;
    private LinearLayout layout_female;
    private RadioButton radio_male;
    private RadioButton radio_female;
    private ImageView iv_avatar;
    private EditText et_nickname;

    /**
     * Local file path of the picked, cropped image; it is null until a pick succeeds, which the
     * next button checks.
     */
    private String path;
    /**
     * Replaced by a new instance from MyConstant.newUploadManager on every upload attempt.
     */
    private UploadManager uploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmlogin_user_info);

        ((TextView)findViewById(R.id.nav_title)).setText("完善信息");

        iv_avatar = findViewById(R.id.iv_avatar);
        et_nickname = findViewById(R.id.et_nickname);
        btn_next = findViewById(R.id.btn_next);

        layout_male = findViewById(R.id.layout_male);
        layout_female = findViewById(R.id.layout_female);
        radio_male = findViewById(R.id.radio_male);
        radio_female = findViewById(R.id.radio_female);

        layout_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets its own button and clears the other, so at most one gender is
                // checked; if the user taps neither row, none is checked.
                radio_male.setChecked(true);
                radio_female.setChecked(false);
            }
        });
        layout_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_male.setChecked(false);
                radio_female.setChecked(true);
            }
        });
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickImage();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is uploaded without an avatar; nickname and gender are optional at this
                // point.
                if (path == null) {
                    Toast.makeText(MMLoginUserInfoActivity.this, "请选择头像", Toast.LENGTH_LONG).show();
                    return;
                }
                uploadImage(path);
            }
        });
    }

    /**
     * Single-image gallery with a 1:1 crop. CHOOSE_REQUEST is the request code that
     * onActivityResult matches.
     */
    private void openPickImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(MyGlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, leave path and the avatar view
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    // With SINGLE selection one entry is expected; the loop loads each entry into
                    // the same view and leaves path at the last one.
                    for (int i = 0; i < selectList.size(); i++) {
                        path = selectList.get(i).getPath();
                        File file = new File(path);
                        Picasso.with(this).load(file).into(iv_avatar);
                    }
                }
            }
        }
    }

    private void uploadImage(String imagePath) {
        MProgressDialog.showProgress(this, "上传中...");
        HttpClient.getInstance().getQiniuToken(new HttpClient.StringCallBack() {
            @Override
            public void requestFailure(String error) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMLoginUserInfoActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(String qiniuToken) {
                // The key takes the form userid/yyyyMMdd/seconds-since-epoch.jpg, with the date in
                // the device's default time zone. Two uploads by one user within the same second
                // yield the same key.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                // getUser must return a saved user here, as the login and register screens store
                // one through Data.saveUser; the id scopes the key to that user.
                String userId = Data.getInstance().getUser().getUserid();
                String dateString = df.format(new Date());
                long timeSeconds = System.currentTimeMillis() / 1000;
                String key = userId + "/" + dateString + "/" + timeSeconds + ".jpg";

                uploadManager = MyConstant.newUploadManager();
                // The final null passes no upload options; the token and key decide where the file
                // is stored.
                uploadManager.put(imagePath, key, qiniuToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The dialog is closed on every outcome of the put, so updateUserInfo runs
                        // with no progress dialog showing.
                        MProgressDialog.dismissProgress();
                        // A failed put stops the chain before the profile call, so no userpic
                        // value is sent.
                        if (!info.isOK()) {
                            Toast.makeText(MMLoginUserInfoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        // The profile update sends the object key, not a URL, with the nickname
                        // when one is typed and the checked gender's label.
                        map.put("userpic", key);
                        if (et_nickname.getText().length() > 0) map.put("username", et_nickname.getText().toString());
                        // gender carries the button's displayed text, not a code; with neither
                        // button checked the key is left out.
                        if (radio_male.isChecked()) map.put("gender", radio_male.getText().toString());
                        if (radio_female.isChecked()) map.put("gender", radio_female.getText().toString());
                        updateUserInfo(map);
                    }
                }, null);
            }
        });
    }

    /**
     * Sends the map and shows the server's message on success. The screen stays open because no
     * navigation or finish follows.
     */
    private void updateUserInfo(Map<String, String> map) {
        HttpClient.getInstance().updateMyUserInfo(map, new HttpClient.StringCallBack() {
            @Override
            public void requestFailure(String error) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMLoginUserInfoActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(String message) {
                MProgressDialog.dismissProgress();
                Toast.makeText(MMLoginUserInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

}
