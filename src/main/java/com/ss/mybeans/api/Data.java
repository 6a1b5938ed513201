/*
 * Persists the logged-in User in the private "loginuser" SharedPreferences by Java-serializing it
 * and storing the Base64 text under the key "user". saveUser writes a given object, removeUser
 * overwrites it with a newly constructed User, and getUser reads it back, falling back to a new
 * User on failure. All three reach preferences through MyApplication.getInstance(), so the
 * application object must exist first.
 */
package com.ss.mybeans.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ss.mybeans.MyApplication;
import com.ss.mybeans.api.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地数据相关操作
 */

public class Data {
    private static Data shareInstance;

    /**
     * Created lazily on the first call and reused afterwards, although the class keeps no state of
     * its own.
     */
    public static Data getInstance() {
        if (shareInstance == null) {
            shareInstance = new Data();
        }
        return shareInstance;
    }

    /**
     * 保存用户信息序列化对象
     *
     */
    public void saveUser(User _user) {

        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); // 获取编辑器
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out;
        try {
            out = new ObjectOutputStream(baos);
            // User must be Serializable, or writeObject throws NotSerializableException, an
            // IOException, and nothing is stored.
            out.writeObject(_user);
            String userBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            editor.putString("user", userBase64);
            // apply queues the disk write and returns at once, while the in-memory value is
            // already visible to getUser.
            editor.apply();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 移除用户登录信息
     */
    public void removeUser() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); // 获取编辑器
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out;
        try {
            out = new ObjectOutputStream(baos);
            // Rather than deleting the key, this stores an empty User, so a later getUser decodes
            // that object instead of taking its fallback.
            User user = new User();
            out.writeObject(user);
            String userBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            editor.putString("user", userBase64);
            editor.apply();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取用户信息
     */
    public User getUser() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
        String userBase64 = sp.getString("user", "");
        byte[] base64Bytes = Base64.decode(userBase64, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            User user = (User) ois.readObject();
            if (user.equals(null)) {
                user = new User();
                return user;
            } else {
                return user;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new User();
    }

}
