package com.raltenex.library;

public final class R {

    private R() {
    }

    public static final class styleable {
        public static final int[] fq_progressbar = {R.attr.indeterminate, R.attr.indeterminateDuration};
        public static final int fq_progressbar_indeterminate = 0;
        public static final int fq_progressbar_indeterminateDuration = 1;
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle = 1;
        public static final int PullToRefresh_ptrDrawable = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 3;
        public static final int PullToRefresh_ptrDrawableEnd = 4;
        public static final int PullToRefresh_ptrDrawableStart = 5;
        public static final int PullToRefresh_ptrDrawableTop = 6;
        public static final int PullToRefresh_ptrHeaderBackground = 7;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
        public static final int PullToRefresh_ptrHeaderTextColor = 10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
        public static final int PullToRefresh_ptrMode = 12;
        public static final int PullToRefresh_ptrOverScroll = 13;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
        public static final int PullToRefresh_ptrShowIndicator = 17;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
        public static final int[] PullToRefresh = {R.attr.ptrAdapterViewBackground, R.attr.ptrAnimationStyle, R.attr.ptrDrawable, R.attr.ptrDrawableBottom, R.attr.ptrDrawableEnd, R.attr.ptrDrawableStart, R.attr.ptrDrawableTop, R.attr.ptrHeaderBackground, R.attr.ptrHeaderSubTextColor, R.attr.ptrHeaderTextAppearance, R.attr.ptrHeaderTextColor, R.attr.ptrListViewExtrasEnabled, R.attr.ptrMode, R.attr.ptrOverScroll, R.attr.ptrRefreshableViewBackground, R.attr.ptrRotateDrawableWhilePulling, R.attr.ptrScrollingWhileRefreshingEnabled, R.attr.ptrShowIndicator, R.attr.ptrSubHeaderTextAppearance};

        private styleable() {
        }
    }

    public static final class style {
        public static final int raltenex_appitem = 2131756051;
        public static final int mProgress_circle = 2131756052;
        public static final int mystyle = 2131756053;
        public static final int push_alias = 2131756056;
        public static final int push_style = 2131756057;
        public static final int push_tag = 2131756058;
        public static final int view_enter_style = 2131756060;
        public static final int ShowSoftInputDialogStyle = 2131755380;
        public static final int DialogStyle = 2131755286;
        public static final int DialogStyle_unbg = 2131755287;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689526;
        public static final int hello_world = 2131689715;
        public static final int pull_to_refresh_pull_label = 2131689952;
        public static final int pull_to_refresh_refreshing_label = 2131689953;
        public static final int pull_to_refresh_release_label = 2131689954;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131689949;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131689950;
        public static final int pull_to_refresh_from_bottom_release_label = 2131689951;
        public static final int xlistview_header_last_time = 2131690088;
        public static final int xlistview_footer_hint_normal = 2131690083;
        public static final int xlistview_footer_hint_ready = 2131690084;
        public static final int xlistview_header_hint_loading = 2131690085;
        public static final int xlistview_header_hint_normal = 2131690086;
        public static final int xlistview_header_hint_ready = 2131690087;

        private string() {
        }
    }

    public static final class layout {
        public static final int head = 2131427548;
        public static final int btn_tab = 2131427439;
        public static final int btn_tab_top = 2131427440;
        public static final int checkphoto = 2131427442;
        public static final int checkview = 2131427443;
        public static final int delphoto = 2131427446;
        public static final int pinglun = 2131427704;
        public static final int fq_imageview = 2131427504;
        public static final int fq_list_picker = 2131427517;
        public static final int item_textview = 2131427557;
        public static final int notice = 2131427684;
        public static final int picker_time = 2131427701;
        public static final int pro = 2131427709;
        public static final int xlistview_footer = 2131427798;
        public static final int xlistview_header = 2131427799;
        public static final int item_empty = 2131427552;
        public static final int item_imgpicker = 2131427553;
        public static final int item_windowbtn = 2131427558;
        public static final int video_player = 2131427797;

        private layout() {
        }
    }

    public static final class id {
        public static final int palyer_title_layout = 2131231692;
        public static final int palyer_control_paly = 2131231691;
        public static final int palyer_control_layout = 2131231690;
        public static final int alert_updatepro = 2131230800;
        public static final int alert_updatepertxt = 2131230799;
        public static final int gridview = 2131231140;
        public static final int ll_outsize = 2131231510;
        public static final int scrollview = 2131231876;
        public static final int webview = 2131232655;
        public static final int ll_content = 2131231451;
        public static final int head_leftbtn = 2131231169;
        public static final int head_titletxt = 2131231172;
        public static final int head_rightbtn = 2131231170;
        public static final int xlistview_header_content = 2131232672;
        public static final int xlistview_header_text = 2131232675;
        public static final int xlistview_header_hint_textview = 2131232673;
        public static final int xlistview_header_time = 2131232676;
        public static final int xlistview_header_arrow = 2131232671;
        public static final int xlistview_header_progressbar = 2131232674;
        public static final int xlistview_footer_content = 2131232668;
        public static final int xlistview_footer_hint_textview = 2131232669;
        public static final int xlistview_footer_progressbar = 2131232670;
        public static final int pl_faceview = 2131231711;
        public static final int pl_facebtn = 2131231710;
        public static final int pl_inputtxt = 2131231712;
        public static final int pl_photobtn = 2131231714;
        public static final int pl_sendbtn = 2131231715;
        public static final int pl_photo_num = 2131231713;
        public static final int player_title_name = 2131231716;
        public static final int lastbtn = 2131231399;
        public static final int nextbtn = 2131231648;
        public static final int itemlistview = 2131231273;
        public static final int item_textview = 2131231262;
        public static final int item_root = 2131231255;
        public static final int item_camera = 2131231239;
        public static final int tv_title = 2131232546;
        public static final int tv_num = 2131232383;
        public static final int tv_num2 = 2131232384;
        public static final int item_ipicker_selbtn = 2131231252;
        public static final int item_ipicker_img = 2131231251;
        public static final int head_backbtn = 2131231167;
        public static final int head_del = 2131231168;
        public static final int photo_cancel = 2131231706;
        public static final int del_pic = 2131230991;
        public static final int del_cancel = 2131230990;
        public static final int notice_lines = 2131231658;
        public static final int notice_line = 2131231657;
        public static final int notice_rightbtn = 2131231659;
        public static final int notice_leftbtn = 2131231656;
        public static final int notice_title = 2131231660;
        public static final int notice_info = 2131231655;
        public static final int picker_time_cancelbtn = 2131231707;
        public static final int picker_time_surebtn = 2131231708;
        public static final int time_picker = 2131232060;
        public static final int date_picker = 2131230981;
        public static final int cur_time = 2131230965;
        public static final int btn_view = 2131230868;
        public static final int btn_2 = 2131230838;
        public static final int btn_1 = 2131230837;
        public static final int imagehead = 2131231221;
        public static final int textView = 2131231989;
        public static final int image_scrollview = 2131231218;
        public static final int huifu_lastword = 2131231184;
        public static final int backbtn = 2131230816;
        public static final int rootbtnlogo = 2131231835;
        public static final int btw_line = 2131230871;
        public static final int btw_btn = 2131230870;
        public static final int btn_tab_top_line = 2131230861;
        public static final int btn_tab_top_sel = 2131230862;
        public static final int btn_tab_top_label = 2131230860;
        public static final int rootbtnlabel = 2131231834;
        public static final int btn_tab_top_selview = 2131230863;
        public static final int imageView2 = 2131231205;
        public static final int imageView = 2131231194;
        public static final int imagebackbtn = 2131231220;
        public static final int imagename = 2131231222;
        public static final int total_time = 2131232077;
        public static final int thumb = 2131232057;
        public static final int surfaceView = 2131231942;
        public static final int videopro = 2131232611;

        private id() {
        }
    }

    public static final class drawable {
        public static final int btn_rect_whitegreen = 2131165392;
        public static final int btn_rect_gray_blue = 2131165391;
        public static final int btn_circle_blue = 2131165383;
        public static final int circle_jump_btn = 2131165442;
        public static final int circlelinewhite = 2131165443;
        public static final int sel = 2131166034;
        public static final int unsel = 2131166165;
        public static final int pic_null = 2131165957;
        public static final int edittext_del = 2131165527;
        public static final int zt_btn = 2131166203;
        public static final int qtprogress = 2131165987;
        public static final int volume_seek_bar_drawable = 2131166171;
        public static final int volume_seek_bar_thumb_normal = 2131166173;
        public static final int volume_seek_bar_thumb_press = 2131166174;
        public static final int volume_seek_bar_thumb = 2131166172;
        public static final int control_add = 2131165463;
        public static final int control_jian = 2131165464;
        public static final int jdyq = 2131165798;
        public static final int jt_tap_sel = 2131165802;
        public static final int ic_delete = 2131165756;
        public static final int ic_error = 2131165759;
        public static final int ic_stub = 2131165776;
        public static final int delete_2 = 2131165499;
        public static final int file_2 = 2131165677;
        public static final int back = 2131165358;
        public static final int indicator_arrow = 2131165783;
        public static final int indicator_bg_bottom = 2131165784;
        public static final int indicator_bg_top = 2131165785;
        public static final int roundred = 2131166008;
        public static final int jt_right = 2131165800;
        public static final int point_on = 2131165966;
        public static final int head_back = 2131165698;
        public static final int head_del = 2131165699;
        public static final int head_add = 2131165697;
        public static final int head_edit = 2131165700;
        public static final int head_notice = 2131165701;
        public static final int head_search = 2131165702;
        public static final int headback_btn = 2131165703;
        public static final int backbtn = 2131165360;
        public static final int player_last = 2131165963;
        public static final int player_next = 2131165964;
        public static final int player_null = 2131165965;
        public static final int pb_rz_camera = 2131165935;
        public static final int pb_rz_face = 2131165936;
        public static final int roundrect_box_white = 2131166006;
        public static final int box_rect_white = 2131165375;
        public static final int box_circle_white = 2131165371;
        public static final int pro1 = 2131165971;
        public static final int pro2 = 2131165972;
        public static final int pro3 = 2131165973;
        public static final int pro4 = 2131165974;
        public static final int bg = 2131165366;
        public static final int shape_oval_red = 2131166095;
        public static final int shape_red_bg = 2131166096;
        public static final int audio = 2131165347;
        public static final int progress = 2131165975;
        public static final int bf_btn = 2131165365;
        public static final int return_icon = 2131166003;
        public static final int camera = 2131165413;
        public static final int checkbox_iphone = 2131165433;
        public static final int checkbox_off = 2131165434;
        public static final int checkbox_on = 2131165435;
        public static final int roundrectwhite = 2131166007;
        public static final int default_ptr_flip = 2131165496;
        public static final int default_ptr_rotate = 2131165497;
        public static final int xlistview_arrow = 2131166196;
        public static final int progressbar_circle = 2131165976;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int fontsize_8 = 2131099809;
        public static final int fontsize_10 = 2131099798;
        public static final int fontsize_11 = 2131099799;
        public static final int fontsize_12 = 2131099800;
        public static final int fontsize_13 = 2131099801;
        public static final int fontsize_14 = 2131099802;
        public static final int fontsize_15 = 2131099803;
        public static final int fontsize_16 = 2131099804;
        public static final int fontsize_18 = 2131099805;
        public static final int fontsize_20 = 2131099806;
        public static final int fontsize_24 = 2131099807;
        public static final int fontsize_26 = 2131099808;
        public static final int indicator_corner_radius = 2131099819;
        public static final int indicator_internal_padding = 2131099820;
        public static final int indicator_right_padding = 2131099821;
        public static final int header_footer_left_right_padding = 2131099810;
        public static final int header_footer_top_bottom_padding = 2131099811;

        private dimen() {
        }
    }

    public static final class color {
        public static final int color_null = 2131034193;
        public static final int color_black = 2131034166;
        public static final int blue = 2131034146;
        public static final int gray = 2131034271;
        public static final int color_green00 = 2131034189;
        public static final int color_app_theme = 2131034164;
        public static final int color_black66 = 2131034170;
        public static final int orangeff6c0b = 2131034767;
        public static final int color_black1c = 2131034167;
        public static final int color_blackf0 = 2131034182;
        public static final int color_blue = 2131034188;
        public static final int color_white = 2131034196;
        public static final int color_black80 = 2131034171;
        public static final int viewfinder_mask = 2131034811;
        public static final int result_view = 2131034791;
        public static final int viewfinder_laser = 2131034810;
        public static final int possible_result_points = 2131034777;
        public static final int color_blackc2 = 2131034175;
        public static final int color_black33 = 2131034168;
        public static final int color_blacke3 = 2131034179;
        public static final int color_red = 2131034195;
        public static final int viewfinder_frame = 2131034809;
        public static final int color_greendf = 2131034191;
        public static final int color_blackee = 2131034181;
        public static final int color_black99 = 2131034172;
        public static final int color_blackaa = 2131034174;
        public static final int color_orangeff8400 = 2131034194;
        public static final int color_blackf2 = 2131034183;
        public static final int color_green26bba8 = 2131034190;
        public static final int dimgrey = 2131034243;

        private color() {
        }
    }

    public static final class attr {
        public static final int ptrMode = 2130903868;
        public static final int indeterminate = 2130903549;
        public static final int indeterminateDuration = 2130903551;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130903872;
        public static final int ptrSubHeaderTextAppearance = 2130903874;
        public static final int ptrRotateDrawableWhilePulling = 2130903871;
        public static final int ptrAdapterViewBackground = 2130903856;
        public static final int ptrOverScroll = 2130903869;
        public static final int ptrAnimationStyle = 2130903857;
        public static final int ptrDrawableStart = 2130903861;
        public static final int ptrDrawableEnd = 2130903860;
        public static final int ptrRefreshableViewBackground = 2130903870;
        public static final int ptrHeaderTextAppearance = 2130903865;
        public static final int ptrHeaderSubTextColor = 2130903864;
        public static final int ptrHeaderBackground = 2130903863;
        public static final int ptrHeaderTextColor = 2130903866;
        public static final int ptrDrawable = 2130903858;
        public static final int ptrListViewExtrasEnabled = 2130903867;
        public static final int ptrShowIndicator = 2130903873;
        public static final int ptrDrawableBottom = 2130903859;
        public static final int ptrDrawableTop = 2130903862;

        private attr() {
        }
    }

    public static final class anim {
        public static final int enter = 2130771998;
        public static final int enter_left = 2130771999;
        public static final int exit = 2130772000;
        public static final int exit_right = 2130772001;
        public static final int sel_enter = 2130772010;
        public static final int sel_exit = 2130772011;
        public static final int slide_in_from_bottom = 2130772013;
        public static final int slide_in_from_top = 2130772014;
        public static final int slide_out_to_bottom = 2130772015;
        public static final int slide_out_to_top = 2130772016;

        private anim() {
        }
    }
}
