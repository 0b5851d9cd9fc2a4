package cn.bellaro.cysh;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
    }
    public static final class drawable {
        public static final int act_bg = 0x7f020000;
        public static final int welcome = 0x7f020001;
    }
    public static final class id {
        public static final int act_winners_tv = 0x7f090001;
        public static final int action_settings = 0x7f09000d;
        public static final int fl_ad_container = 0x7f090008;
        public static final int iv_act_circle = 0x7f090004;
        public static final int iv_act_giant = 0x7f090003;
        public static final int iv_act_point = 0x7f090005;
        public static final int phead_iv = 0x7f090009;
        public static final int rl_act_bg = 0x7f090002;
        public static final int rl_ad_banner = 0x7f090006;
        public static final int textView = 0x7f090000;
        public static final int welcome = 0x7f09000a;
        public static final int winners_back_iv = 0x7f09000b;
        public static final int winners_list_lv = 0x7f09000c;
        public static final int wv_webview = 0x7f090007;
    }
    public static final class layout {
        public static final int activity_act = 0x7f040000;
        public static final int activity_appwall = 0x7f040001;
        public static final int activity_main = 0x7f040002;
        public static final int activity_protocol = 0x7f040003;
        public static final int activity_splash = 0x7f040004;
        public static final int activity_winner = 0x7f040005;
    }
    public static final class menu {
        public static final int main_menu = 0x7f080000;
    }
    public static final class mipmap {
        public static final int back_down = 0x7f030000;
        public static final int circle = 0x7f030001;
        public static final int dot_blue = 0x7f030002;
        public static final int giant = 0x7f030003;
        public static final int ic_launcher = 0x7f030004;
        public static final int icon_point = 0x7f030005;
        public static final int lottery = 0x7f030006;
        public static final int phead = 0x7f030007;
        public static final int s01 = 0x7f030008;
        public static final int s02 = 0x7f030009;
        public static final int s03 = 0x7f03000a;
        public static final int s04 = 0x7f03000b;
        public static final int title_bg = 0x7f03000c;
    }
    public static final class string {
        public static final int action_settings = 0x7f060000;
        public static final int activity_awardusers = 0x7f060001;
        public static final int app_error = 0x7f060002;
        public static final int app_error_message = 0x7f060003;
        public static final int app_menu_surelogout = 0x7f060004;
        public static final int app_name = 0x7f060005;
        public static final int app_run_code_error = 0x7f060006;
        public static final int cancel = 0x7f060007;
        public static final int hello_world = 0x7f060008;
        public static final int http_exception_error = 0x7f060009;
        public static final int http_status_code_error = 0x7f06000a;
        public static final int io_exception_error = 0x7f06000b;
        public static final int msg_login_account_null = 0x7f06000c;
        public static final int msg_login_error = 0x7f06000d;
        public static final int msg_login_fail = 0x7f06000e;
        public static final int msg_login_pwd_null = 0x7f06000f;
        public static final int msg_login_success = 0x7f060010;
        public static final int msg_register_fail = 0x7f060011;
        public static final int msg_register_nick_null = 0x7f060012;
        public static final int msg_register_success = 0x7f060013;
        public static final int network_not_connected = 0x7f060014;
        public static final int pull_to_refresh_update = 0x7f060015;
        public static final int socket_exception_error = 0x7f060016;
        public static final int submit_report = 0x7f060017;
        public static final int sure = 0x7f060018;
        public static final int xml_parser_failed = 0x7f060019;
    }
    public static final class style {
        public static final int ProtocalTextItem = 0x7f070000;
        public static final int ProtocalTextTitle = 0x7f070001;
    }
}
