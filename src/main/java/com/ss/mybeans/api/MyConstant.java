/*
 * Holds shared constants for URLs, payment result codes, and chat and conference message keys,
 * plus helpers over SharedPreferences and system properties. The first-use flag lives in the
 * "first" preferences file, and the user id and token are read from the "login" file. Image and
 * upload hosts come from system properties read once when the class loads. getImagePath turns
 * relative image names into full URLs, and newUploadManager builds a Qiniu UploadManager aimed at
 * the configured upload host.
 */
package com.ss.mybeans.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.ss.mybeans.MyApplication;

public class MyConstant {
    public static final String Url_Prefix = "http://app.example/";
    /**
     * Qiniu imageView2 processing query appended to an image URL to request a resized copy, width
     * 500 and quality 75.
     */
    public static final String Url_Suffix = "?imageView2/2/w/500/q/75";
    public static final int LOAD_TIME = 1000;

    //支付宝支付返回码
    public static final CharSequence ALI_PAY_OK = "9000";
    public static final CharSequence ALI_PAY_FAILED = "4000";
    public static final CharSequence ALI_PAY_CANCLE = "6001";
    public static final CharSequence ALI_PAY_NET_ERR = "6002";


    //显示聊天会话类型
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";

    public static final String ALI_PAY_TYPE = "aliPayType";//支付宝支付类型
    public static final String ALI_PAY_ORDER_ID = "aliPayOrderId";//支付宝支付订单号

    //环信客户端
    /**
     * 当前用户nickname
     */
    public static final String USER_NAME = "nickname";
    public static final String USER_ID = "user_id";
    public static final String USER_AVATAR = "avatar";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";


    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";



    //聊天室群聊类型
    public static final String EM_MEMBER_NAME = "em_member_name";
    public static final String EM_CONFERENCE_TYPE = "em_conference_type";
    public static final String EM_CONFERENCE_PASSWORD = "em_conference_password";
    public static final String EM_CONFERENCE_OP = "em_conference_op";
    public static final String EM_CONFERENCE_ID = "em_conference_id";

    /**
     * TODO: 扩展消息
     */
    public static final String MSG_ATTR_EXTENSION = "msg_extension";

    /**
     * TODO: 会议扩展消息-会议ID和密码
     */
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    /**
     * Same value as EXTRA_CONFERENCE_PASS, so both constants name one key.
     */
    public static final String MSG_ATTR_CONF_PASS = "password";

    public static final String OP_INVITE = "invite";

    public static final String OP_REQUEST_TOBE_SPEAKER = "request_tobe_speaker";// 发言者申请

    public static final String OP_REQUEST_TOBE_AUDIENCE = "request_tobe_audience";// 旁听者申请


    /**
     * TODO: 会议扩展属性的KEY
     */
    public static final String EXTRA_CONFERENCE_ID = "confId";
    public static final String EXTRA_CONFERENCE_PASS = "password";
    public static final String EXTRA_CONFERENCE_IS_CREATOR = "is_creator";
    public static final String EXTRA_CONFERENCE_INVITER = "inviter";
    public static final String EXTRA_CONFERENCE_GROUP_ID = "group_id";




    /**
     * 第一次使用保存
     */
    public static String getFirst() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("first",
                Context.MODE_PRIVATE);
        // Returns "1" until setFirst has stored another value, because "1" is the default when the
        // key is absent.
        String first = sp.getString("first", "1");
        return first;
    }

    public static void setFirst(int first) {

        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("first",
                Context.MODE_PRIVATE);
        // The int is stored as a string so getFirst can read it with getString; setFirst(0) stores
        // "0". commit writes synchronously, unlike apply, and its boolean result is not checked.
        SharedPreferences.Editor editor = sp.edit();
        // 存入String类型的数据
        editor.putString("first", "" + first);
        // 提交数据存入到xml文件中
        editor.commit();
    }
    /*
     * 获取user id
     */
    public static String getMyUserId() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // Empty string when no user id has been stored.
        String userid = sp.getString("userid", "");
        return userid;
    }
    public static String getToken() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // Empty string when no token has been stored.
        String token = sp.getString("token", "");
        return token;
    }
    // Settings read once, as HttpClient reads mybeans.api: the image host, and Qiniu's upload host (host:port).
    private static final String IMAGES = System.getProperty("mybeans.images", "http://images.example/");
    /**
     * Null when the property is unset, which newUploadManager uses to choose the SDK default.
     */
    private static final String UPLOAD = System.getProperty("mybeans.upload");

    /**
     * 获取图片路径
     */
    public static String getImagePath(String image) {
        String path;
        if (image.contains("http")){
            path = image;
        }else{
            path = IMAGES + image;
        }
        return path;
    }

    /**
     * Qiniu's UploadManager: the SDK's default, or, when the system property mybeans.upload (host:port)
     * is set, one that uploads to that host over plain HTTP.
     */
    public static UploadManager newUploadManager() {
        // UPLOAD was captured at class load, so setting the property later has no effect here.
        if (UPLOAD == null) {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{UPLOAD})).useHttps(false).build());
    }
}
