package com.bririvik.sdk2.res;

public final class R {
    public static final class drawable {
        public static final int picto_checkbox2_off_btn            = 0x7f020070;
        public static final int picto_checkbox2_on_btn             = 0x7f020071;
        public static final int picto_checkbox_off_btn             = 0x7f020072;
        public static final int picto_checkbox_on_btn              = 0x7f020073;
        public static final int picto_custom_checkbox              = 0x7f020074;
        public static final int picto_custom_checkbox2             = 0x7f020075;
        public static final int picto_custom_progressbar           = 0x7f020078;
        public static final int picto_game_ratings_12age           = 0x7f020079;
        public static final int picto_game_ratings_15age           = 0x7f02007a;
        public static final int picto_game_ratings_crime           = 0x7f02007b;
        public static final int picto_game_ratings_demo            = 0x7f02007c;
        public static final int picto_game_ratings_drugs           = 0x7f02007d;
        public static final int picto_game_ratings_entire          = 0x7f02007e;
        public static final int picto_game_ratings_fear            = 0x7f02007f;
        public static final int picto_game_ratings_gambling        = 0x7f020080;
        public static final int picto_game_ratings_greed           = 0x7f020081;
        public static final int picto_game_ratings_swear           = 0x7f020082;
        public static final int picto_game_ratings_teenage_no      = 0x7f020083;
        public static final int picto_game_ratings_violence        = 0x7f020084;
        public static final int picto_gdca_ktmedia_logo            = 0x7f020085;
        public static final int picto_gdca_logo                    = 0x7f020086;
        public static final int picto_kocca_logo                   = 0x7f020087;
        public static final int picto_kocca_logo_en                = 0x7f020088;
        public static final int picto_logo_landscape               = 0x7f020089;
        public static final int picto_logo_portrait                = 0x7f02008a;
        public static final int picto_popup_close_btn              = 0x7f02008b;
        public static final int picto_popup_close_btn_n            = 0x7f02008c;
        public static final int picto_popup_close_btn_s            = 0x7f02008d;
        public static final int picto_sba_logo                     = 0x7f02008e;
        public static final int picto_webview_back_btn             = 0x7f02008f;
        public static final int picto_webview_back_btn_d           = 0x7f020090;
        public static final int picto_webview_back_btn_n           = 0x7f020091;
        public static final int picto_webview_back_btn_s           = 0x7f020092;
        public static final int picto_webview_close_btn            = 0x7f020093;
        public static final int picto_webview_close_btn_n          = 0x7f020094;
        public static final int picto_webview_close_btn_s          = 0x7f020095;
        public static final int picto_webview_forward_btn          = 0x7f020096;
        public static final int picto_webview_forward_btn_d        = 0x7f020097;
        public static final int picto_webview_forward_btn_n        = 0x7f020098;
        public static final int picto_webview_forward_btn_s        = 0x7f020099;
        public static final int picto_webview_reload_btn           = 0x7f02009a;
        public static final int picto_webview_reload_btn_n         = 0x7f02009b;
        public static final int picto_webview_reload_btn_s         = 0x7f02009c;
        public static final int shape_terms_round_bg               = 0x7f0200a1;
    }

    public static final class layout {
        public static final int picto_game_ratings                 = 0x7f040011;
        public static final int picto_kocca_intro_logo_with_studio_logo = 0x7f040012;
        public static final int picto_terms                        = 0x7f040013;
        public static final int picto_webview_common               = 0x7f040014;
        public static final int picto_webview_notice               = 0x7f040015;
    }

    public static final class string {
        public static final int picto_common_cancel                = 0x7f080005;
        public static final int picto_common_no                    = 0x7f080003;
        public static final int picto_common_ok                    = 0x7f080004;
        public static final int picto_common_yes                   = 0x7f080002;
        public static final int picto_cs_alert_title_connecting_msg = 0x7f080012;
        public static final int picto_game_ratings_12age           = 0x7f08000e;
        public static final int picto_game_ratings_15age           = 0x7f08000f;
        public static final int picto_game_ratings_entire          = 0x7f08000d;
        public static final int picto_game_ratings_teenage_no      = 0x7f080010;
        public static final int picto_mintshop_get_reward_fail     = 0x7f080001;
        public static final int picto_mintshop_get_reward_success  = 0x7f080000;
        public static final int picto_network_error_terminate      = 0x7f080017;
        public static final int picto_notice_today_show            = 0x7f08000c;
        public static final int picto_sdk_ver                      = 0x7f080011;
        public static final int picto_terms1_title                 = 0x7f080007;
        public static final int picto_terms2_title                 = 0x7f080008;
        public static final int picto_terms_agreement              = 0x7f080009;
        public static final int picto_terms_guide                  = 0x7f080006;
        public static final int picto_terms_quit                   = 0x7f08000a;
        public static final int picto_terms_quit_desc              = 0x7f08000b;
        public static final int picto_version_check_compulsory_msg = 0x7f080014;
        public static final int picto_version_check_selective_msg  = 0x7f080015;
        public static final int picto_version_check_title          = 0x7f080013;
        public static final int picto_version_check_update         = 0x7f080016;
    }

    public static final class style {
        public static final int PictoLoadingWheel                  = 0x7f090003;
        public static final int PictoNoticeDialog                  = 0x7f090002;
        public static final int PictoTermsOfUseDetailDialog        = 0x7f090001;
        public static final int PictoTermsOfUseDialog              = 0x7f090000;
    }

    public static final class anim {
        public static final int picto_fadein_with_spin             = 0x7f050001;
        public static final int picto_fadeout                      = 0x7f050002;
    }

    public static final class id {
        public static final int chk_picto_terms1_agreement         = 0x7f0c0067;
        public static final int chk_picto_terms2_agreement         = 0x7f0c006d;
        public static final int fl_animation                       = 0x7f0c0059;
        public static final int ibtn_close                         = 0x7f0c0073;
        public static final int ibtn_history_back                  = 0x7f0c006f;
        public static final int ibtn_history_forward               = 0x7f0c0071;
        public static final int ibtn_reload                        = 0x7f0c0070;
        public static final int ll_contents                        = 0x7f0c0075;
        public static final int ll_picto_kocca_logo                = 0x7f0c005b;
        public static final int ll_picto_terms1                    = 0x7f0c0062;
        public static final int ll_picto_terms2                    = 0x7f0c0068;
        public static final int ll_picto_terms_contents_bg         = 0x7f0c005f;
        public static final int ll_picto_terms_inner_contents      = 0x7f0c0061;
        public static final int ll_top_bar                         = 0x7f0c006e;
        public static final int picto_game_ratings_layout1         = 0x7f0c0054;
        public static final int picto_game_ratings_layout2         = 0x7f0c0055;
        public static final int picto_game_ratings_layout3         = 0x7f0c0056;
        public static final int picto_game_ratings_text            = 0x7f0c0057;
        public static final int picto_kocca_logo_imgview           = 0x7f0c005c;
        public static final int picto_logo_imgview                 = 0x7f0c005a;
        public static final int picto_logo_top                     = 0x7f0c0058;
        public static final int picto_notice_today_show_chk        = 0x7f0c0077;
        public static final int picto_txt_agency                   = 0x7f0c005d;
        public static final int picto_txt_version                  = 0x7f0c005e;
        public static final int picto_usablelevel_imgview          = 0x7f0c0053;
        public static final int rl_picto_terms1_agreement          = 0x7f0c0066;
        public static final int rl_picto_terms1_web                = 0x7f0c0064;
        public static final int rl_picto_terms2_agreement          = 0x7f0c006c;
        public static final int rl_picto_terms2_web                = 0x7f0c006a;
        public static final int rl_show_today_bg                   = 0x7f0c0076;
        public static final int tv_picto_terms1_title              = 0x7f0c0063;
        public static final int tv_picto_terms2_title              = 0x7f0c0069;
        public static final int tv_picto_terms_guide               = 0x7f0c0060;
        public static final int tv_title                           = 0x7f0c0072;
        public static final int webview                            = 0x7f0c0074;
        public static final int wv_picto_terms1_web                = 0x7f0c0065;
        public static final int wv_picto_terms2_web                = 0x7f0c006b;
    }
}
