// Stand-in for the game's HTTP backend, which cannot be had here: the players, beans, props, orders,
// withdrawals, invites and messages it keeps in memory, and every path HttpClient posts to.
package com.ss.mybeans.backend;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class Game {
    static final String SALT = "SIGN_SALT_PLACEHOLDER";
    static final int DAY = 86400, GROW = 3600, SHARE1 = 10, SHARE2 = 5, BEANS_PER_YUAN = 100;
    static final String[] TREES = {"小树苗", "豆苗树", "金豆树", "摇钱树", "聚宝树"};
    static final int[] RULES = {0, 1000, 5000, 20000, 100000};
    static final int[][] VIPS = {{1, 18, 30}, {2, 45, 90}, {3, 158, 365}};          // vipid, yuan, days
    static final int[][] DIAMONDS = {{1, 6, 60}, {2, 30, 300}, {3, 98, 980}};       // amountid, yuan, diamonds
    static final int[] CASH = {1, 2, 5, 10, 20, 30, 50, 100, 200};                  // amountid 11.., yuan
    static final String[] PROPS = {"防护盾", "幸运草", "招财猫"};                    // propid 1 is the shield
    static final int[] PRICES = {50, 30, 80};

    static final class Refused extends Exception {
        final int code;
        Refused(int code, String mess) { super(mess); this.code = code; }
    }

    static final class Player {
        String userid, token, phone, wxid, username, userpic, truename, gender;
        int seq, onlyid, manorid, beans, allbeans, goldcoin;
        long vipend, addtime;
        Player inviter;
        final List<Bean> tree = new ArrayList<>();
        final List<Map<String, Object>> log = new ArrayList<>(), messages = new ArrayList<>(), cash = new ArrayList<>();
        final List<Prop> props = new ArrayList<>();
    }

    static final class Bean {
        int beanid, treeid, type, num, frenums, status;
        long addtime, endtime;
        String advid;
        final Set<String> thieves = new HashSet<>();
    }

    static final class Prop {
        int userpropid, propid;
        boolean inUse;
        long endtime;
    }

    static final class Order {
        String id;
        Player player;
        int diamonds, days;
        boolean paid;
        Map<String, Object> weiorders;
    }

    final String base;
    String mess;
    final List<Player> players = new ArrayList<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> sent = new HashMap<>();      // the SMS gateway's outbox: last code per phone
    final Set<String> uptokens = ConcurrentHashMap.newKeySet();     // upload tokens issued, checked by Qiniu
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Object[]> bonus = new ArrayList<>();      // {Player, beans, addtime}, newest first
    final List<Map<String, Object>> communities = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextBean = 1, nextProp = 1, nextAdv = 1, nextOrder = 1001, nextMsg = 1, nextCash = 1;

    Game(String base) {
        this.base = base;
        seed();
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Refused no(int code, String mess) { return new Refused(code, mess); }

    static String str(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null ? "" : v.trim();
    }

    static int num(Map<String, String> f, String k) throws Refused {
        try {
            return Integer.parseInt(str(f, k));
        } catch (NumberFormatException e) {
            throw no(400, "参数错误: " + k);
        }
    }

    static String yuan(int beans) { return String.format("%.2f", beans / (double) BEANS_PER_YUAN); }

    // ---------------------------------------------------------------- state helpers

    Player newPlayer(String phone, String name) {
        Player p = new Player();
        p.seq = players.size() + 1;
        p.userid = "" + (10000 + p.seq);
        p.onlyid = 880000 + p.seq;
        p.manorid = 20000 + p.seq;
        p.phone = phone;
        p.username = name;
        p.userpic = base + "pic/" + p.seq + ".png";
        p.addtime = now();
        p.token = newToken();
        players.add(p);
        msg(p, 1, "欢迎", "欢迎来到金豆庄园，你的邀请ID是" + p.onlyid);
        return p;
    }

    String newToken() { return md5(random.nextLong() + ":" + now()); }

    Player byPhone(String phone) {
        for (Player p : players) if (phone.equals(p.phone)) return p;
        return null;
    }

    Player byManor(String manorid) throws Refused {
        for (Player p : players) if (manorid.equals("" + p.manorid)) return p;
        throw no(400, "用户不存在");
    }

    static int grade(int allbeans) {
        int g = 1;
        for (int i = 0; i < RULES.length; i++) if (allbeans >= RULES[i]) g = i + 1;
        return g;
    }

    static boolean vip(Player p) { return p.vipend > now(); }

    static boolean shield(Player p) {
        for (Prop u : p.props) if (u.propid == 1 && u.inUse && u.endtime > now()) return true;
        return false;
    }

    static Prop held(Player p, int propid) {
        for (Prop u : p.props) if (u.propid == propid && (!u.inUse || u.endtime > now())) return u;
        return null;
    }

    static long countdown(Bean b) { return Math.max(0, b.endtime - now()); }

    static long countdown(Player p) {
        long c = Long.MAX_VALUE;
        for (Bean b : p.tree) if (b.status == 0) c = Math.min(c, countdown(b));
        return c == Long.MAX_VALUE ? 0 : c;
    }

    static List<Bean> onTree(Player p) {
        List<Bean> r = new ArrayList<>();
        for (Bean b : p.tree) if (b.status == 0) r.add(b);
        return r;
    }

    Bean bean(Player p, int type, int num, long ripeIn) {
        Bean b = new Bean();
        b.beanid = nextBean++;
        b.treeid = grade(p.allbeans);
        b.type = type;
        b.num = num;
        b.endtime = now() + ripeIn;
        b.addtime = Math.min(now(), b.endtime - GROW);
        p.tree.add(b);
        return b;
    }

    // A new crop: six small beans and a big one, all ripe after GROW seconds; bigger on a higher tree.
    void plant(Player p, long ripeIn) {
        int g = grade(p.allbeans);
        bean(p, 1, 50 * g, ripeIn);
        for (int i = 0; i < 6; i++) bean(p, 0, 10 * g, ripeIn);
    }

    void msg(Player p, int type, String title, String content) {
        p.messages.add(0, m("messageid", nextMsg++, "type", type, "title", title, "content", content, "addtime", now()));
    }

    // A bean-log row (type 1 harvest, 2 theft, 3 friend share, 4 withdrawal) that also moves the balance.
    void gain(Player p, int n, String typename, Player from, int type) {
        p.beans += n;
        if (n > 0) p.allbeans += n;
        logRow(p, n, typename, from, type, now());
    }

    static void logRow(Player p, int n, String typename, Player from, int type, long at) {
        p.log.add(0, m("username", from.username, "userpic", from.userpic, "addtime", at, "typename", typename, "beansnum", n, "type", type));
    }

    Map<String, Object> pub(Player p) {
        return m("userid", p.userid, "username", p.username, "userpic", p.userpic, "onlyid", p.onlyid,
                "manorid", p.manorid, "gradeid", grade(p.allbeans), "have_shield", shield(p) ? 1 : 0,
                "viptype", vip(p) ? 1 : 0, "vipendtime", p.vipend, "countdown", countdown(p), "addtime", p.addtime);
    }

    Map<String, Object> own(Player p) {
        Map<String, Object> r = pub(p);
        r.put("token", p.token);
        r.put("user_tel", p.phone == null ? "" : p.phone);
        r.put("beans", p.beans);
        r.put("allbeans", p.allbeans);
        r.put("goldcoin", p.goldcoin);
        r.put("isauth", p.truename == null ? 0 : 1);
        return r;
    }

    static Map<String, Object> beanMap(Bean b) {
        long cd = countdown(b);
        return m("beanid", b.beanid, "treeid", b.treeid, "type", b.type, "beansnum", b.num, "addtime", b.addtime,
                "endtime", b.endtime, "flage", b.status != 0 ? 3 : cd > 0 ? 1 : 2, "status", b.status,
                "frenums", b.frenums, "countdown", cd);
    }

    static List<Map<String, Object>> beanMaps(List<Bean> beans) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Bean b : beans) r.add(beanMap(b));
        return r;
    }

    Map<String, Object> propMap(Player p, int i) {
        Prop u = held(p, i + 1);
        return m("propid", i + 1, "userpropid", u == null ? 0 : u.userpropid, "name", PROPS[i], "price", PRICES[i],
                "isbuy", u == null ? 0 : 1, "isuse", u != null && u.inUse ? 1 : 0);
    }

    static <T> List<T> page(List<T> all, Map<String, String> f) throws Refused {
        int page = f.containsKey("page") ? num(f, "page") : 0, rows = f.containsKey("rows") ? num(f, "rows") : 20;
        if (rows <= 0) rows = 20;
        long from = (long) Math.max(page, 0) * rows;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + rows)));
    }

    void checkCode(String phone, String code, String flage) throws Refused {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || !c[1].equals(flage)) throw no(400, "验证码错误");
        codes.remove(phone);
    }

    static String phone(Map<String, String> f) throws Refused {
        String t = str(f, "user_tel");
        if (!t.matches("1\\d{10}")) throw no(400, "手机号格式不正确");
        return t;
    }

    String wxid(Map<String, String> f) throws Refused {
        String id = str(f, "wxid").length() > 0 && !"null".equals(str(f, "wxid")) ? str(f, "wxid") : str(f, "openid");
        if (id.isEmpty() || "null".equals(id)) throw no(400, "微信授权信息缺失");
        return id;
    }

    Order order(Player p, int diamonds, int days, int yuan) {
        Order o = new Order();
        o.id = "" + nextOrder++;
        o.player = p;
        o.diamonds = diamonds;
        o.days = days;
        orders.put(o.id, o);
        mess = "订单已创建，待支付" + yuan + "元";
        return o;
    }

    Map<String, Object> payData(Order o) {
        Map<String, Object> w = m("appid", "YOUR_WECHAT_APP_ID", "partnerid", "standin",
                "prepayid", "wx" + md5("prepay" + o.id).substring(0, 24), "noncestr", md5(o.id + "nonce").substring(0, 16),
                "timestamp", "" + now(), "package", "Sign=WXPay");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(w).entrySet()) s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        w.put("sign", md5(s.toString()).toUpperCase());
        return m("weiorders", o.weiorders = w, "paylogsid", o.id);
    }

    boolean markPaid(String id) {
        Order o = orders.get(id);
        if (o == null || o.paid) return false;
        o.paid = true;
        if (o.days > 0) {
            o.player.vipend = Math.max(o.player.vipend, now()) + (long) o.days * DAY;
            msg(o.player, 3, "开通会员", "会员已开通" + o.days + "天");
        } else {
            o.player.goldcoin += o.diamonds;
            msg(o.player, 3, "充值成功", "获得" + o.diamonds + "钻石");
        }
        return true;
    }

    List<Map<String, Object>> manorRows(List<Player> ps) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Player p : ps) r.add(pub(p));
        return r;
    }

    int shareSince(Player p, long from, long to) {
        int n = 0;
        for (Map<String, Object> r : p.log) {
            long at = (Long) r.get("addtime");
            if ((Integer) r.get("type") == 3 && at >= from && at < to) n += (Integer) r.get("beansnum");
        }
        return n;
    }

    // ---------------------------------------------------------------- the paths

    Object call(String path, Map<String, String> f) throws Refused {
        mess = "操作成功";
        if (path.equals("config/labels.php")) {                 // HttpClient.getUserLabelList sends no com_* fields
            String l = str(f, "label");
            return l.equals("1") ? Arrays.asList("种豆达人", "偷豆高手", "勤劳农夫")
                    : l.equals("2") ? Arrays.asList("新手", "老玩家", "会员") : new ArrayList<>();
        }
        String userid = f.containsKey("userid") ? f.get("userid") : "", token = f.containsKey("token") ? f.get("token") : "";
        if (!md5("android" + "1.0" + str(f, "com_time") + str(f, "com_random") + userid + token + SALT).equals(str(f, "com_sign")))
            throw no(400, "签名错误");
        switch (path) {
            case "user/getrgisttelcode": {
                String t = phone(f), flage = str(f, "flage");
                if (!flage.matches("[123]")) throw no(400, "参数错误: flage");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(t, new String[]{code, flage});
                sent.put(t, code);
                System.out.println("[SMS stand-in] to " + t + ": your code is " + code);
                mess = "验证码已发送";
                return "";
            }
            case "user/userregisterphone": {
                String t = phone(f);
                if (byPhone(t) != null) throw no(400, "该手机号已注册");
                checkCode(t, str(f, "code"), "2");
                Player p = newPlayer(t, "用户" + t.substring(7));
                for (Player i : players) if (str(f, "inviteid").equals("" + i.onlyid) && i != p) bindInviter(p, i);
                plant(p, GROW);
                mess = "注册成功";
                return own(p);
            }
            case "user/usersign": {
                String t = phone(f);
                Player p = byPhone(t);
                if (p == null) throw no(400, "该手机号未注册");
                checkCode(t, str(f, "code"), "1");
                p.token = newToken();
                mess = "登录成功";
                return own(p);
            }
            case "user/userreigisterweixin": {
                String id = wxid(f);
                Player p = null;
                for (Player i : players) if (id.equals(i.wxid)) p = i;
                if (p == null) {
                    String name = str(f, "wxname");
                    p = newPlayer(null, name.isEmpty() || name.equals("null") ? "微信用户" : name);
                    p.wxid = id;
                    if (str(f, "wxpic").startsWith("http")) p.userpic = str(f, "wxpic");
                    plant(p, GROW);
                }
                p.token = newToken();
                mess = "登录成功";
                return own(p);
            }
            default:
        }
        Player p = null;
        for (Player i : players) if (i.userid.equals(userid) && i.token.equals(token)) p = i;
        if (p == null) throw no(401, "登录已失效，请重新登录");
        return signedIn(path, p, f);
    }

    void bindInviter(Player p, Player inviter) {
        p.inviter = inviter;
        msg(p, 1, "绑定邀请人", "你已成为" + inviter.username + "的好友");
        msg(inviter, 1, "新好友", p.username + "填写了你的邀请ID");
    }

    Object signedIn(String path, Player p, Map<String, String> f) throws Refused {
        long now = now();
        switch (path) {
            case "user/userbindweixin": {
                String id = wxid(f);
                for (Player i : players) if (id.equals(i.wxid) && i != p) throw no(400, "该微信已绑定其他账号");
                p.wxid = id;
                mess = "绑定成功";
                return own(p);
            }
            case "user/userbindphone": {
                String t = phone(f);
                Player o = byPhone(t);
                if (o != null && o != p) throw no(400, "该手机号已被绑定");
                checkCode(t, str(f, "code"), "3");
                p.phone = t;
                mess = "绑定成功";
                return "";
            }
            case "user/getuserinfomation":
                return own(p);
            case "user/getotherinfomation":
                return pub(byManor(str(f, "ortherid")));
            case "user/setuserinfo": {
                if (!f.containsKey("username") && !f.containsKey("userpic")) throw no(400, "没有要修改的资料");
                if (f.containsKey("username") && str(f, "username").isEmpty()) throw no(400, "昵称不能为空");
                if (f.containsKey("username")) p.username = str(f, "username");
                if (f.containsKey("userpic")) p.userpic = str(f, "userpic");
                if (f.containsKey("gender")) p.gender = str(f, "gender");
                mess = "修改成功";
                return "";
            }
            case "user/userrealauthentication": {
                if (p.truename != null) throw no(400, "已完成实名认证");
                if (str(f, "truename").isEmpty()) throw no(400, "请填写真实姓名");
                if (!str(f, "idcard").matches("\\d{17}[\\dXx]")) throw no(400, "身份证号格式不正确");
                p.truename = str(f, "truename");
                mess = "认证成功";
                return "";
            }
            case "user/getqiniusign": {
                String policy = Base64.getUrlEncoder().encodeToString(
                        ("{\"scope\":\"mybeans:" + p.userid + "/\",\"deadline\":" + (now + GROW) + "}").getBytes());
                String up = "standin:" + md5(p.token + policy) + ":" + policy;
                uptokens.add(up);
                return up;
            }
            case "user/binduserinvitees": {
                if (p.inviter != null) throw no(400, "已绑定邀请人");
                Player i = null;
                for (Player o : players) if (str(f, "inviteid").equals("" + o.onlyid)) i = o;
                if (i == null) throw no(400, "邀请人不存在");
                for (Player o = i; o != null; o = o.inviter) if (o == p) throw no(400, "不能绑定自己或自己的好友");
                bindInviter(p, i);
                mess = "绑定成功";
                return "";
            }
            case "user/getmymessagelist": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (Map<String, Object> x : p.messages) if (str(f, "type").matches("0?") || str(f, "type").equals("" + x.get("type"))) r.add(x);
                return page(r, f);
            }
            case "user/getcommunitylist":
                return communities;
            case "user/getuserbonuslist":
            case "user/getmybonuslist":
            case "manor/getbonusloglist": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (Object[] b : bonus) {
                    Player o = (Player) b[0];
                    long at = (Long) b[2];
                    if (path.equals("user/getuserbonuslist") && at < today() || path.equals("user/getmybonuslist") && o != p) continue;
                    r.add(m("username", o.username, "userpic", o.userpic, "addtime", at,
                            path.equals("user/getmybonuslist") ? "beansnum" : "beans", b[1]));
                }
                return page(r, f);
            }
            case "manor/getbonusalltotal": {
                int n = 0;
                for (Object[] b : bonus) n += (Integer) b[1];
                return n;
            }
            case "user/usershare":
                return m("title", "一起来种金豆", "content", "我的邀请ID是" + p.onlyid + "，注册时填写即可成为我的好友",
                        "url", "https://api.beans.example/share.html?inviteid=" + p.onlyid, "onlyid", p.onlyid);
            case "manor/getmymanor": {
                int n = 0;
                for (Object[] b : bonus) if (b[0] == p && (Long) b[2] >= today()) n += (Integer) b[1];
                return m("userbeans", p.beans, "daymoney", yuan(n));
            }
            case "manor/getbeanslistlog":                        // the crop: taken beans stay listed (status 1) until replanting
                return beanMaps(p.tree);
            case "manor/getotherbeanslist":
                return beanMaps(onTree(byManor(str(f, "otheruserid"))));
            case "manor/userwatchadver": {
                Bean b = mine(p, num(f, "beanid"));
                b.advid = "" + nextAdv++;
                return b.advid;
            }
            case "manor/userreceivebeans": {
                Bean b = mine(p, num(f, "beanid"));
                if (countdown(b) > 0) throw no(400, "豆子还未成熟");
                String want = md5(md5("***advid=" + b.advid + ",userid=" + p.userid + "beanid=" + b.beanid + "***"));
                if (b.advid == null || !want.equals(str(f, "advtoken"))) throw no(400, "广告校验失败");
                b.status = 1;
                gain(p, b.num, "收取金豆", p, 1);
                if (p.inviter != null && b.num * SHARE1 / 100 > 0) gain(p.inviter, b.num * SHARE1 / 100, "一级好友分成", p, 3);
                if (p.inviter != null && p.inviter.inviter != null && b.num * SHARE2 / 100 > 0)
                    gain(p.inviter.inviter, b.num * SHARE2 / 100, "二级好友分成", p, 3);
                msg(p, 2, "收取金豆", "你收取了" + b.num + "金豆");
                if (onTree(p).isEmpty()) {
                    p.tree.clear();
                    plant(p, GROW);
                }
                mess = "领取成功，获得" + b.num + "金豆";
                return "";
            }
            case "manor/userstealotherbeans": {
                Player o = byManor(str(f, "otheruserid"));
                Bean b = mine(o, num(f, "beanid"));
                if (o == p) throw no(400, "不能偷自己的豆子");
                if (countdown(b) > 0) throw no(400, "豆子还未成熟");
                if (shield(o)) throw no(400, "对方开启了防护盾");
                if (b.thieves.contains(p.userid)) throw no(400, "你已经偷过这颗豆子了");
                if (b.num < 2) throw no(400, "豆子已被偷光");
                int n = Math.max(1, b.num / 5);
                b.num -= n;
                b.frenums++;
                b.thieves.add(p.userid);
                gain(p, n, "偷取金豆", o, 2);
                logRow(o, -n, "被偷金豆", p, 2, now);
                msg(p, 2, "偷取金豆", "你从" + o.username + "那里偷到" + n + "金豆");
                msg(o, 2, "金豆被偷", p.username + "偷走了你" + n + "金豆");
                mess = "偷取成功，获得" + n + "金豆";
                return "";
            }
            case "manor/getusermanorlist": {
                List<Player> r = new ArrayList<>();
                String type = str(f, "type");
                for (Player o : players) if (o != p && (!type.equals("2") || countdown(o) == 0)) r.add(o);
                Collections.sort(r, type.equals("3") ? new Comparator<Player>() {
                    public int compare(Player a, Player b) { return Long.compare(b.addtime, a.addtime); }
                } : new Comparator<Player>() {
                    public int compare(Player a, Player b) { return Long.compare(countdown(a), countdown(b)); }
                });
                return manorRows(page(r, f));
            }
            case "manor/getfriendmanorlist": {
                List<Player> r = new ArrayList<>();
                boolean two = str(f, "type").equals("2");
                for (Player o : players) if (two ? o.inviter != null && o.inviter.inviter == p : o.inviter == p) r.add(o);
                return manorRows(page(r, f));
            }
            case "manor/getmyfrienddata": {
                int one = 0, two = 0, s1 = 0, s2 = 0;
                for (Player o : players) {
                    if (o.inviter == p) one++;
                    else if (o.inviter != null && o.inviter.inviter == p) two++;
                }
                for (Map<String, Object> r : p.log)
                    if ((Integer) r.get("type") == 3) {
                        if ("一级好友分成".equals(r.get("typename"))) s1 += (Integer) r.get("beansnum");
                        else s2 += (Integer) r.get("beansnum");
                    }
                return m("myinvited", p.inviter == null ? "" : pub(p.inviter),
                        "yesterday_beans", shareSince(p, today() - DAY, today()), "today_beans", shareSince(p, today(), Long.MAX_VALUE),
                        "onefriendnum", one, "twofriendnum", two,
                        "oneFormula", "一级好友收豆 × " + SHARE1 + "%", "twoFormula", "二级好友收豆 × " + SHARE2 + "%",
                        "allFormulaTxt", "累计分成 = 一级分成" + s1 + " + 二级分成" + s2, "allFormulaBeans", "" + (s1 + s2));
            }
            case "manor/getplanttreelist": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (int i = 0; i < TREES.length; i++) r.add(m("treeid", i + 1, "treename", TREES[i], "rule", RULES[i]));
                return r;
            }
            case "manor/getusermybeans": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (Map<String, Object> x : p.log) if (str(f, "type").matches("0?") || str(f, "type").equals("" + x.get("type"))) r.add(x);
                return page(r, f);
            }
            case "wallet/getamountmoneylist": {
                List<Map<String, Object>> r = new ArrayList<>();
                if (str(f, "type").equals("1"))
                    for (int[] a : DIAMONDS) r.add(m("amountid", "" + a[0], "num", "" + a[1], "flage", 1, "beans", a[2]));
                else if (str(f, "type").equals("2"))
                    for (int i = 0; i < CASH.length; i++) r.add(m("amountid", "" + (11 + i), "num", "" + CASH[i], "flage", 2, "beans", CASH[i] * BEANS_PER_YUAN));
                else throw no(400, "参数错误: type");
                return r;
            }
            case "wallet/userrechargegoldcoin": {
                if (!str(f, "paytype").equals("1")) throw no(400, "暂只支持微信支付");
                for (int[] a : DIAMONDS) if (str(f, "amountid").equals("" + a[0])) return payData(order(p, a[2], 0, a[1]));
                throw no(400, "充值金额不存在");
            }
            case "wallet/getuserviplist": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (int[] v : VIPS) r.add(m("vipid", v[0], "money", v[1]));
                return r;
            }
            case "wallet/userbuyvip": {
                if (!str(f, "paytype").equals("1")) throw no(400, "暂只支持微信支付");
                for (int[] v : VIPS) if (str(f, "vipid").equals("" + v[0])) return payData(order(p, 0, v[2], v[1]));
                throw no(400, "会员套餐不存在");
            }
            case "wallet/getuserproplist": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (int i = 0; i < PROPS.length; i++) r.add(propMap(p, i));
                return r;
            }
            case "wallet/userbuyplantprops": {
                int id = num(f, "propid");
                if (id < 1 || id > PROPS.length) throw no(400, "道具不存在");
                if (held(p, id) != null) throw no(400, "已拥有该道具");
                if (p.goldcoin < PRICES[id - 1]) throw no(400, "钻石不足");
                p.goldcoin -= PRICES[id - 1];
                Prop u = new Prop();
                u.userpropid = nextProp++;
                u.propid = id;
                p.props.add(u);
                msg(p, 3, "购买道具", "你花费" + PRICES[id - 1] + "钻石购买了" + PROPS[id - 1]);
                mess = "购买成功";
                return "";
            }
            case "wallet/useruseprop": {
                int id = num(f, "userpropid");
                for (Prop u : p.props)
                    if (u.userpropid == id) {
                        if (u.inUse) throw no(400, u.endtime > now ? "道具使用中" : "道具已过期");
                        u.inUse = true;
                        u.endtime = now + DAY;
                        msg(p, 3, "使用道具", PROPS[u.propid - 1] + "已生效24小时");
                        mess = "使用成功";
                        return "";
                    }
                throw no(400, "道具不存在");
            }
            case "wallet/getuserwxcashdata":
                return m("beans", p.beans, "money", yuan(p.beans), "exchange", BEANS_PER_YUAN + "金豆=1元，提现1-3个工作日到账");
            case "wallet/userwxcashsubmit": {
                for (int i = 0; i < CASH.length; i++)
                    if (str(f, "amountid").equals("" + (11 + i))) {
                        int cost = CASH[i] * BEANS_PER_YUAN;
                        if (p.beans < cost) throw no(400, "金豆不足");
                        gain(p, -cost, "提现", p, 4);
                        p.cash.add(0, m("cashid", nextCash++, "money", CASH[i], "beans", cost, "addtime", now, "status", 0));
                        msg(p, 3, "提现申请", "提现" + CASH[i] + "元已提交，等待审核");
                        mess = "提现申请已提交";
                        return "";
                    }
                throw no(400, "提现金额不存在");
            }
            case "wallet/userwxcashlog":
                return page(p.cash, f);
            default:
                throw no(404, "接口不存在");
        }
    }

    static Bean mine(Player p, int beanid) throws Refused {
        for (Bean b : p.tree) if (b.beanid == beanid && b.status == 0) return b;
        throw no(400, "豆子不存在或已领取");
    }

    // ---------------------------------------------------------------- seed

    void seed() {
        long now = now(), day0 = today();
        Player p1 = newPlayer("13800000001", "豆农小张"), p2 = newPlayer("13800000002", "小李"),
                p3 = newPlayer("13800000003", "老王"), p4 = newPlayer("13800000004", "赵姐"),
                p5 = newPlayer("13800000005", "新人小钱");
        p1.beans = 3000; p1.allbeans = 6000; p1.goldcoin = 100;
        bean(p1, 1, 100, -60); bean(p1, 0, 20, -60); bean(p1, 0, 20, -30); bean(p1, 0, 20, GROW); bean(p1, 0, 20, 2 * GROW);
        p2.inviter = p1; p2.beans = 800; p2.allbeans = 1500; p2.goldcoin = 20; p2.vipend = now + 30L * DAY;
        Prop s = new Prop();
        s.userpropid = nextProp++; s.propid = 1; s.inUse = true; s.endtime = now + DAY;
        p2.props.add(s);
        for (int i = 0; i < 3; i++) bean(p2, 0, 30, -60);
        p3.inviter = p1; p3.allbeans = 200;
        bean(p3, 1, 80, -60); bean(p3, 0, 30, -60); bean(p3, 0, 30, -60); bean(p3, 0, 30, GROW);
        p4.inviter = p2; p4.beans = 150; p4.allbeans = 150;
        plant(p4, GROW / 2);
        plant(p5, GROW);
        for (int i = 1; i <= 25; i++) {
            Player o = newPlayer("139000000" + (i < 10 ? "0" : "") + i, "玩家" + (i < 10 ? "0" : "") + i);
            o.addtime = now - i * DAY;
            o.beans = 100 * i; o.allbeans = 400 * i; o.goldcoin = 10 * i;
            if (i % 3 == 0) o.vipend = now + 7L * DAY;
            if (i <= 20) o.inviter = p2;
            plant(o, i % 2 == 1 ? -60 : 600L * i);
            if (i == 19 || i == 25) Collections.swap(o.tree, 0, 3); // crops listed with the big bean fourth
        }
        logRow(p1, 60, "收取金豆", p1, 1, day0 - DAY + 3600);
        logRow(p1, 8, "一级好友分成", p3, 3, now);
        logRow(p1, 15, "一级好友分成", p2, 3, day0 - DAY + 7200);
        p1.cash.add(m("cashid", nextCash++, "money", 10, "beans", 1000, "addtime", now - 2 * DAY, "status", 1));
        for (int i = 0; i < 35; i++) {
            Player o = players.get(i % players.size());
            bonus.add(new Object[]{o, 5 + i, i < 25 ? Math.max(day0, now - i * 60L) : day0 - (i - 24) * 3600L});
        }
        String[][] cs = {{"金豆互助社", "互助,新手"}, {"偷豆联盟", "偷豆"}, {"会员俱乐部", "会员"}};
        for (int i = 0; i < cs.length; i++)
            communities.add(m("commid", i + 1, "communityname", cs[i][0], "communitypic", base + "pic/" + (40 + i) + ".png",
                    "communityuser", players.get(i).username, "nums", 12 * (i + 1), "label", cs[i][1], "addtime", now - (i + 1) * DAY));
    }
}
