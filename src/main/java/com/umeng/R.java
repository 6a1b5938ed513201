package com.umeng;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int umeng_socialize_back_icon = 2131231175;
        public static final int umeng_socialize_btn_bg = 2131231176;
        public static final int umeng_socialize_copy = 2131231177;
        public static final int umeng_socialize_copyurl = 2131231178;
        public static final int umeng_socialize_delete = 2131231179;
        public static final int umeng_socialize_edit_bg = 2131231180;
        public static final int umeng_socialize_menu_default = 2131231182;
        public static final int umeng_socialize_more = 2131231183;
        public static final int umeng_socialize_share_music = 2131231184;
        public static final int umeng_socialize_share_video = 2131231185;
        public static final int umeng_socialize_share_web = 2131231186;
    }

    public static final class id {
        private id() {}

        public static final int progress_bar_parent = 2131362269;
        public static final int root = 2131362294;
        public static final int socialize_image_view = 2131362340;
        public static final int socialize_text_view = 2131362341;
        public static final int umeng_back = 2131362517;
        public static final int umeng_del = 2131362518;
        public static final int umeng_image_edge = 2131362519;
        public static final int umeng_share_btn = 2131362520;
        public static final int umeng_share_icon = 2131362521;
        public static final int umeng_socialize_follow = 2131362522;
        public static final int umeng_socialize_follow_check = 2131362523;
        public static final int umeng_socialize_share_bottom_area = 2131362524;
        public static final int umeng_socialize_share_edittext = 2131362525;
        public static final int umeng_socialize_share_titlebar = 2131362526;
        public static final int umeng_socialize_share_word_num = 2131362527;
        public static final int umeng_socialize_titlebar = 2131362528;
        public static final int umeng_title = 2131362529;
        public static final int umeng_web_title = 2131362530;
        public static final int webView = 2131362555;
    }

    public static final class layout {
        private layout() {}

        public static final int socialize_share_menu_item = 2131558555;
        public static final int umeng_socialize_oauth_dialog = 2131558564;
        public static final int umeng_socialize_share = 2131558565;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820572;
        public static final int umeng_socialize_sharetodouban = 2131820739;
        public static final int umeng_socialize_sharetolinkin = 2131820740;
        public static final int umeng_socialize_sharetorenren = 2131820741;
        public static final int umeng_socialize_sharetosina = 2131820742;
        public static final int umeng_socialize_sharetotencent = 2131820743;
        public static final int umeng_socialize_sharetotwitter = 2131820744;
    }

    public static final class style {
        private style() {}

        public static final int Theme_UMDefault = 2131886464;
        public static final int umeng_socialize_popup_dialog = 2131886633;
    }
}
