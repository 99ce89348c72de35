package com.raltenex.library_tel;

public final class R {

    public static final class anim {
        public static final int tel_enter = 2130772017;
        public static final int tel_exit = 2130772018;
        public static final int translate_push_down_in = 2130772019;
        public static final int translate_push_down_out = 2130772020;

        private anim() {
        }
    }

    public static final class color {
        public static final int color_app_theme = 2131034164;
        public static final int color_app_theme_btn = 2131034165;
        public static final int color_black = 2131034166;
        public static final int color_black33 = 2131034168;
        public static final int color_black59 = 2131034169;
        public static final int color_black66 = 2131034170;
        public static final int color_black80 = 2131034171;
        public static final int color_black99 = 2131034172;
        public static final int color_blacka6 = 2131034173;
        public static final int color_blackcc = 2131034176;
        public static final int color_blackde = 2131034177;
        public static final int color_blacke0 = 2131034178;
        public static final int color_blackf0 = 2131034182;
        public static final int color_blackf2 = 2131034183;
        public static final int color_blackf5 = 2131034184;
        public static final int color_blackf6f6fb = 2131034185;
        public static final int color_blackfa = 2131034186;
        public static final int color_blackfc = 2131034187;
        public static final int color_green26bba8 = 2131034190;
        public static final int color_greendf = 2131034191;
        public static final int color_line_black = 2131034192;
        public static final int color_null = 2131034193;
        public static final int color_orangeff8400 = 2131034194;
        public static final int color_red = 2131034195;
        public static final int color_white = 2131034196;

        private color() {
        }
    }

    public static final class drawable {
        public static final int answer = 2131165337;
        public static final int avatar = 2131165352;
        public static final int bf_btn = 2131165365;
        public static final int btn_rect_whitegreen = 2131165392;
        public static final int call_icon = 2131165400;
        public static final int call_in = 2131165401;
        public static final int call_in_un = 2131165402;
        public static final int call_no_btn = 2131165403;
        public static final int call_ok_btn = 2131165404;
        public static final int call_out = 2131165405;
        public static final int call_out_un = 2131165406;
        public static final int check = 2131165425;
        public static final int checked = 2131165436;
        public static final int cst_sound_playbtn = 2131165473;
        public static final int customer_phone = 2131165489;
        public static final int dial_pad = 2131165515;
        public static final int dial_pad_collapse = 2131165516;
        public static final int dial_pad_delete = 2131165517;
        public static final int dial_pad_icon = 2131165518;
        public static final int hang_up = 2131165695;
        public static final int hb_del = 2131165696;
        public static final int head_add = 2131165697;
        public static final int head_back = 2131165698;
        public static final int head_del = 2131165699;
        public static final int head_edit = 2131165700;
        public static final int head_search = 2131165702;
        public static final int jdyq = 2131165798;
        public static final int launch = 2131165804;
        public static final int on_speakerphone = 2131165915;
        public static final int on_speakerphone_highlight = 2131165916;
        public static final int pad_appstore_btn = 2131165918;
        public static final int pad_hide = 2131165919;
        public static final int pad_location_btn = 2131165920;
        public static final int pad_net_btn = 2131165921;
        public static final int pad_net_round_btn = 2131165922;
        public static final int pad_show = 2131165923;
        public static final int player_last = 2131165963;
        public static final int player_next = 2131165964;
        public static final int player_null = 2131165965;
        public static final int progress = 2131165975;
        public static final int return_icon = 2131166003;
        public static final int search_icon = 2131166025;
        public static final int selector_dial_pad_item = 2131166042;
        public static final int shape_light_gray_12_round_bg = 2131166080;
        public static final int tab_left_btn = 2131166132;
        public static final int tab_right_btn = 2131166133;
        public static final int tel_microphone = 2131166135;
        public static final int tel_microphone_highlight = 2131166136;
        public static final int tel_receiver = 2131166137;
        public static final int tel_receiver_highlight = 2131166138;
        public static final int touch_ripple = 2131166148;
        public static final int toucher_del_blue = 2131166153;
        public static final int toucher_msg = 2131166154;
        public static final int voip_pad_del = 2131166168;
        public static final int voip_pad_exit = 2131166169;
        public static final int work_null = 2131166187;
        public static final int zt_btn = 2131166203;

        private drawable() {
        }
    }

    public static final class id {
        public static final int backbtn = 2131230816;
        public static final int call_appstore_btn = 2131230879;
        public static final int call_local_btn = 2131230880;
        public static final int call_net_btn = 2131230881;
        public static final int call_phone_no_btn = 2131230882;
        public static final int call_phone_num = 2131230883;
        public static final int call_phone_ok_btn = 2131230884;
        public static final int call_status = 2131230885;
        public static final int content_view = 2131230959;
        public static final int cur_time = 2131230965;
        public static final int cv_no = 2131230977;
        public static final int cv_ok = 2131230978;
        public static final int gv_dial_pad = 2131231152;
        public static final int imageView = 2131231194;
        public static final int input_phone_txt = 2131231226;
        public static final int input_text = 2131231227;
        public static final int item_cl_icon = 2131231240;
        public static final int item_cl_len = 2131231241;
        public static final int item_cl_name = 2131231242;
        public static final int item_cl_playbtn = 2131231243;
        public static final int item_cl_time = 2131231244;
        public static final int item_cl_videoicon = 2131231245;
        public static final int item_cr_line = 2131231246;
        public static final int item_cr_name = 2131231247;
        public static final int item_cr_phonebtn = 2131231248;
        public static final int item_cr_phonenum = 2131231249;
        public static final int item_cr_sortkey = 2131231250;
        public static final int item_sdk_voip_cl_len = 2131231256;
        public static final int iv_call = 2131231297;
        public static final int iv_collapse = 2131231303;
        public static final int iv_delete = 2131231313;
        public static final int iv_dial_pad = 2131231316;
        public static final int keynum_0 = 2131231386;
        public static final int keynum_1 = 2131231387;
        public static final int keynum_2 = 2131231388;
        public static final int keynum_3 = 2131231389;
        public static final int keynum_4 = 2131231390;
        public static final int keynum_5 = 2131231391;
        public static final int keynum_6 = 2131231392;
        public static final int keynum_7 = 2131231393;
        public static final int keynum_8 = 2131231394;
        public static final int keynum_9 = 2131231395;
        public static final int keynum_j = 2131231396;
        public static final int keynum_x = 2131231397;
        public static final int lastbtn = 2131231399;
        public static final int layout_ripple = 2131231401;
        public static final int ll_parent = 2131231512;
        public static final int ll_relevant_operate = 2131231528;
        public static final int nextbtn = 2131231648;
        public static final int pad_del_btn = 2131231686;
        public static final int pad_phone_txt = 2131231687;
        public static final int pad_view = 2131231688;
        public static final int palyer_control_layout = 2131231690;
        public static final int palyer_control_paly = 2131231691;
        public static final int palyer_title_layout = 2131231692;
        public static final int phone_info = 2131231705;
        public static final int player_title_name = 2131231716;
        public static final int sdk_pad_hide_btn = 2131231877;
        public static final int sdk_pad_show_btn = 2131231878;
        public static final int sdk_viop_backbtn = 2131231879;
        public static final int seekBar = 2131231895;
        public static final int surfaceView = 2131231942;
        public static final int tab_cl_btn = 2131231948;
        public static final int tab_cr_btn = 2131231949;
        public static final int textView4 = 2131232021;
        public static final int thumb = 2131232057;
        public static final int total_time = 2131232077;
        public static final int tv_dial = 2131232228;
        public static final int tv_main_text = 2131232334;
        public static final int tv_on_speakerphone = 2131232387;
        public static final int tv_secondary_text = 2131232489;
        public static final int tv_tel_microphone = 2131232531;
        public static final int tv_tel_receiver = 2131232532;
        public static final int videopro = 2131232611;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_fq_pc = 2131427356;
        public static final int dialog_dial_pad = 2131427469;
        public static final int grid_item_dial = 2131427540;
        public static final int item_sdk_voip_calllog = 2131427555;
        public static final int item_sdk_voip_contact = 2131427556;
        public static final int popup_window_volume = 2131427708;
        public static final int screen_call = 2131427775;
        public static final int sdk_voip_view = 2131427776;
        public static final int video_player = 2131427797;

        private layout() {
        }
    }

    public static final class raw {
        public static final int call_over = 2131623936;
        public static final int ring = 2131623937;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689526;
        public static final int call_ended = 2131689565;

        private string() {
        }
    }

    public static final class style {
        public static final int FirstDialogAnimation = 2131755289;
        public static final int FirstDialogAnimationStyle = 2131755290;
        public static final int NotDarkenAndFirstDialogAnimationStyle = 2131755312;
        public static final int view_enter_btot_style = 2131756059;

        private style() {
        }
    }

    private R() {
    }
}
