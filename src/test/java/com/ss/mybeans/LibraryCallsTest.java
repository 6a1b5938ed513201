/*
 * Tests helpers from HttpClient and lib3 against the TestBackend server and the JDK. Covered are
 * the generic signed fetches and their sign, the Gson setup, the cipher and digests, age and star
 * sign, relative time, image paths and the scroll-listener view. Requests report through the
 * shared got slot. await waits for that slot and then clears it, so each request must be awaited
 * before the next one is sent.
 */
package com.ss.mybeans;

import android.view.View;
import android.view.View.MeasureSpec;

import com.ss.mybeans.api.GsonUtil;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.Result;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.lib3.util.AgeUtils;
import com.ss.mybeans.lib3.util.Md5Util;
import com.ss.mybeans.lib3.util.TimeUtils;
import com.ss.mybeans.lib3.widget.ObserverScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    static final Object B = TestBackend.SERVER;
    final HttpClient hc = HttpClient.getInstance();
    /**
     * A single result slot shared by both callbacks; it holds a Result, a List or a failure
     * message.
     */
    final Object[] got = new Object[1];

    final HttpClient.DataObjectCallBack one = new HttpClient.DataObjectCallBack() {
        public void requestSuccess(Result r) { got[0] = r; }
        public void requestFailure(String e) { got[0] = e; }
    };
    final HttpClient.DataCallBack list = new HttpClient.DataCallBack() {
        public void requestSuccess(List l) { got[0] = l; }
        public void requestFailure(String e) { got[0] = e; }
    };

    /**
     * Returns the reply and clears the slot, so a later await cannot see a stale reply.
     */
    private Object await() {
        TestBackend.waitFor(() -> got[0] != null);
        Object r = got[0];
        got[0] = null;
        return r;
    }

    /**
     * Builds a request map from the extra key/value pairs, a fixed com_time of 7, a fixed
     * com_random of 9, and the user's id and token. com_sign is the MD5 of "android1.079" followed
     * by userid, token and sign; that prefix ends in the same 7 and 9. The server accepts the
     * request only when sign is the value it expects.
     */
    private Map<String, String> signed(User u, String sign, String... kv) {
        Map<String, String> m = new HashMap<>();
        // kv is read in pairs; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        m.put("com_time", "7");
        m.put("com_random", "9");
        m.put("userid", u.getUserid());
        m.put("token", u.getToken());
        m.put("com_sign", hc.md5Decode32("android1.079" + u.getUserid() + u.getToken() + sign));
        return m;
    }

    @Test
    public void genericFetchesAndTheSign() {
        String base = TestBackend.SERVER.baseUrl();
        hc.getUserLabelList("1", list);
        // The label list is fetched before anyone signs in.
        assertEquals(Arrays.asList("种豆达人", "偷豆高手", "勤劳农夫"), await());

        User u = TestBackend.signIn("13900000012");
        hc.getObjectUser(base + "User/getUserInfomation", signed(u, "SIGN_SALT_PLACEHOLDER"), one);
        Result r = (Result) await();
        assertEquals(200, r.code);
        User me = (User) r.getData();
        assertEquals(u.getUserid(), me.getUserid());
        assertEquals(TestBackend.SERVER.player(u.getUserid()).get("beans"), me.getBeans());

        // A wrong sign still arrives through requestSuccess, as a Result with code 400 and the
        // sign-error message.
        hc.getObjectUser(base + "User/getUserInfomation", signed(u, "WRONG"), one);
        r = (Result) await();
        assertEquals(400, r.code);
        assertEquals("签名错误", r.mess);

        // type 1, page 0 and rows 4 ask for the first four rows.
        hc.getListUser(base + "Manor/getUserManorList", signed(u, "SIGN_SALT_PLACEHOLDER", "type", "1", "page", "0", "rows", "4"), list);
        List<User> rows = (List<User>) await();
        assertEquals(4, rows.size());
        assertNotNull(rows.get(3).getUsername());
    }

    @Test
    public void gsonCipherAndDigests() throws Exception {
        // hc's Gson turns whole numbers into Integer, or into Long when they do not fit. Fractions
        // stay Double. So 3000000000 becomes a Long and 2.0 becomes 2.
        Map m = hc.getGson().fromJson("{\"a\":1,\"b\":2.5,\"c\":[3000000000,2.0]}", Map.class);
        assertEquals(1, m.get("a"));
        assertEquals(2.5, m.get("b"));
        assertEquals(Arrays.asList(3000000000L, 2), m.get("c"));

        String text = "金豆 withdraw 0123456789 abcdefghijklmnopqrstuvwxyz 0123456789";
        // hc.encode must match DES in ECB mode with PKCS5 padding under this key, Base64-encoded
        // with the JDK encoder.
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_KEY".getBytes(), "DES"));
        assertEquals(Base64.getEncoder().encodeToString(c.doFinal(text.getBytes())), hc.encode(text));

        assertEquals("0cc175b9c0f1b6a831c399e269772661", hc.md5Decode32("a"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5("a"));
        // Md5Util gives the empty string, not a digest, for both empty and null input.
        assertEquals("", Md5Util.md5(""));
        assertEquals("", Md5Util.md5(null));

        // GsonUtil reads and writes dates as yyyy-MM-dd HH:mm:ss in the default time zone. toJson
        // with true pretty-prints using a two-space indent.
        D d = GsonUtil.fromJson("{\"d\":\"2020-01-02 03:04:05\",\"n\":1}", D.class);
        assertEquals(new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime(), d.d);
        assertEquals("{\"d\":\"2020-01-02 03:04:05\",\"n\":1}", GsonUtil.toJson(d, false));
        assertEquals("{\n  \"d\": \"2020-01-02 03:04:05\",\n  \"n\": 1\n}", GsonUtil.toJson(d, true));
    }

    /**
     * Holder with one date and one int field for the GsonUtil round trip.
     */
    static class D {
        Date d;
        int n;
    }

    @Test
    public void ageAstroTimeAndPaths() {
        // Each pair checks the last day of one sign and the first day of the next. Both are tested
        // from month and day and from a yyyy-M-d string.
        String[][] astro = {{"1", "19", "摩羯座"}, {"1", "20", "水瓶座"}, {"2", "18", "水瓶座"}, {"2", "19", "双鱼座"},
                {"3", "20", "双鱼座"}, {"3", "21", "白羊座"}, {"12", "21", "射手座"}, {"12", "22", "摩羯座"}};
        for (String[] a : astro) {
            assertEquals(a[2], AgeUtils.getAstro(Integer.parseInt(a[0]), Integer.parseInt(a[1])));
            assertEquals(a[2], AgeUtils.getAstro("1990-" + a[0] + "-" + a[1]));
        }
        // Each row is {months, days, expected age}, offset from exactly 20 years ago. A birthday
        // today or earlier counts 20; one a day or a month later still counts 19.
        for (int[] c : new int[][]{{0, 0, 20}, {0, -1, 20}, {0, 1, 19}, {1, 0, 19}, {-1, 0, 20}}) {
            Calendar b = Calendar.getInstance();
            b.add(Calendar.YEAR, -20);
            b.add(Calendar.MONTH, c[0]);
            b.add(Calendar.DAY_OF_MONTH, c[1]);
            String s = b.get(Calendar.YEAR) + "-" + (b.get(Calendar.MONTH) + 1) + "-" + b.get(Calendar.DAY_OF_MONTH);
            assertEquals(s, c[2], AgeUtils.getAge(s));
        }
        // Input that cannot be parsed yields 0.
        assertEquals(0, AgeUtils.getAge("not a date"));

        long s = 1000, mi = 60 * s, h = 60 * mi, day = 24 * h;
        Date past = new Date(1577934245000L);
        // Gaps under a minute read as seconds, with a negative gap shown as 0. Then come minutes,
        // hours, days below 30, and months in 30-day steps below 360. For example, 359 days gives
        // 359/30 = 11 months.
        long[] diffs = {-5 * s, 59999, mi, h - 1, h, day - 1, day, 29 * day, 30 * day, 359 * day};
        String[] want = {"0秒前", "59秒前", "1分钟前", "59分钟前", "1小时前", "23小时前", "1天前", "29天前", "1个月前", "11个月前"};
        for (int i = 0; i < diffs.length; i++)
            assertEquals(want[i], TimeUtils.DateDistance(past, new Date(past.getTime() + diffs[i])));
        TimeZone tz = TimeZone.getDefault();
        // From 360 days on, the plain date of past is shown. That depends on the zone, so the zone
        // is set to UTC for these checks and restored afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2020-01-02", TimeUtils.DateDistance(past, new Date(past.getTime() + 360 * day)));
            // TimeToStr takes seconds, not milliseconds.
            assertEquals("2020-01-02 03:04:05", TimeUtils.TimeToStr(1577934245L));
        } finally {
            TimeZone.setDefault(tz);
        }

        // Relative paths get the image base in front; full URLs pass through unchanged.
        assertEquals(TestBackend.SERVER.imagesUrl() + "u/1.png", MyConstant.getImagePath("u/1.png"));
        assertEquals("https://cdn.example/u/1.png", MyConstant.getImagePath("https://cdn.example/u/1.png"));
    }

    @Test
    public void scrollViewReportsToItsOneListener() {
        // A 100x100 view over a 1000 px child can scroll at most 900 px.
        ObserverScrollView v = new ObserverScrollView(RuntimeEnvironment.getApplication());
        View child = new View(v.getContext());
        child.setMinimumHeight(1000);
        v.addView(child);
        v.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        v.layout(0, 0, 100, 100);
        List<String> seen = new ArrayList<>();
        v.setScrollListener((sv, x, y, ox, oy) -> seen.add("first"));
        // The second setScrollListener replaces the first, so "first" is never recorded.
        v.setScrollListener((sv, x, y, ox, oy) -> seen.add((sv == v) + ":" + y + "," + oy));
        v.scrollTo(0, 300);
        // The scroll is clamped to 900. The listener gets the new y and the old y, which is 300
        // from the previous scroll.
        v.scrollTo(0, 5000);
        v.setScrollListener(null);
        // With the listener cleared, scrolling still works but nothing is reported.
        v.scrollTo(0, 50);
        assertEquals(Arrays.asList("true:300,0", "true:900,300"), seen);
        assertEquals(50, v.getScrollY());
    }
}
