package com.meltevo.nasaapodlite;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int seekbar_value_font_size=0x7f070000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ic_launcher_wallpaper=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int ButtonLink=0x7f090007;
        public static final int ButtonMarket=0x7f090002;
        public static final int ButtonSettings=0x7f090008;
        public static final int ImageView01=0x7f090004;
        public static final int RatingBar01=0x7f090006;
        public static final int ScrollView01=0x7f090000;
        public static final int TextView01=0x7f090001;
        public static final int TextView02=0x7f090003;
        public static final int TextViewMyRatings=0x7f090005;
        public static final int seekbar=0x7f09000a;
        public static final int seekbar_value=0x7f090009;
    }
    public static final class layout {
        public static final int buy=0x7f030000;
        public static final int info=0x7f030001;
        public static final int main=0x7f030002;
        public static final int seekbar_dialog=0x7f030003;
    }
    public static final class xml {
        public static final int mimetypes=0x7f040000;
        public static final int nasaapod_lite=0x7f040001;
        public static final int nasaapod_settings=0x7f040002;
    }
    public static final class array {
        public static final int nasaapod_size_date_names=0x7f060000;
        public static final int nasaapod_size_date_prefix=0x7f060001;
        public static final int nasaapod_size_title_names=0x7f060002;
        public static final int nasaapod_size_title_prefix=0x7f060003;
    }
    public static final class style {
        public static final int GdxTheme=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int buy_line_1=0x7f050001;
        public static final int buy_line_2=0x7f050002;
        public static final int buy_line_3=0x7f050003;
        public static final int buy_nasa_apod_=0x7f050004;
        public static final int description=0x7f050005;
        public static final int error_no_network_access=0x7f050006;
        public static final int loading_images_=0x7f050007;
        public static final int main_no_items=0x7f050008;
        public static final int my_rating=0x7f050009;
        public static final int nasa_apod_photo_info=0x7f05000a;
        public static final int nasaapod_date_enabled_summary=0x7f05000b;
        public static final int nasaapod_date_enabled_title=0x7f05000c;
        public static final int nasaapod_date_size_summary=0x7f05000d;
        public static final int nasaapod_date_size_title=0x7f05000e;
        public static final int nasaapod_delay_summary=0x7f05000f;
        public static final int nasaapod_delay_title=0x7f050010;
        public static final int nasaapod_display_secs_summary=0x7f050011;
        public static final int nasaapod_display_secs_title=0x7f050012;
        public static final int nasaapod_full_summary=0x7f050013;
        public static final int nasaapod_full_summary_lite=0x7f050014;
        public static final int nasaapod_full_title=0x7f050015;
        public static final int nasaapod_full_title_lite=0x7f050016;
        public static final int nasaapod_numimages_summary=0x7f050017;
        public static final int nasaapod_numimages_title=0x7f050018;
        public static final int nasaapod_panspeed_summary=0x7f050019;
        public static final int nasaapod_panspeed_title=0x7f05001a;
        public static final int nasaapod_rand_numimages_summary=0x7f05001b;
        public static final int nasaapod_rand_numimages_title=0x7f05001c;
        public static final int nasaapod_refresh_rand_summary=0x7f05001d;
        public static final int nasaapod_refresh_rand_title=0x7f05001e;
        public static final int nasaapod_settings=0x7f05001f;
        public static final int nasaapod_text_fade_summary=0x7f050020;
        public static final int nasaapod_text_fade_title=0x7f050021;
        public static final int nasaapod_title_enabled_summary=0x7f050022;
        public static final int nasaapod_title_enabled_title=0x7f050023;
        public static final int nasaapod_title_opacity_summary=0x7f050024;
        public static final int nasaapod_title_opacity_title=0x7f050025;
        public static final int nasaapod_title_position_summary=0x7f050026;
        public static final int nasaapod_title_position_title=0x7f050027;
        public static final int nasaapod_title_size_summary=0x7f050028;
        public static final int nasaapod_title_size_title=0x7f050029;
        public static final int nasaapod_zoom_max_summary=0x7f05002a;
        public static final int nasaapod_zoom_max_title=0x7f05002b;
        public static final int nasaapod_zoom_min_summary=0x7f05002c;
        public static final int nasaapod_zoom_min_title=0x7f05002d;
        public static final int nasaapod_zoomspeed_summary=0x7f05002e;
        public static final int nasaapod_zoomspeed_title=0x7f05002f;
        public static final int open_settings_=0x7f050030;
        public static final int settings_cat_image_retrieval_settings=0x7f050031;
        public static final int settings_cat_image_settings=0x7f050032;
        public static final int settings_cat_performance_settings=0x7f050033;
        public static final int settings_cat_title_date_settings=0x7f050034;
        public static final int settings_cat_upgrade=0x7f050035;
        public static final int settings_cat_upgrade_lite=0x7f050036;
        public static final int upgrade_buy_nasa_apod_=0x7f050037;
        public static final int view_in_market_=0x7f050038;
        public static final int view_more_information_=0x7f050039;
        public static final int wallpapers=0x7f05003a;
    }
}
