/*
 * Wraps the app's server API as one shared object: each endpoint method builds a form-parameter
 * map, adds the common fields and an MD5 signature through baseParams, and posts it through
 * postUrl, which parses the JSON envelope into Result and sends it to success only when its code
 * is 200. Success handlers then turn the Result data into the type their callback interface
 * expects, mostly with fastjson and in one place with Gson, or pass the message text straight
 * through for action endpoints. A second group of methods posts caller-given URLs and maps with no
 * common fields or signature, parses with Gson TypeTokens, and hands back the whole Result or a
 * list, accepting both bare-array and object-wrapped replies. All requests share the MyOkHttp
 * instance taken from MyApplication and finish asynchronously through the callbacks. Helpers for
 * MD5 hex, DES encryption and a reflectively adjusted Gson complete the class.
 */
package com.ss.mybeans.api;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ss.mybeans.MyApplication;
import com.ss.mybeans.api.model.Amount;
import com.ss.mybeans.api.model.Bean;
import com.ss.mybeans.api.model.City;
import com.ss.mybeans.api.model.Comment;
import com.ss.mybeans.api.model.Community;
import com.ss.mybeans.api.model.Gift;
import com.ss.mybeans.api.model.GiftUser;
import com.ss.mybeans.api.model.Like;
import com.ss.mybeans.api.model.Message;
import com.ss.mybeans.api.model.Moment;
import com.ss.mybeans.api.model.Money;
import com.ss.mybeans.api.model.Pay;
import com.ss.mybeans.api.model.Prop;
import com.ss.mybeans.api.model.Recharge;
import com.ss.mybeans.api.model.RegisterDone;
import com.ss.mybeans.api.model.Task;
import com.ss.mybeans.api.model.Tree;
import com.ss.mybeans.api.model.Unread;
import com.ss.mybeans.api.model.Update;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.api.model.Vip;
import com.ss.mybeans.util.Base64Util;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpClient {
    /**
     * Resolved at runtime from the instance's class, so logs from the raw-request methods carry
     * the simple class name; postUrl logs under its own fixed tag instead.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Lazily created single instance returned by getInstance; every caller shares it and its
     * MyOkHttp client.
     */
    private static HttpClient httpClient;
    /**
     * Taken once from the application object in the constructor and reused by every request, so
     * all calls share its connection settings.
     */
    private MyOkHttp mMyOkhttp;
    /**
     * Every endpoint path is appended to this with plain string concatenation, so the value must
     * end with a slash: with the fallback prefix, "User/userSign" becomes the prefix followed
     * directly by that path. Setting the system property before the first getInstance call
     * overrides it, because the field is read once per instance.
     */
    private final String URLPREFIX = System.getProperty("mybeans.api", "https://api.beans.example/plant/");

    /**
     * Private so instances come only from getInstance.
     */
    private HttpClient() {
        // Reads the application singleton, so the first getInstance call has to happen after
        // MyApplication has its instance.
        mMyOkhttp = MyApplication.getInstance().getMyOkHttp();
    }

    /**
     * The instance is built on the first call and reused afterwards; the check and assignment are
     * plain, with no locking.
     */
    public static HttpClient getInstance() {
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }

    // 添加公共参数并计算 com_sign 签名，userid 和 token 为空时以空串参与签名
    private Map<String, String> baseParams(Map<String, String> params) {
        // Writes into the map it is given and returns that same map, so callers that pass their
        // own map see the common fields added to it as well.
        params.put("com_os", "android");
        params.put("com_version", "1.0");
        // The millisecond clock value and the random text go into the parameters and into the
        // signature unchanged, so the server can rebuild the signature from the posted values.
        long time = System.currentTimeMillis();
        String com_time = "" + time;
        params.put("com_time", com_time);
        // A new value for every request, so two requests in the same millisecond still sign
        // different strings.
        String random = random();
        params.put("com_random", random);
        // When no user is logged in, the userid key is left out of the request but an empty string
        // stands in for it in the signature, keeping the concatenation order fixed.
        String userid = Data.getInstance().getUser().getUserid();
        if (userid != null) params.put("userid", userid);
        else userid = "";
        // Same rule as userid: a null token is not posted but counts as an empty string when
        // signing.
        String token = Data.getInstance().getUser().getToken();
        if (token != null) params.put("token", token);
        else token = "";
        // Field order is fixed and must match the server's: os, version, time, random, userid,
        // token, then the trailing salt. Example: with no user, time t and random r, the input is
        // "android1.0" followed by t, r and the salt, and nothing in between.
        String com_sign = "android" + "1.0" + com_time + random + userid + token + "SIGN_SALT_PLACEHOLDER";
        // The 32-character lowercase hex MD5 of that concatenation is posted as com_sign.
        com_sign = md5Decode32(com_sign);
        params.put("com_sign", com_sign);
        return params;
    }

    /**
     * Yields the decimal text of a double in the range 0 up to but not including 999999, such as
     * "123456.789...", not an integer, and that exact text is both posted and signed.
     */
    private String random() {
        double random = Math.random() * 999999;
        return "" + random;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of content as lowercase hex; the 16-byte digest always
     * gives 32 characters.
     */
    public String md5Decode32(String content) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 is named explicitly so the signature does not depend on the device's default
            // charset, matching how the server hashes the same text.
            digest = md.digest(content.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rewrapped as unchecked, so callers such as baseParams
            // need no try block; MD5 and UTF-8 are standard on the Java platform.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        // Create Hex String
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte aDigest : digest) {
            // Masking with 0xFF turns the signed byte into 0..255; values below 16 get a leading
            // zero so each byte is exactly two hex digits. Example: 0x0A gives "0a", and byte -1
            // becomes 255 and gives "ff".
            if ((aDigest & 0xFF) < 0x10)
                hexString.append("0");
            hexString.append(Integer.toHexString(aDigest & 0xFF));
        }
        return hexString.toString();
    }

    //发送验证码
    public void sendPhoneSMS(String phone, String type, final StringCallBack callBack) {
        // The type argument is posted under the key flage; on success the caller receives the
        // server's message text, since this endpoint has no data to parse.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("user_tel", phone);
        map.put("flage", type);
        postUrl(URLPREFIX + "User/getRgistTelCode", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //注册 手机号注册新用户 code 和 inviteid 是string 类型， 不是数字
    public void registerPhone(String phone, String code, String inviteid, final UserCallBack callBack) {
        // The code and inviteid values are posted as given, with no numeric conversion.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("user_tel", phone);
        map.put("code", code); //验证码
        map.put("inviteid", inviteid);
        // Unlike the other User endpoints, this one parses the returned data with Gson rather than
        // fastjson.
        postUrl(URLPREFIX + "User/userRegisterPhone", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                User user = new Gson().fromJson(res.data.toString(), User.class);
                callBack.requestSuccess(user);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //登录 手机号登陆 /User/userSign POST
    public void loginPhone(String phone, String code, final UserCallBack callBack) {
        // Login is by phone and verification code only; the returned data is converted to text and
        // parsed by fastjson into User.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("user_tel", phone);
        map.put("code", code); //验证码
        postUrl(URLPREFIX + "User/userSign", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                User user = JSON.parseObject(res.getData().toString(), User.class);
                callBack.requestSuccess(user);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //手机号绑定/User/userBindPhone POST
    public void userBindPhone(String phone, String code, final StringCallBack callBack) {
        // Binds a phone number to the current user, who is identified by the userid and token
        // added in baseParams; only the message text is returned.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("user_tel", phone);
        map.put("code", code); //验证码
        postUrl(URLPREFIX + "User/userBindPhone", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.getMess());
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取我的个人信息 /User/getUserInfomation POST
    public void getMyUserInfo(final UserCallBack callBack) {
        // Posts only the common fields, so the server identifies whose profile to return from the
        // signed userid and token.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "User/getUserInfomation", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                User user = JSON.parseObject(res.getData().toString(), User.class);
                callBack.requestSuccess(user);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取我的庄园信息/ Manor/getMyManor POST
    public void getMyManor(final MapCallBack callBack) {
        // Returns the manor data as an untyped fastjson Map; callers read its keys themselves.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Manor/getMyManor", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                // This local map hides the request map of the enclosing method; it holds the
                // parsed reply, not the posted parameters.
                Map map = JSON.parseObject(res.getData().toString(), Map.class);
                callBack.requestSuccess(map);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取其他用户信息/User/getOtherInfomation POST /ortherid POST
    public void getOtherInfomation(String ortherid, final UserCallBack callBack) {
        // The other user is sent under the key ortherid, spelled as the server expects; the manor
        // endpoints use otheruserid instead.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("ortherid", ortherid); // 其他用户ID
        postUrl(URLPREFIX + "User/getOtherInfomation", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                User user = JSON.parseObject(res.getData().toString(), User.class);
                callBack.requestSuccess(user);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //微信登陆 /User/userReigisterWeixin POST
    public void wechatLogin(Map<String, String> params, final UserCallBack callBack) {
        // The caller's map is filled with the common fields and signature and posted as is, so any
        // WeChat fields the caller put in are posted beside them.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "User/userReigisterWeixin", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                User user = JSON.parseObject(res.getData().toString(), User.class);
                callBack.requestSuccess(user);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //微信绑定/User/userBindWeixin POST
    public void userBindWeixin(Map<String, String> params, final UserCallBack callBack) {
        // Same flow as wechatLogin but against the binding endpoint; the reply is parsed into the
        // updated User.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "User/userBindWeixin", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                User user = JSON.parseObject(res.getData().toString(), User.class);
                callBack.requestSuccess(user);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //修改用户信息/User/setUserinfo POST
    public void updateMyUserInfo(Map<String, String> params, final StringCallBack callBack) {
        // Posts the caller's fields plus the common ones and returns only the message text, so the
        // caller must fetch the profile again to see the changes.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "User/setUserinfo", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取成熟豆列表/Manor/getBeansListLog POST
    public void getBeansList(final ArrayCallBack callBack) {

        // The returned data is parsed by fastjson as a JSON array of Bean; the callback receives a
        // raw List.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Manor/getBeansListLog", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Bean> lists = JSON.parseArray(res.getData().toString(), Bean.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取他人成熟豆列表/Manor/getOtherBeansList POST
    public void getOtherBeansList(String otheruserid, final ArrayCallBack callBack) {
        // Same parsing as getBeansList, but for the user given under the key otheruserid.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("otheruserid", otheruserid); // 其他用户ID
        postUrl(URLPREFIX + "Manor/getOtherBeansList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Bean> lists = JSON.parseArray(res.getData().toString(), Bean.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取我的消息列表/User/getMyMessageList POST
    public void getMyMessageList(Map<String, String> params, final ArrayCallBack callBack) {
        // Caller-supplied parameters are posted together with the common fields; each returned
        // element becomes a Message.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "User/getMyMessageList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Message> lists = JSON.parseArray(res.getData().toString(), Message.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取庄园列表 //Manor/getUserManorList POST
    public void getOtherUserList(Map<String, String> params, final ArrayCallBack callBack) {
        // Each manor entry in the reply is parsed as a User.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "Manor/getUserManorList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<User> lists = JSON.parseArray(res.getData().toString(), User.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//    我的好友
    //获取庄园列表 //Manor/getFriendManorList POST
    public void getFriendManorList(Map<String, String> params, final ArrayCallBack callBack) {
        // Same flow and element type as getOtherUserList, against the friend manor endpoint.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "Manor/getFriendManorList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<User> lists = JSON.parseArray(res.getData().toString(), User.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//    获取七牛token
    public void getQiniuToken(final StringCallBack callBack) {
        // The data is cast to String, so this expects the server to return the token as a plain
        // JSON string.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "User/getQiniuSign", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess((String) res.getData());
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取金币充值表/Wallet/getAmountMoneyList POST
    public void getAmountMoneyList(String type, final ArrayCallBack callBack) {
        // The type argument selects which amount table the server returns; entries are parsed as
        // Amount.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("type", type);
        postUrl(URLPREFIX + "Wallet/getAmountMoneyList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Amount> lists = JSON.parseArray(res.getData().toString(), Amount.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//用户充值金币/Wallet/userRechargeGoldCoin POST
    public void userRechargeGoldCoin(String paytype, String amountid, final PayCallBack callBack) {
        // Starts a payment: the chosen pay type and amount ID are posted and the reply is parsed
        // into a Pay object for the payment step that follows.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("paytype", paytype);
        map.put("amountid", amountid); // 充值金额ID
        postUrl(URLPREFIX + "Wallet/userRechargeGoldCoin", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                Pay pay = JSON.parseObject(res.getData().toString(), Pay.class);
                callBack.requestSuccess(pay);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//获取VIP列表/Wallet/getUserVipList POST
    public void getUserVipList(final ArrayCallBack callBack) {

        // Posts only the common fields; entries are parsed as Vip.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Wallet/getUserVipList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Vip> lists = JSON.parseArray(res.getData().toString(), Vip.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//购买vip/Wallet/userBuyVip POST
    public void userBuyVip(String paytype, String vipid, final PayCallBack callBack) {
        // Same payment flow as userRechargeGoldCoin, keyed by vipid instead of amountid.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("paytype", paytype);
        map.put("vipid", vipid); // 会员ID
        postUrl(URLPREFIX + "Wallet/userBuyVip", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                Pay pay = JSON.parseObject(res.getData().toString(), Pay.class);
                callBack.requestSuccess(pay);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //种树列表/Manor/getPlantTreeList POST
    public void getPlantTreeList(final ArrayCallBack callBack) {

        // Posts only the common fields; entries are parsed as Tree.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Manor/getPlantTreeList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Tree> lists = JSON.parseArray(res.getData().toString(), Tree.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//    流量主收豆/Manor/getUserMyBeans POST
    public void getUserMyBeans(Map<String, String> params, final ArrayCallBack callBack) {
        // The caller's parameters are posted with the common fields; each entry in the reply is
        // parsed as a User.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "Manor/getUserMyBeans", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<User> lists = JSON.parseArray(res.getData().toString(), User.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//红包流水记录/Manor/getBonusLogList POST
    public void getBonusLogList(Map<String, String> params, final ArrayCallBack callBack) {
        // Log entries are parsed with the User model, like the other bonus lists.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "Manor/getBonusLogList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<User> lists = JSON.parseArray(res.getData().toString(), User.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//获取红包流水总值/Manor/getBonusAlltotal POST
    public void getBonusAlltotal(final StringCallBack callBack) {
        // Returns the data as text, not the message, so the caller gets the total itself.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Manor/getBonusAlltotal", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.getData().toString());
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //获取红包列表/User/getUserBonusList POST
    public void getUserBonusList(Map<String, String> params, final ArrayCallBack callBack) {
        // Caller parameters plus common fields; each returned entry is parsed as a User.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "User/getUserBonusList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<User> lists = JSON.parseArray(res.getData().toString(), User.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //我的红包列表/User/getMybonusList POST
    public void getMyBonusList(Map<String, String> params, final ArrayCallBack callBack) {
        // Same parsing as getUserBonusList, for the current user's own bonus records.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "User/getMybonusList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<User> lists = JSON.parseArray(res.getData().toString(), User.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//    获取提现信息/Wallet/getUserWxcashData POST
    public void getUserWxcashData(final MapCallBack callBack) {
        // Returns the data as an untyped fastjson Map.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Wallet/getUserWxcashData", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                Map map = JSON.parseObject(res.getData().toString(), Map.class);
                callBack.requestSuccess(map);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //提交提现信息 Wallet/userWxCashSubmit POST  amountid 提现金额ID
    public void userWxCashSubmit(String amountId, final StringCallBack callBack) {
        // Concatenating with an empty string turns a null amountId into the text null rather than
        // leaving the key out.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("amountid", "" + amountId);
        postUrl(URLPREFIX + "Wallet/userWxCashSubmit", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //提现列表/Wallet/userWxcashLog POST
    public void userWxcashLog(Map<String, String> params, final ArrayCallBack callBack) {
        // Caller parameters plus common fields; each returned entry is parsed as Money.
        Map<String, String> map = baseParams(params);
        postUrl(URLPREFIX + "Wallet/userWxcashLog", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Money> lists = JSON.parseArray(res.getData().toString(), Money.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //好友统计信息/Manor/getMyFrienddata POST
    public void getMyFrienddata(final MapCallBack callBack) {
        // Returns the statistics as an untyped fastjson Map.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Manor/getMyFrienddata", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                Map map = JSON.parseObject(res.getData().toString(), Map.class);
                callBack.requestSuccess(map);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//    获取社区列表/User/getCommunityList POST
    public void getCommunityList(final ArrayCallBack callBack) {
        // Posts only the common fields; entries are parsed as Community.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "User/getCommunityList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Community> lists = JSON.parseArray(res.getData().toString(), Community.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//        分享ID/User/bindUserInvitees POST inviteid 邀请人ID
    public void bindUserInvitees(String inviteid, final StringCallBack callBack) {
        // Links the current user to the given inviter; only the message text is returned.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("inviteid", "" + inviteid);
        postUrl(URLPREFIX + "User/bindUserInvitees", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //用户看广告加速/Manor/userWatchAdver POST
    public void userWatchAdver(int beanid, final StringCallBack callBack) {
        // The int bean ID is turned into text for the form; the callback receives the data as
        // text, not the message, so a value from the server is passed on.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("beanid", "" + beanid);
        postUrl(URLPREFIX + "Manor/userWatchAdver", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.getData().toString());
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//    用户领取果实/Manor/userReceiveBeans POST
    public void userReceiveBeans(int beanid, String advtoken, final StringCallBack callBack) {
        // Posts the bean ID together with an advertisement token, which would come from a prior
        // call such as userWatchAdver; only the message text is returned.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("beanid", "" + beanid);
        map.put("advtoken", "" + advtoken);
        postUrl(URLPREFIX + "Manor/userReceiveBeans", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //偷取其他用户豆/Manor/userStealOtherBeans POST beanid 豆ID otheruserid 其他用户ID
    public void userStealOtherBeans(int beanid, String otheruserid, final StringCallBack callBack) {
        // Posts the target bean and its owner under the key otheruserid; the outcome is reported
        // through the message text.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("beanid", "" + beanid);
        map.put("otheruserid", "" + otheruserid); // 其他用户ID
        postUrl(URLPREFIX + "Manor/userStealOtherBeans", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//用户实名认证 User/userRealAuthentication POST truename String
//真实名字 idcard String 身份证号
    public void userRealAuthentication(String truename, String idcard, final StringCallBack callBack) {
        // Both values are posted as plain form fields beside the common ones; only the message
        // text is returned.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("truename", "" + truename); // 真实名字
        map.put("idcard", "" + idcard); // 身份证号
        postUrl(URLPREFIX + "user/userRealAuthentication", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

//    道具列表/Wallet/getUserPropList POST
    public void getUserPropList(final ArrayCallBack callBack) {
        // Posts only the common fields; entries are parsed as Prop.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        postUrl(URLPREFIX + "Wallet/getUserPropList", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                List<Prop> lists = JSON.parseArray(res.getData().toString(), Prop.class);
                callBack.requestSuccess(lists);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //用户购买道具/Wallet/userBuyPlantProps POST  propid 道具ID
    public void userBuyPlantProps(int propid, final StringCallBack callBack) {
        // The int overload; the String overload below posts the same key to the same endpoint.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("propid", "" + propid); // 道具ID
        postUrl(URLPREFIX + "Wallet/userBuyPlantProps", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.getMess());
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

    //    用户使用道具 /Wallet/userUseProp   POST  userpropid  用户拥有道具ID
    public void userUseProp(int userpropid, final StringCallBack callBack) {
        // Sends the ID of an item the user already owns, not a shop item ID; only the message text
        // is returned.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("userpropid", "" + userpropid);
        postUrl(URLPREFIX + "Wallet/userUseProp", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.getMess());
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });
    }

        //用户购买道具/Wallet/userBuyPlantProps POST  propid 道具ID

    public void userBuyPlantProps(String propid, final StringCallBack callBack) {
        // Posts the ID as given; the result is identical to the int overload, the message text.
        Map<String, String> map = baseParams(new HashMap<String, String>());
        map.put("propid", "" + propid); // 道具ID
        postUrl(URLPREFIX + "Wallet/userBuyPlantProps", map, new DataObjectCallBack() {
            @Override
            public void requestSuccess(Result res) {
                callBack.requestSuccess(res.mess);
            }

            @Override
            public void requestFailure(String str) {
                callBack.requestFailure(str);
            }
        });}

//        分享参数/user/userShare POST
        public void    userShare(final MapCallBack callBack) {
            // Returns the sharing parameters as an untyped fastjson Map.
            Map<String, String> map = baseParams(new HashMap<String, String>());
            postUrl(URLPREFIX + "user/userShare", map, new DataObjectCallBack() {
                @Override
                public void requestSuccess(Result res) {
                    Map map = JSON.parseObject(res.getData().toString(), Map.class);
                    callBack.requestSuccess(map);
                }

                @Override
                public void requestFailure(String str) {
                    callBack.requestFailure(str);
                }
            });
        }

/**
 * Common path for every endpoint method: posts the form, parses the JSON envelope, and gives
 * handlers only replies with code 200. The map must already hold the baseParams fields, because
 * signing happens before this call.
 */
public void postUrl(String url, Map<String, String> params, final DataObjectCallBack callBack) {
    // Added after baseParams has computed com_sign, so this fixed field is posted but not signed.
    params.put("messss", "123123");
    // Logs only the parameter names, not their values.
    Log.v("postUrl", params.keySet().toString());
    // Tagging with this instance lets requests be grouped by the shared HttpClient in MyOkHttp.
    mMyOkhttp.post()
            .url(url)
            .params(params)
            .tag(this)
            .enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // The reply arrives as an org.json JSONObject; it is rendered to text and
                    // parsed again by fastjson into Result, whose code, mess and data the handlers
                    // read.
                    Result res = JSON.parseObject(response.toString(), Result.class);
                    // A reply with code 200 goes to requestSuccess with the whole Result; any
                    // other code, such as 400, goes to requestFailure with the reply's mess text,
                    // so endpoint handlers only ever see accepted replies.
                    if (res.code == 200) callBack.requestSuccess(res);
                    else callBack.requestFailure(res.mess);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // Transport or HTTP failures pass the library's message through unchanged, so
                    // callers get the same failure method for both server refusals and network
                    // errors.
                    callBack.requestFailure(error_msg);
                }
            });
}


    /**
     * 获取Gson解析器，并通过反射把默认的ObjectTypeAdapter替换为MapTypeAdapter.
     */
    public Gson getGson() {
        // Builds a default Gson and then swaps one entry in its private factory list; any
        // reflection problem is caught and the default Gson is returned.
        Gson gson = new GsonBuilder()
                .create();
        try {
            // Reads the private factories field of Gson, so this depends on how the Gson library
            // stores its factories.
            Field factories = Gson.class.getDeclaredField("factories");
            factories.setAccessible(true);
            Object o = factories.get(gson);
            // Looks for the nested UnmodifiableList class of java.util.Collections, because the
            // factories value is expected to be such a wrapper whose backing list sits in its list
            // field.
            Class<?>[] declaredClasses = Collections.class.getDeclaredClasses();
            for (Class c : declaredClasses) {
                if ("java.util.Collections$UnmodifiableList".equals(c.getName())) {
                    Field listField = c.getDeclaredField("list");
                    listField.setAccessible(true);
                    // Writing into this backing list changes the list the Gson instance sees, even
                    // though the wrapper itself refuses changes.
                    List list = (List) listField.get(o);
                    // If ObjectTypeAdapter.FACTORY is not in the list, indexOf returns -1, set
                    // throws, and the catch below returns the Gson as built.
                    int i = list.indexOf(ObjectTypeAdapter.FACTORY);
                    // Puts MapTypeAdapter.FACTORY in the same position, keeping factory order,
                    // which decides which adapter Gson picks first.
                    list.set(i, MapTypeAdapter.FACTORY);
                    return gson;
                }
            }
        } catch (Exception e) {
            // Failures only print a stack trace; the caller still receives a working Gson with its
            // default factories.
            e.printStackTrace();
        }
        return gson;
    }


    /**
     * Encrypts with a fixed key and returns the Base64 text, or an empty string when encryption
     * throws, so callers cannot tell a failure from empty output.
     */
    public String encode(String decoded) {
        try {
            return encryptDES(decoded, "YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //des加密
    public String encryptDES(String encryptString, String encryptKey) throws Exception {
        // ECB mode uses no IV; the random source is only handed to Cipher.init.
        SecureRandom sr = new SecureRandom();
        SecretKeySpec skeySpec = new SecretKeySpec(encryptKey.getBytes(), "DES");
        // DES works in 8-byte blocks and PKCS5 padding always adds 1 to 8 bytes. Example: a 5-byte
        // input gives 8 bytes of ciphertext, while an 8-byte input gives 16 because a full padding
        // block is added.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, sr);
        // Both the key and the input use the platform default charset, so the server must read
        // text the same way.
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes());

        // Base64Util turns the raw ciphertext into text that can travel in a form field.
        return Base64Util.encode(encryptedData);
    }


    /**
     * Posts straight to a fixed PHP path without baseParams, so no common fields or signature are
     * sent, and it accepts either a bare JSON array or an envelope object.
     */
    public void getUserLabelList(String typeId, final DataCallBack callBack) {
        String url = URLPREFIX + "config/labels.php";
        // A new map is used, so the only field sent is label.
        Map<String, String> map = new HashMap<>();
        map.put("label", typeId);
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<String> list = new Gson().fromJson(response.toString(), new TypeToken<List<String>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Calls the library's default handler before its own parsing.
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        // An object reply is read as Result with a list-of-strings data field; the
                        // code is not checked here, so the data is returned whatever code the
                        // reply carries.
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<String>>>() {
                        }.getType());
                        callBack.requestSuccess((List<String>) result.getData());

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        // The library's failure text is passed on unchanged.
                        callBack.requestFailure(error_msg);
                    }
                });
    }


    /**
     * Raw post of the caller's URL and map, with no common fields or signature added; the whole
     * Result, with data read as a String, goes to requestSuccess whatever its code is.
     */
    public void getObjectDataStr(String url, Map<String, String> map, final DataObjectCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i(TAG, "doPost onSuccess JSONObject:" + response);
                        // Unlike postUrl, the code is not checked here, so the caller must inspect
                        // the Result's code itself.
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<String>>() {
                        }.getType());
                        callBack.requestSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure JSONObject:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same raw flow as getObjectDataStr, with the data read as a User.
     */
    public void getObjectUser(String url, Map<String, String> map, final DataObjectCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i(TAG, "doPost onSuccess JSONObject:" + response.toString());
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<User>>() {
                        }.getType());
                        callBack.requestSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same raw flow, with the data read as RegisterDone.
     */
    public void getObjectRegisterDone(String url, Map<String, String> map, final DataObjectCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i(TAG, "doPost onSuccess JSONObject:" + response.toString());
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<RegisterDone>>() {
                        }.getType());
                        callBack.requestSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same raw flow, with the data read as Update.
     */
    public void getUpdateInfo(String url, Map<String, String> map, final DataObjectCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i(TAG, "doPost onSuccess JSONObject:" + response.toString());
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<Update>>() {
                        }.getType());
                        callBack.requestSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        callBack.requestFailure(error_msg);
                    }
                });
    }


    /**
     * Same raw flow, with the data read as Moment.
     */
    public void getObjectMoment(String url, Map<String, String> map, final DataObjectCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i(TAG, "doPost onSuccess JSONObject:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<Moment>>() {
                        }.getType());
                        callBack.requestSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same raw flow, with the data read as Recharge.
     */
    public void getObjectRecharge(String url, Map<String, String> map, final DataObjectCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i(TAG, "doPost onSuccess JSONObject:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<Recharge>>() {
                        }.getType());
                        callBack.requestSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same raw flow, with the data read as Unread.
     */
    public void getObjectUnread(String url, Map<String, String> map, final DataObjectCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i(TAG, "doPost onSuccess JSONObject:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<Unread>>() {
                        }.getType());
                        callBack.requestSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Raw post that accepts a bare array or an envelope object; either way the callback gets a
     * List of User, and in the envelope case the code is not checked.
     */
    public void getListUser(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        // A bare array is mapped element by element into User objects through the
                        // TypeToken.
                        List<User> list = new Gson().fromJson(response.toString(), new TypeToken<List<User>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        // For an envelope, the data field is read as a list of User and cast for
                        // the callback.
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<User>>>() {
                        }.getType());
                        callBack.requestSuccess((List<User>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        // Reports a fixed message instead of the library's error text, unlike the
                        // sibling list methods.
                        callBack.requestFailure("未知错误");
                    }
                });
    }

    /**
     * Same bare-array or envelope handling as getListUser, for Task elements, passing the
     * library's error text on failure.
     */
    public void getListTask(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<Task> list = new Gson().fromJson(response.toString(), new TypeToken<List<Task>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<Task>>>() {
                        }.getType());
                        callBack.requestSuccess((List<Task>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same bare-array or envelope handling, for City elements.
     */
    public void getListCity(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<City> list = new Gson().fromJson(response.toString(), new TypeToken<List<City>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<City>>>() {
                        }.getType());
                        callBack.requestSuccess((List<City>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same bare-array or envelope handling, for GiftUser elements.
     */
    public void getListGiftUser(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<GiftUser> list = new Gson().fromJson(response.toString(), new TypeToken<List<GiftUser>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<GiftUser>>>() {
                        }.getType());
                        callBack.requestSuccess((List<GiftUser>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same bare-array or envelope handling, for Moment elements.
     */
    public void getListMoment(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<Moment> list = new Gson().fromJson(response.toString(), new TypeToken<List<Moment>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<Moment>>>() {
                        }.getType());
                        callBack.requestSuccess((List<Moment>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same bare-array or envelope handling, for Like elements.
     */
    public void getListLikes(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<Like> list = new Gson().fromJson(response.toString(), new TypeToken<List<Like>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<Like>>>() {
                        }.getType());
                        callBack.requestSuccess((List<Like>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same bare-array or envelope handling, for Comment elements.
     */
    public void getListComment(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<Comment> list = new Gson().fromJson(response.toString(), new TypeToken<List<Comment>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<Comment>>>() {
                        }.getType());
                        callBack.requestSuccess((List<Comment>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }

    /**
     * Same bare-array or envelope handling, for Gift elements.
     */
    public void getListGift(String url, Map<String, String> map, final DataCallBack callBack) {
        mMyOkhttp.post()
                .url(url)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        List<Gift> list = new Gson().fromJson(response.toString(), new TypeToken<List<Gift>>() {
                        }.getType());
                        callBack.requestSuccess(list);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Log.i(TAG, "doPost onSuccess JSONArray:" + response);
                        Result result = new Gson().fromJson(response.toString(), new TypeToken<Result<List<Gift>>>() {
                        }.getType());
                        callBack.requestSuccess((List<Gift>) result.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.i(TAG, "doPost onFailure:" + error_msg);
                        callBack.requestFailure(error_msg);
                    }
                });
    }


    /**
     * Callback for the raw list methods; success receives an untyped List whose element type
     * depends on the method called.
     */
    public interface DataCallBack {
        void requestSuccess(List object);

        void requestFailure(String error_msg);
    }

    /**
     * Callback used internally by postUrl and by the raw object methods; through postUrl it only
     * gets Results with code 200, but the raw methods pass any Result.
     */
    public interface DataObjectCallBack {
        void requestSuccess(Result result);

        void requestFailure(String error_msg);
    }

    /**
     * Callback for endpoints that return either the message text or the data as text, depending on
     * the method.
     */
    public interface StringCallBack {
        void requestSuccess(String res);

        void requestFailure(String error_msg);
    }

    /**
     * Callback for endpoints whose data is parsed into an untyped fastjson Map.
     */
    public interface MapCallBack {
        void requestSuccess(Map map);

        void requestFailure(String error_msg);
    }

    /**
     * Callback for endpoints whose data is parsed into one User.
     */
    public interface UserCallBack {
        void requestSuccess(User user);

        void requestFailure(String error_msg);
    }

    /**
     * Callback for signed list endpoints; the element type is fixed by each method's parse call,
     * not by this interface.
     */
    public interface ArrayCallBack {
        void requestSuccess(List list);

        void requestFailure(String error_msg);
    }

    /**
     * Callback for the purchase endpoints, which return a Pay object built from the reply data.
     */
    public interface PayCallBack {
        void requestSuccess(Pay pay);

        void requestFailure(String error_msg);
    }

}
