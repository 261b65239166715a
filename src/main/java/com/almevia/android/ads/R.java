package com.almevia.android.ads;

/**
 * 资源 ID 常量类。
 */
public final class R {
    private R() {
    }

    public static final class color {

        public static final int _color_black_opacity_6 = 2131099651;

        public static final int _color_black_opacity_8 = 2131099652;

        /**
         * 蓝色
         */
        public static final int _color_blue_400 = 2131099653;

        public static final int _color_blue_500 = 2131099654;

        public static final int _color_gray_100 = 2131099655;

        public static final int _color_gray_100_opacity_5 = 2131099656;

        public static final int _color_gray_200 = 2131099657;

        public static final int _color_gray_200_opacity_4 = 2131099658;

        public static final int _color_gray_300 = 2131099659;

        public static final int _color_gray_300_opacity_6 = 2131099660;

        public static final int _color_gray_700 = 2131099661;

        public static final int _color_gray_800 = 2131099662;

        public static final int _color_gray_800_capacity_6 = 2131099663;

        public static final int _color_white = 2131099664;

        public static final int _color_white_opacity_3 = 2131099665;

        public static final int _color_white_opacity_4 = 2131099666;

        public static final int _color_white_opacity_5 = 2131099667;

        public static final int _color_white_opacity_6 = 2131099668;

        public static final int _color_white_opacity_7 = 2131099669;

        public static final int _color_white_opacity_8 = 2131099670;

        public static final int _color_white_opacity_9 = 2131099671;

        public static final int _nova_app_open_2_bg = 2131099672;

        public static final int _nova_app_open_2_text_primary = 2131099673;

        public static final int _nova_app_open_2_text_secondary = 2131099674;

        public static final int _nova_browser_bg = 2131099675;

        public static final int _nova_browser_loading = 2131099676;

        public static final int _nova_browser_toolbar = 2131099677;

        public static final int _nova_instl_x_outline = 2131099678;

        public static final int _nova_instl_x_text = 2131099679;

        public static final int _nova_text_primary = 2131099680;

        public static final int _transparent = 2131099681;

        private color() {
        }
    }

    public static final class drawable {

        public static final int _bg_video_stream_top_shadow = 2131230785;

        public static final int _ic_nbui_ellipsis_verticle_fill = 2131230786;

        public static final int _nova_appopen_native_immersive_ad_cta_bg = 2131230787;

        public static final int _nova_appopen_native_immersive_ad_dismiss_bg = 2131230788;

        public static final int _nova_button_round_bg = 2131230789;

        public static final int _nova_button_round_bg_gray = 2131230790;

        public static final int _nova_close_circle_bg = 2131230791;

        public static final int _nova_immersive_video_ad_label_bg = 2131230792;

        public static final int _nova_immersive_video_bottom_shadow = 2131230793;

        public static final int _nova_oval_fill = 2131230794;

        public static final int _player_stream_bottom_seek_progress = 2131230795;

        public static final int dark_player_play_icon = 2131231328;

        public static final int ic_arrow_left_24 = 2131231486;

        public static final int ic_close_24 = 2131231495;

        public static final int ic_dark_play_normal = 2131231496;

        public static final int ic_dark_play_pressed = 2131231497;

        public static final int ic_loading_bg = 2131231500;

        public static final int ic_nbui_cross_circle_fill = 2131231509;

        public static final int ic_nbui_cross_fill = 2131231510;

        public static final int ic_nbui_pause_fill = 2131231511;

        public static final int ic_nbui_pause_line = 2131231512;

        public static final int ic_nbui_play_fill = 2131231513;

        public static final int ic_nbui_play_line = 2131231514;

        public static final int ic_nbui_volumn_off_line = 2131231515;

        public static final int ic_nbui_volumn_on_line = 2131231516;

        public static final int nova_banner_ad_marking_bg = 2131231877;

        public static final int nova_browser_progress = 2131231878;

        public static final int nova_native_media_carousel_item_bg = 2131231879;

        public static final int nova_native_media_carousel_item_button_bg = 2131231880;

        public static final int nova_native_media_video_controller_bg = 2131231881;

        /**
         * 加载中的图标
         */
        public static final int nova_player_loading = 2131231882;

        private drawable() {
        }
    }

    public static final class layout {

        public static final int _nova_activity_ads_browser = 2131558400;

        public static final int _nova_activity_ads_browser_with_media_header = 2131558401;

        public static final int _nova_activity_ads_browser_with_media_header_new_close = 2131558402;

        public static final int _nova_addon_display_card = 2131558403;

        public static final int _nova_banner_ad_marking = 2131558404;

        public static final int _nova_browser_video_floating = 2131558405;

        public static final int _nova_exo_player_control_view2 = 2131558406;

        public static final int _nova_exo_player_view = 2131558407;

        public static final int _nova_exo_player_view2 = 2131558408;

        public static final int _nova_instl_native_h = 2131558409;

        public static final int _nova_instl_native_h_x = 2131558410;

        public static final int _nova_instl_native_v = 2131558411;

        public static final int _nova_instl_native_v_x = 2131558412;

        public static final int _nova_native_media_carousel = 2131558413;

        public static final int _nova_native_media_carousel_item = 2131558414;

        public static final int _nova_native_media_video = 2131558415;

        public static final int _nova_native_media_video_controller = 2131558416;

        public static final int _nova_native_media_video_player_view = 2131558417;

        public static final int _nova_native_media_video_player_view2 = 2131558418;

        private layout() {
        }
    }

    public static final class id {

        public static final int ad_body = 2131361884;

        public static final int ad_bottom_group = 2131361885;

        public static final int ad_call_to_action = 2131361886;

        public static final int ad_dismiss = 2131361890;

        public static final int ad_headline = 2131361891;

        public static final int ad_icon = 2131361892;

        public static final int ad_marker = 2131361894;

        public static final int ad_media = 2131361895;

        public static final int ad_media_progress = 2131361896;

        public static final int ad_root = 2131361899;

        public static final int ad_sponsored = 2131361900;

        public static final int ad_volume_off = 2131361903;

        public static final int ad_volume_on = 2131361904;

        public static final int ad_x_bg = 2131361905;

        public static final int ad_x_icon = 2131361906;

        public static final int ad_x_text = 2131361907;

        public static final int addon_close = 2131361910;

        public static final int addon_image = 2131361911;

        public static final int advertiser = 2131361919;

        public static final int app_bar = 2131361973;

        public static final int buffering = 2131362128;

        public static final int button = 2131362130;

        public static final int carousel_recycler_view = 2131362141;

        public static final int container = 2131362248;

        public static final int exo_duration = 2131362353;

        public static final int exo_pause = 2131362369;

        public static final int exo_play = 2131362370;

        public static final int exo_position = 2131362373;

        public static final int exo_progress = 2131362375;

        public static final int exo_volume_off = 2131362390;

        public static final int exo_volume_on = 2131362391;

        public static final int floating_dismiss = 2131362426;

        public static final int floating_stub = 2131362427;

        public static final int header_back = 2131362446;

        public static final int header_close = 2131362447;

        public static final int image = 2131362533;

        public static final int loading = 2131362873;

        public static final int media_header = 2131363098;

        public static final int player_big_play_button = 2131363207;

        public static final int player_big_play_button_container = 2131363208;

        public static final int player_center_play_button = 2131363209;

        public static final int player_center_play_button_container = 2131363210;

        public static final int player_controller = 2131363211;

        public static final int player_controller_pause = 2131363212;

        public static final int player_controller_play = 2131363213;

        public static final int player_controller_remaining_duration = 2131363214;

        public static final int player_controller_volume_off = 2131363215;

        public static final int player_controller_volume_on = 2131363216;

        public static final int player_cover_image = 2131363217;

        public static final int player_view = 2131363218;

        public static final int progress_bar = 2131363255;

        public static final int text = 2131363461;

        public static final int toolbar = 2131363493;

        public static final int toolbar_back = 2131363494;

        public static final int toolbar_close = 2131363495;

        public static final int toolbar_layout = 2131363496;

        public static final int toolbar_title = 2131363499;

        public static final int video_player = 2131363586;

        public static final int web_view = 2131363600;

        private id() {
        }
    }

    public static final class raw {

        public static final int omsdk_v1_4_10 = 2131886098;

        private raw() {
        }
    }

    public static final class string {

        public static final int _ad_advertisement = 2131951624;

        public static final int _ad_sponsored = 2131951625;

        public static final int _close = 2131951626;

        public static final int _nova_ad = 2131951627;

        private string() {
        }
    }

    public static final class style {

        public static final int Theme_NovaBrowser = 2132017924;

        public static final int Theme_Opaque = 2132017925;

        public static final int Theme_Transparent = 2132017927;

        private style() {
        }
    }
}
