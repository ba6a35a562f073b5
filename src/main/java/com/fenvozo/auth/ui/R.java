package com.fenvozo.auth.ui;

/**
 * stove-auth-ui 모듈의 자원 클래스 파일.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class R {

    private R() {
        // Hide the public constructor.
    }

    public static final class layout {

        private layout() {
            // Hide the public constructor.
        }

        public static final int guid_stove_auth_ui_activity_main = 0x7f0b0036;
        public static final int guid_stove_auth_ui_app_update = 0x7f0b0037;
        public static final int guid_stove_auth_ui_email_find_password = 0x7f0b0038;
        public static final int guid_stove_auth_ui_email_login = 0x7f0b0039;
        public static final int guid_stove_auth_ui_email_register = 0x7f0b003a;
        public static final int guid_stove_auth_ui_link = 0x7f0b003b;
        public static final int guid_stove_auth_ui_link_item = 0x7f0b003c;
        public static final int guid_stove_auth_ui_link_item_connected = 0x7f0b003d;
        public static final int guid_stove_auth_ui_link_item_login = 0x7f0b003e;
        public static final int guid_stove_auth_ui_maintenance = 0x7f0b003f;
        public static final int guid_stove_auth_ui_manage_account = 0x7f0b0040;
        public static final int guid_stove_auth_ui_progress = 0x7f0b0041;
        public static final int guid_stove_auth_ui_progress_for_title_exist = 0x7f0b0042;
        public static final int guid_stove_auth_ui_withdraw = 0x7f0b0043;
        public static final int guid_stove_auth_ui_withdraw_completed = 0x7f0b0044;
        public static final int stove_auth_lotus_login = 0x7f0b008f;
        public static final int stove_auth_ui_activity_main = 0x7f0b0092;
        public static final int stove_auth_ui_app_update = 0x7f0b0093;
        public static final int stove_auth_ui_captcha_web = 0x7f0b0094;
        public static final int stove_auth_ui_common_web_view = 0x7f0b0095;
        public static final int stove_auth_ui_email_another_verify = 0x7f0b0096;
        public static final int stove_auth_ui_email_change_password = 0x7f0b0097;
        public static final int stove_auth_ui_email_confirm_password = 0x7f0b0098;
        public static final int stove_auth_ui_email_find_password = 0x7f0b0099;
        public static final int stove_auth_ui_email_login = 0x7f0b009a;
        public static final int stove_auth_ui_email_register = 0x7f0b009b;
        public static final int stove_auth_ui_email_reset_password = 0x7f0b009c;
        public static final int stove_auth_ui_email_verify = 0x7f0b009d;
        public static final int stove_auth_ui_email_verify_confirm = 0x7f0b009e;
        public static final int stove_auth_ui_link = 0x7f0b009f;
        public static final int stove_auth_ui_link_item = 0x7f0b00a0;
        public static final int stove_auth_ui_maintenance = 0x7f0b00a1;
        public static final int stove_auth_ui_manage_account = 0x7f0b00a2;
        public static final int stove_auth_ui_manage_devices = 0x7f0b00a3;
        public static final int stove_auth_ui_new_login = 0x7f0b00a4;
        public static final int stove_auth_ui_new_login_item = 0x7f0b00a5;
        public static final int stove_auth_ui_progress = 0x7f0b00a6;
        public static final int stove_auth_ui_progress_for_title_exist = 0x7f0b00a7;
        public static final int stove_auth_ui_sanction = 0x7f0b00a8;
        public static final int stove_auth_ui_terms_of_service = 0x7f0b00a9;
        public static final int stove_auth_ui_terms_of_service_small = 0x7f0b00aa;
        public static final int stove_auth_ui_vtco_web_view = 0x7f0b00ab;
        public static final int stove_auth_ui_web_view = 0x7f0b00ac;
        public static final int stove_auth_ui_withdraw = 0x7f0b00ad;
        public static final int stove_auth_ui_withdraw_completed = 0x7f0b00ae;
    }

    public static final class id {

        private id() {
            // Hide the public constructor.
        }

        public static final int account_code = 0x7f080030;
        public static final int account_info = 0x7f080031;
        public static final int account_type = 0x7f080032;
        public static final int back_button = 0x7f080062;
        public static final int background = 0x7f080063;
        public static final int button_start = 0x7f080078;
        public static final int cancel_button = 0x7f08007c;
        public static final int cancel_description = 0x7f08007d;
        public static final int captcha_confirm_edit_text = 0x7f08007e;
        public static final int captcha_layout = 0x7f08007f;
        public static final int captcha_refresh_text = 0x7f080080;
        public static final int captcha_title = 0x7f080081;
        public static final int center_guideline = 0x7f080088;
        public static final int check_box = 0x7f08008f;
        public static final int close_button = 0x7f08009e;
        public static final int confirm = 0x7f0800ab;
        public static final int confirm_button = 0x7f0800ac;
        public static final int confirm_description = 0x7f0800ad;
        public static final int confirm_password_edit_text = 0x7f0800ae;
        public static final int content_background = 0x7f0800b4;
        public static final int content_background_layout = 0x7f0800b5;
        public static final int content_bottom = 0x7f0800b6;
        public static final int content_top = 0x7f0800b7;
        public static final int copy = 0x7f0800bb;
        public static final int current_password_edit_text = 0x7f0800bf;
        public static final int current_version = 0x7f0800c0;
        public static final int customer_support = 0x7f0800c3;
        public static final int date = 0x7f0800c7;
        public static final int date_title = 0x7f0800c9;
        public static final int deprecated_warning = 0x7f0800d0;
        public static final int description = 0x7f0800d1;
        public static final int description_1 = 0x7f0800d4;
        public static final int description_1_bullet_point = 0x7f0800d5;
        public static final int description_2 = 0x7f0800d6;
        public static final int description_2_bullet_point = 0x7f0800d7;
        public static final int description_3 = 0x7f0800d8;
        public static final int description_3_bullet_point = 0x7f0800d9;
        public static final int description_bottom = 0x7f0800da;
        public static final int description_textview = 0x7f0800dd;
        public static final int description_title = 0x7f0800de;
        public static final int dot = 0x7f0800ef;
        public static final int edit_text_background = 0x7f0800fe;
        public static final int email_bottom = 0x7f080101;
        public static final int email_edit_text = 0x7f080102;
        public static final int find_password = 0x7f080111;
        public static final int find_password_bottom = 0x7f080112;
        public static final int find_password_bottom_description = 0x7f080113;
        public static final int find_password_description = 0x7f080114;
        public static final int find_password_title = 0x7f080115;
        public static final int forward_button = 0x7f08011c;
        public static final int frame = 0x7f08011e;
        public static final int guide_view = 0x7f080128;
        public static final int ic_email = 0x7f080134;
        public static final int image = 0x7f08013b;
        public static final int latest_version = 0x7f08014b;
        public static final int line = 0x7f080151;
        public static final int link = 0x7f080156;
        public static final int link_bottom = 0x7f080157;
        public static final int link_button = 0x7f080158;
        public static final int link_channel_description = 0x7f080159;
        public static final int link_description = 0x7f08015a;
        public static final int link_title = 0x7f08015b;
        public static final int list_view = 0x7f08015e;
        public static final int login_button = 0x7f08015f;
        public static final int logo_imageView = 0x7f080160;
        public static final int main = 0x7f080162;
        public static final int member_number_top = 0x7f08017a;
        public static final int message = 0x7f08017d;
        public static final int more_button = 0x7f080186;
        public static final int password_confirm_edit_text = 0x7f0801c8;
        public static final int password_edit_text = 0x7f0801c9;
        public static final int progress = 0x7f0801d3;
        public static final int progressBar = 0x7f0801d4;
        public static final int progress_bar = 0x7f0801d5;
        public static final int provider_background = 0x7f0801d8;
        public static final int provider_ic = 0x7f0801d9;
        public static final int provider_icon = 0x7f0801da;
        public static final int provider_name = 0x7f0801db;
        public static final int recent_login = 0x7f0801df;
        public static final int refresh_button = 0x7f0801e3;
        public static final int register = 0x7f0801e4;
        public static final int register_confirm = 0x7f0801e5;
        public static final int register_title = 0x7f0801e6;
        public static final int reset_password = 0x7f0801e7;
        public static final int reset_password_description = 0x7f0801e8;
        public static final int scroll_view = 0x7f0801fb;
        public static final int send_email = 0x7f08020f;
        public static final int send_email_button = 0x7f080210;
        public static final int stove_logo = 0x7f080236;
        public static final int subTitleDescription = 0x7f080238;
        public static final int time = 0x7f080262;
        public static final int title = 0x7f080263;
        public static final int title_bottom = 0x7f080265;
        public static final int title_layout = 0x7f080266;
        public static final int update_button = 0x7f08027d;
        public static final int verify = 0x7f08027f;
        public static final int verify_another = 0x7f080280;
        public static final int verify_bottom = 0x7f080281;
        public static final int verify_description = 0x7f080282;
        public static final int verify_email = 0x7f080283;
        public static final int verify_sub_description = 0x7f080284;
        public static final int verify_sub_expired_description = 0x7f080285;
        public static final int web_view = 0x7f080291;
        public static final int web_view_container = 0x7f080292;
        public static final int withdraw = 0x7f080299;
        public static final int withdraw_bottom = 0x7f08029a;
    }

    public static final class color {

        private color() {
            // Hide the public constructor.
        }

        public static final int stove_auth_ui_button = 0x7f0500f4;
        public static final int stove_auth_ui_darker_gray = 0x7f0500f5;
        public static final int stove_auth_ui_gray = 0x7f0500f6;
        public static final int stove_auth_ui_link_apple_text = 0x7f0500f7;
        public static final int stove_auth_ui_link_email_text = 0x7f0500f8;
        public static final int stove_auth_ui_link_facebook_text = 0x7f0500f9;
        public static final int stove_auth_ui_link_google_text = 0x7f0500fa;
        public static final int stove_auth_ui_link_line_text = 0x7f0500fb;
        public static final int stove_auth_ui_link_naver_text = 0x7f0500fc;
        public static final int stove_auth_ui_link_x_text = 0x7f0500fd;
        public static final int stove_auth_ui_neutral_variant_3 = 0x7f0500fe;
        public static final int stove_auth_ui_on_surface_elevation_2 = 0x7f0500ff;
        public static final int stove_auth_ui_orange = 0x7f050100;
        public static final int stove_auth_ui_orange_darker = 0x7f050101;
        public static final int stove_auth_ui_system_error = 0x7f050102;
        public static final int stove_auth_ui_system_error_light = 0x7f050103;
    }

    public static final class dimen {

        private dimen() {
            // Hide the public constructor.
        }

        public static final int stove_auth_ui_background_height = 0x7f0601a6;
        public static final int stove_auth_ui_background_margin = 0x7f0601a7;
        public static final int stove_auth_ui_background_width = 0x7f0601a8;
        public static final int stove_auth_ui_button_height = 0x7f0601a9;
        public static final int stove_auth_ui_close_button_landscape_translation_x = 0x7f0601aa;
        public static final int stove_auth_ui_close_button_landscape_translation_y = 0x7f0601ab;
        public static final int stove_auth_ui_close_button_portrait_translation_x = 0x7f0601ac;
        public static final int stove_auth_ui_close_button_portrait_translation_y = 0x7f0601ad;
        public static final int stove_auth_ui_margin_default = 0x7f0601ae;
        public static final int stove_auth_ui_single_button_margin = 0x7f0601af;
        public static final int stove_auth_ui_web_small_landscape_view_height = 0x7f0601b0;
        public static final int stove_auth_ui_web_small_landscape_view_width = 0x7f0601b1;
        public static final int stove_auth_ui_web_small_portrait_view_height = 0x7f0601b2;
        public static final int stove_auth_ui_web_small_portrait_view_width = 0x7f0601b3;
        public static final int stove_auth_ui_web_view_height_margin = 0x7f0601b4;
        public static final int stove_auth_ui_web_view_width_margin = 0x7f0601b5;
    }

    public static final class drawable {

        private drawable() {
            // Hide the public constructor.
        }

        public static final int stove_auth_ui_arrow_down = 0x7f0700f1;
        public static final int stove_auth_ui_arrow_up = 0x7f0700f2;
        public static final int stove_auth_ui_back_button = 0x7f0700f3;
        public static final int stove_auth_ui_back_button_default = 0x7f0700f4;
        public static final int stove_auth_ui_back_button_pressed = 0x7f0700f5;
        public static final int stove_auth_ui_background = 0x7f0700f6;
        public static final int stove_auth_ui_cancel_button = 0x7f0700f7;
        public static final int stove_auth_ui_captcha_default = 0x7f0700f8;
        public static final int stove_auth_ui_check_box = 0x7f0700f9;
        public static final int stove_auth_ui_check_square_box = 0x7f0700fa;
        public static final int stove_auth_ui_close_button = 0x7f0700fb;
        public static final int stove_auth_ui_close_button_default = 0x7f0700fc;
        public static final int stove_auth_ui_close_button_pressed = 0x7f0700fd;
        public static final int stove_auth_ui_confirm_button = 0x7f0700fe;
        public static final int stove_auth_ui_customer_cancel_button = 0x7f0700ff;
        public static final int stove_auth_ui_edit_email_verify_text = 0x7f070100;
        public static final int stove_auth_ui_edit_text = 0x7f070101;
        public static final int stove_auth_ui_email_ic_email = 0x7f070102;
        public static final int stove_auth_ui_email_ic_find_password = 0x7f070103;
        public static final int stove_auth_ui_email_ic_password = 0x7f070104;
        public static final int stove_auth_ui_email_ic_password_confirm = 0x7f070105;
        public static final int stove_auth_ui_email_ic_stove_logo = 0x7f070106;
        public static final int stove_auth_ui_error_background = 0x7f070107;
        public static final int stove_auth_ui_ic_apple = 0x7f070108;
        public static final int stove_auth_ui_ic_back_default = 0x7f070109;
        public static final int stove_auth_ui_ic_back_disabled = 0x7f07010a;
        public static final int stove_auth_ui_ic_back_pressed = 0x7f07010b;
        public static final int stove_auth_ui_ic_check_default = 0x7f07010c;
        public static final int stove_auth_ui_ic_check_default_pressed = 0x7f07010d;
        public static final int stove_auth_ui_ic_check_disabled = 0x7f07010e;
        public static final int stove_auth_ui_ic_check_selected = 0x7f07010f;
        public static final int stove_auth_ui_ic_check_selected_pressed = 0x7f070110;
        public static final int stove_auth_ui_ic_check_square_default = 0x7f070111;
        public static final int stove_auth_ui_ic_check_square_default_pressed = 0x7f070112;
        public static final int stove_auth_ui_ic_check_square_disabled = 0x7f070113;
        public static final int stove_auth_ui_ic_check_square_selected = 0x7f070114;
        public static final int stove_auth_ui_ic_check_square_selected_pressed = 0x7f070115;
        public static final int stove_auth_ui_ic_close_default = 0x7f070116;
        public static final int stove_auth_ui_ic_close_pressed = 0x7f070117;
        public static final int stove_auth_ui_ic_email = 0x7f070118;
        public static final int stove_auth_ui_ic_facebook_1877f2 = 0x7f070119;
        public static final int stove_auth_ui_ic_facebook_1977f2 = 0x7f07011a;
        public static final int stove_auth_ui_ic_forward_default = 0x7f07011b;
        public static final int stove_auth_ui_ic_forward_disabled = 0x7f07011c;
        public static final int stove_auth_ui_ic_forward_pressed = 0x7f07011d;
        public static final int stove_auth_ui_ic_google = 0x7f07011e;
        public static final int stove_auth_ui_ic_guest = 0x7f07011f;
        public static final int stove_auth_ui_ic_line = 0x7f070120;
        public static final int stove_auth_ui_ic_maintenance = 0x7f070121;
        public static final int stove_auth_ui_ic_naver = 0x7f070122;
        public static final int stove_auth_ui_ic_password = 0x7f070123;
        public static final int stove_auth_ui_ic_refresh_default = 0x7f070124;
        public static final int stove_auth_ui_ic_refresh_pressed = 0x7f070125;
        public static final int stove_auth_ui_ic_state_warning_circle_fill = 0x7f070126;
        public static final int stove_auth_ui_ic_steam = 0x7f070127;
        public static final int stove_auth_ui_ic_stove_email = 0x7f070128;
        public static final int stove_auth_ui_ic_stove_logo = 0x7f070129;
        public static final int stove_auth_ui_ic_stove_logo_100 = 0x7f07012a;
        public static final int stove_auth_ui_ic_stove_logo_80 = 0x7f07012b;
        public static final int stove_auth_ui_ic_stoveapp = 0x7f07012c;
        public static final int stove_auth_ui_ic_verify_email = 0x7f07012d;
        public static final int stove_auth_ui_ic_x = 0x7f07012e;
        public static final int stove_auth_ui_link_apple = 0x7f07012f;
        public static final int stove_auth_ui_link_connected_apple = 0x7f070130;
        public static final int stove_auth_ui_link_connected_email = 0x7f070131;
        public static final int stove_auth_ui_link_connected_facebook = 0x7f070132;
        public static final int stove_auth_ui_link_connected_google = 0x7f070133;
        public static final int stove_auth_ui_link_connected_line = 0x7f070134;
        public static final int stove_auth_ui_link_connected_naver = 0x7f070135;
        public static final int stove_auth_ui_link_connected_x = 0x7f070136;
        public static final int stove_auth_ui_link_email = 0x7f070137;
        public static final int stove_auth_ui_link_facebook = 0x7f070138;
        public static final int stove_auth_ui_link_google = 0x7f070139;
        public static final int stove_auth_ui_link_ic_apple = 0x7f07013a;
        public static final int stove_auth_ui_link_ic_email = 0x7f07013b;
        public static final int stove_auth_ui_link_ic_facebook = 0x7f07013c;
        public static final int stove_auth_ui_link_ic_google = 0x7f07013d;
        public static final int stove_auth_ui_link_ic_line = 0x7f07013e;
        public static final int stove_auth_ui_link_ic_naver = 0x7f07013f;
        public static final int stove_auth_ui_link_ic_steam = 0x7f070140;
        public static final int stove_auth_ui_link_ic_x = 0x7f070141;
        public static final int stove_auth_ui_link_line = 0x7f070142;
        public static final int stove_auth_ui_link_login_apple = 0x7f070143;
        public static final int stove_auth_ui_link_login_email = 0x7f070144;
        public static final int stove_auth_ui_link_login_facebook = 0x7f070145;
        public static final int stove_auth_ui_link_login_google = 0x7f070146;
        public static final int stove_auth_ui_link_login_line = 0x7f070147;
        public static final int stove_auth_ui_link_login_naver = 0x7f070148;
        public static final int stove_auth_ui_link_login_x = 0x7f070149;
        public static final int stove_auth_ui_link_naver = 0x7f07014a;
        public static final int stove_auth_ui_link_steam = 0x7f07014b;
        public static final int stove_auth_ui_link_twitter = 0x7f07014c;
        public static final int stove_auth_ui_link_x = 0x7f07014d;
        public static final int stove_auth_ui_load_button = 0x7f07014e;
        public static final int stove_auth_ui_load_button_default = 0x7f07014f;
        public static final int stove_auth_ui_load_button_pressed = 0x7f070150;
        public static final int stove_auth_ui_login_button = 0x7f070151;
        public static final int stove_auth_ui_login_edit_text = 0x7f070152;
        public static final int stove_auth_ui_manage_account_button = 0x7f070153;
        public static final int stove_auth_ui_manage_account_copy = 0x7f070154;
        public static final int stove_auth_ui_more = 0x7f070155;
        public static final int stove_auth_ui_more_default = 0x7f070156;
        public static final int stove_auth_ui_more_pressed = 0x7f070157;
        public static final int stove_auth_ui_navigation_back_button = 0x7f070158;
        public static final int stove_auth_ui_navigation_close_button = 0x7f070159;
        public static final int stove_auth_ui_navigation_forward_button = 0x7f07015a;
        public static final int stove_auth_ui_navigation_refresh_button = 0x7f07015b;
        public static final int stove_auth_ui_new_sign_in_with_button = 0x7f07015c;
        public static final int stove_auth_ui_new_sign_in_with_stoveapp_button = 0x7f07015d;
        public static final int stove_auth_ui_one_click_delete = 0x7f07015e;
        public static final int stove_auth_ui_one_click_delete_default = 0x7f07015f;
        public static final int stove_auth_ui_one_click_delete_pressed = 0x7f070160;
        public static final int stove_auth_ui_one_click_ic = 0x7f070161;
        public static final int stove_auth_ui_password_check = 0x7f070162;
        public static final int stove_auth_ui_password_confirm = 0x7f070163;
        public static final int stove_auth_ui_password_email_check = 0x7f070164;
        public static final int stove_auth_ui_progress = 0x7f070165;
        public static final int stove_auth_ui_progress_background = 0x7f070166;
        public static final int stove_auth_ui_progress_bar = 0x7f070167;
        public static final int stove_auth_ui_recent_login = 0x7f070168;
        public static final int stove_auth_ui_rectangle_button = 0x7f070169;
        public static final int stove_auth_ui_sign_in_with_button = 0x7f07016a;
        public static final int stove_auth_ui_terms_of_service_button = 0x7f07016b;
        public static final int stove_auth_ui_text_view_background = 0x7f07016c;
        public static final int stove_auth_ui_transfer_character_source = 0x7f07016d;
        public static final int stove_auth_ui_transfer_character_target = 0x7f07016e;
        public static final int stove_auth_ui_web_view_close_button = 0x7f07016f;
        public static final int stove_auth_ui_white_close_button = 0x7f070170;
        public static final int window_background = 0x7f0701a9;
    }

    public static final class string {

        private string() {
            // Hide the public constructor.
        }

        public static final int stove_auth_ui_alert_game_withdraw_button_confirm = 0x7f100120;
        public static final int stove_auth_ui_alert_guest_message = 0x7f100121;
        public static final int stove_auth_ui_alert_guest_title = 0x7f100122;
        public static final int stove_auth_ui_alert_inactive_button_confirm = 0x7f100123;
        public static final int stove_auth_ui_alert_inactive_message = 0x7f100124;
        public static final int stove_auth_ui_alert_login_cancel_message = 0x7f100125;
        public static final int stove_auth_ui_alert_network_error = 0x7f100126;
        public static final int stove_auth_ui_alert_not_installed_stoveapp_message = 0x7f100127;
        public static final int stove_auth_ui_alert_not_supported_environment_message = 0x7f100128;
        public static final int stove_auth_ui_alert_reset_password_email_verify_message = 0x7f100129;
        public static final int stove_auth_ui_alert_withdraw_button_cancel = 0x7f10012a;
        public static final int stove_auth_ui_alert_withdraw_button_confirm = 0x7f10012b;
        public static final int stove_auth_ui_alert_withdraw_message = 0x7f10012c;
        public static final int stove_auth_ui_alert_withdraw_title = 0x7f10012d;
        public static final int stove_auth_ui_alert_x_login_deprecated_cancel = 0x7f10012e;
        public static final int stove_auth_ui_alert_x_login_deprecated_continue = 0x7f10012f;
        public static final int stove_auth_ui_alert_x_login_deprecated_message = 0x7f100130;
        public static final int stove_auth_ui_alert_x_login_deprecated_multichannel_message = 0x7f100131;
        public static final int stove_auth_ui_alert_x_login_deprecated_multichannel_title = 0x7f100132;
        public static final int stove_auth_ui_alert_x_login_deprecated_title = 0x7f100133;
        public static final int stove_auth_ui_alert_x_login_not_registered_message = 0x7f100134;
        public static final int stove_auth_ui_alert_x_login_not_registered_title = 0x7f100135;
        public static final int stove_auth_ui_already_deleted_terms = 0x7f100136;
        public static final int stove_auth_ui_app_update_current_version = 0x7f100137;
        public static final int stove_auth_ui_app_update_description = 0x7f100138;
        public static final int stove_auth_ui_app_update_latest_version = 0x7f100139;
        public static final int stove_auth_ui_app_update_title = 0x7f10013a;
        public static final int stove_auth_ui_app_update_update = 0x7f10013b;
        public static final int stove_auth_ui_authsign_40000 = 0x7f10013c;
        public static final int stove_auth_ui_authsign_41001 = 0x7f10013d;
        public static final int stove_auth_ui_authsign_41002 = 0x7f10013e;
        public static final int stove_auth_ui_authsign_41003 = 0x7f10013f;
        public static final int stove_auth_ui_authsign_41004 = 0x7f100140;
        public static final int stove_auth_ui_authsign_41009 = 0x7f100141;
        public static final int stove_auth_ui_authsign_43000 = 0x7f100142;
        public static final int stove_auth_ui_authsign_43002 = 0x7f100143;
        public static final int stove_auth_ui_authsign_43100 = 0x7f100144;
        public static final int stove_auth_ui_authsign_43101 = 0x7f100145;
        public static final int stove_auth_ui_authsign_43102 = 0x7f100146;
        public static final int stove_auth_ui_authsign_43103 = 0x7f100147;
        public static final int stove_auth_ui_authsign_43106 = 0x7f100148;
        public static final int stove_auth_ui_authsign_44000 = 0x7f100149;
        public static final int stove_auth_ui_authsign_44001 = 0x7f10014a;
        public static final int stove_auth_ui_authsign_44002 = 0x7f10014b;
        public static final int stove_auth_ui_authsign_44004 = 0x7f10014c;
        public static final int stove_auth_ui_authsign_44007 = 0x7f10014d;
        public static final int stove_auth_ui_authsign_44008 = 0x7f10014e;
        public static final int stove_auth_ui_authsign_44009 = 0x7f10014f;
        public static final int stove_auth_ui_authsign_44010 = 0x7f100150;
        public static final int stove_auth_ui_authsign_44052 = 0x7f100151;
        public static final int stove_auth_ui_authsign_45005 = 0x7f100152;
        public static final int stove_auth_ui_authsign_45006 = 0x7f100153;
        public static final int stove_auth_ui_authsign_46001 = 0x7f100154;
        public static final int stove_auth_ui_authsign_46005 = 0x7f100155;
        public static final int stove_auth_ui_authsign_46006 = 0x7f100156;
        public static final int stove_auth_ui_authsign_46350 = 0x7f100157;
        public static final int stove_auth_ui_authsign_46600 = 0x7f100158;
        public static final int stove_auth_ui_authsign_49104 = 0x7f100159;
        public static final int stove_auth_ui_authsign_49500 = 0x7f10015a;
        public static final int stove_auth_ui_authsign_49501 = 0x7f10015b;
        public static final int stove_auth_ui_authsign_49600 = 0x7f10015c;
        public static final int stove_auth_ui_back_button = 0x7f10015d;
        public static final int stove_auth_ui_background = 0x7f10015e;
        public static final int stove_auth_ui_bottom = 0x7f10015f;
        public static final int stove_auth_ui_cancel = 0x7f100160;
        public static final int stove_auth_ui_captcha_49701 = 0x7f100161;
        public static final int stove_auth_ui_captcha_49702 = 0x7f100162;
        public static final int stove_auth_ui_captcha_49703 = 0x7f100163;
        public static final int stove_auth_ui_captcha_hint = 0x7f100164;
        public static final int stove_auth_ui_captcha_multiple_password_fail_description = 0x7f100165;
        public static final int stove_auth_ui_captcha_refresh = 0x7f100166;
        public static final int stove_auth_ui_captcha_refresh_message = 0x7f100167;
        public static final int stove_auth_ui_captcha_security_description = 0x7f100168;
        public static final int stove_auth_ui_close_button = 0x7f100169;
        public static final int stove_auth_ui_confirm = 0x7f10016a;
        public static final int stove_auth_ui_confirm_password_description = 0x7f10016b;
        public static final int stove_auth_ui_confirm_password_title = 0x7f10016c;
        public static final int stove_auth_ui_confirm_password_wrong_password = 0x7f10016d;
        public static final int stove_auth_ui_customer_support = 0x7f10016e;
        public static final int stove_auth_ui_customer_support_message = 0x7f10016f;
        public static final int stove_auth_ui_deprecated = 0x7f100170;
        public static final int stove_auth_ui_description_bullet_point = 0x7f100171;
        public static final int stove_auth_ui_different_account_login = 0x7f100172;
        public static final int stove_auth_ui_email_alert_already_registered_email = 0x7f100173;
        public static final int stove_auth_ui_email_alert_check_email_or_password = 0x7f100174;
        public static final int stove_auth_ui_email_alert_do_another_email_register = 0x7f100175;
        public static final int stove_auth_ui_email_alert_do_login = 0x7f100176;
        public static final int stove_auth_ui_email_alert_invalid_password_rules = 0x7f100177;
        public static final int stove_auth_ui_email_alert_sent_successfully = 0x7f100178;
        public static final int stove_auth_ui_email_alert_unregistered_email = 0x7f100179;
        public static final int stove_auth_ui_email_background = 0x7f10017a;
        public static final int stove_auth_ui_email_bottom = 0x7f10017b;
        public static final int stove_auth_ui_email_dot = 0x7f10017c;
        public static final int stove_auth_ui_email_email_button = 0x7f10017d;
        public static final int stove_auth_ui_email_find_login_info = 0x7f10017e;
        public static final int stove_auth_ui_email_find_password_bottom_description = 0x7f10017f;
        public static final int stove_auth_ui_email_find_password_description = 0x7f100180;
        public static final int stove_auth_ui_email_find_password_title = 0x7f100181;
        public static final int stove_auth_ui_email_format_change_notice = 0x7f100182;
        public static final int stove_auth_ui_email_ic_email = 0x7f100183;
        public static final int stove_auth_ui_email_ic_password = 0x7f100184;
        public static final int stove_auth_ui_email_ic_password_confirm = 0x7f100185;
        public static final int stove_auth_ui_email_login_button = 0x7f100186;
        public static final int stove_auth_ui_email_login_hint = 0x7f100187;
        public static final int stove_auth_ui_email_login_password_hint = 0x7f100188;
        public static final int stove_auth_ui_email_login_title = 0x7f100189;
        public static final int stove_auth_ui_email_register = 0x7f10018a;
        public static final int stove_auth_ui_email_register_hint = 0x7f10018b;
        public static final int stove_auth_ui_email_register_title = 0x7f10018c;
        public static final int stove_auth_ui_email_stove_logo = 0x7f10018d;
        public static final int stove_auth_ui_email_verify = 0x7f10018e;
        public static final int stove_auth_ui_email_verify_already_done = 0x7f10018f;
        public static final int stove_auth_ui_email_verify_already_used_email = 0x7f100190;
        public static final int stove_auth_ui_email_verify_another = 0x7f100191;
        public static final int stove_auth_ui_email_verify_another_caution_description = 0x7f100192;
        public static final int stove_auth_ui_email_verify_another_description = 0x7f100193;
        public static final int stove_auth_ui_email_verify_another_title = 0x7f100194;
        public static final int stove_auth_ui_email_verify_confirm_button = 0x7f100195;
        public static final int stove_auth_ui_email_verify_confirm_description = 0x7f100196;
        public static final int stove_auth_ui_email_verify_confirm_expired_description = 0x7f100197;
        public static final int stove_auth_ui_email_verify_confirm_resend_button = 0x7f100198;
        public static final int stove_auth_ui_email_verify_confirm_resend_message = 0x7f100199;
        public static final int stove_auth_ui_email_verify_confirm_sent_message = 0x7f10019a;
        public static final int stove_auth_ui_email_verify_confirm_title = 0x7f10019b;
        public static final int stove_auth_ui_email_verify_description = 0x7f10019c;
        public static final int stove_auth_ui_email_verify_exist = 0x7f10019d;
        public static final int stove_auth_ui_email_verify_go_to_login = 0x7f10019e;
        public static final int stove_auth_ui_email_verify_incomplete = 0x7f10019f;
        public static final int stove_auth_ui_email_verify_send = 0x7f1001a0;
        public static final int stove_auth_ui_email_verify_send_limit = 0x7f1001a1;
        public static final int stove_auth_ui_email_verify_session_expired = 0x7f1001a2;
        public static final int stove_auth_ui_email_verify_success = 0x7f1001a3;
        public static final int stove_auth_ui_email_verify_success_another_email = 0x7f1001a4;
        public static final int stove_auth_ui_guest_login = 0x7f1001a5;
        public static final int stove_auth_ui_ic_checked = 0x7f1001a6;
        public static final int stove_auth_ui_ic_email = 0x7f1001a7;
        public static final int stove_auth_ui_ic_password = 0x7f1001a8;
        public static final int stove_auth_ui_ic_provider = 0x7f1001a9;
        public static final int stove_auth_ui_ic_provider_background = 0x7f1001aa;
        public static final int stove_auth_ui_install = 0x7f1001ab;
        public static final int stove_auth_ui_line = 0x7f1001ac;
        public static final int stove_auth_ui_link_already_used_account = 0x7f1001ad;
        public static final int stove_auth_ui_link_already_used_sub_account = 0x7f1001ae;
        public static final int stove_auth_ui_link_connect_account_description = 0x7f1001af;
        public static final int stove_auth_ui_link_connect_account_limit_description = 0x7f1001b0;
        public static final int stove_auth_ui_link_connect_account_not_available_description = 0x7f1001b1;
        public static final int stove_auth_ui_link_connect_account_sub_description = 0x7f1001b2;
        public static final int stove_auth_ui_link_connect_account_title = 0x7f1001b3;
        public static final int stove_auth_ui_link_connected = 0x7f1001b4;
        public static final int stove_auth_ui_link_description = 0x7f1001b5;
        public static final int stove_auth_ui_link_disconnect = 0x7f1001b6;
        public static final int stove_auth_ui_link_failed = 0x7f1001b7;
        public static final int stove_auth_ui_link_imposibile_disconnected = 0x7f1001b8;
        public static final int stove_auth_ui_link_last_unlink_confirm_message = 0x7f1001b9;
        public static final int stove_auth_ui_link_logged_in = 0x7f1001ba;
        public static final int stove_auth_ui_link_new_channel_blocked_message = 0x7f1001bb;
        public static final int stove_auth_ui_link_sign_in_with_email = 0x7f1001bc;
        public static final int stove_auth_ui_link_successfuly_compledted = 0x7f1001bd;
        public static final int stove_auth_ui_link_title = 0x7f1001be;
        public static final int stove_auth_ui_link_upgrade_member_description = 0x7f1001bf;
        public static final int stove_auth_ui_link_upgrade_member_title = 0x7f1001c0;
        public static final int stove_auth_ui_login_background = 0x7f1001c1;
        public static final int stove_auth_ui_login_description = 0x7f1001c2;
        public static final int stove_auth_ui_login_failed_link = 0x7f1001c3;
        public static final int stove_auth_ui_logo = 0x7f1001c4;
        public static final int stove_auth_ui_logout = 0x7f1001c5;
        public static final int stove_auth_ui_maintenance_title = 0x7f1001c6;
        public static final int stove_auth_ui_maintenance_view_notices = 0x7f1001c7;
        public static final int stove_auth_ui_manage_account_apple_number = 0x7f1001c8;
        public static final int stove_auth_ui_manage_account_code = 0x7f1001c9;
        public static final int stove_auth_ui_manage_account_copy = 0x7f1001ca;
        public static final int stove_auth_ui_manage_account_copy_complete = 0x7f1001cb;
        public static final int stove_auth_ui_manage_account_email_number = 0x7f1001cc;
        public static final int stove_auth_ui_manage_account_facebook_number = 0x7f1001cd;
        public static final int stove_auth_ui_manage_account_google_number = 0x7f1001ce;
        public static final int stove_auth_ui_manage_account_guest_number = 0x7f1001cf;
        public static final int stove_auth_ui_manage_account_line_number = 0x7f1001d0;
        public static final int stove_auth_ui_manage_account_link_account = 0x7f1001d1;
        public static final int stove_auth_ui_manage_account_member_number = 0x7f1001d2;
        public static final int stove_auth_ui_manage_account_naver_number = 0x7f1001d3;
        public static final int stove_auth_ui_manage_account_reset_password = 0x7f1001d4;
        public static final int stove_auth_ui_manage_account_steam_number = 0x7f1001d5;
        public static final int stove_auth_ui_manage_account_title = 0x7f1001d6;
        public static final int stove_auth_ui_manage_account_type = 0x7f1001d7;
        public static final int stove_auth_ui_manage_account_vtco_number = 0x7f1001d8;
        public static final int stove_auth_ui_manage_account_vtco_withdraw_requested = 0x7f1001d9;
        public static final int stove_auth_ui_manage_account_withdraw = 0x7f1001da;
        public static final int stove_auth_ui_manage_account_x_number = 0x7f1001db;
        public static final int stove_auth_ui_one_click_delete_id_alert_message = 0x7f1001dc;
        public static final int stove_auth_ui_one_click_description = 0x7f1001dd;
        public static final int stove_auth_ui_one_click_start_another_account = 0x7f1001de;
        public static final int stove_auth_ui_one_click_title = 0x7f1001df;
        public static final int stove_auth_ui_one_click_token_expired_alert_message = 0x7f1001e0;
        public static final int stove_auth_ui_password_bottom = 0x7f1001e1;
        public static final int stove_auth_ui_password_confirm_bottom = 0x7f1001e2;
        public static final int stove_auth_ui_password_confirm_hint = 0x7f1001e3;
        public static final int stove_auth_ui_password_currently_used = 0x7f1001e4;
        public static final int stove_auth_ui_password_hint = 0x7f1001e5;
        public static final int stove_auth_ui_pending_withdraw_user = 0x7f1001e6;
        public static final int stove_auth_ui_play_time_entry_msg = 0x7f1001e7;
        public static final int stove_auth_ui_play_time_interval_msg = 0x7f1001e8;
        public static final int stove_auth_ui_recent_login = 0x7f1001e9;
        public static final int stove_auth_ui_reset_password_all_logout = 0x7f1001ea;
        public static final int stove_auth_ui_reset_password_confirm_hint = 0x7f1001eb;
        public static final int stove_auth_ui_reset_password_current_hint = 0x7f1001ec;
        public static final int stove_auth_ui_reset_password_description = 0x7f1001ed;
        public static final int stove_auth_ui_reset_password_new_hint = 0x7f1001ee;
        public static final int stove_auth_ui_reset_password_succeed = 0x7f1001ef;
        public static final int stove_auth_ui_reset_password_title = 0x7f1001f0;
        public static final int stove_auth_ui_retry = 0x7f1001f1;
        public static final int stove_auth_ui_retry_message = 0x7f1001f2;
        public static final int stove_auth_ui_sanction_contents = 0x7f1001f3;
        public static final int stove_auth_ui_sanction_inquiries = 0x7f1001f4;
        public static final int stove_auth_ui_sanction_inquiry = 0x7f1001f5;
        public static final int stove_auth_ui_sanction_period = 0x7f1001f6;
        public static final int stove_auth_ui_sanction_reason = 0x7f1001f7;
        public static final int stove_auth_ui_sanction_title = 0x7f1001f8;
        public static final int stove_auth_ui_selected = 0x7f1001f9;
        public static final int stove_auth_ui_sign_in_with_apple = 0x7f1001fa;
        public static final int stove_auth_ui_sign_in_with_email = 0x7f1001fb;
        public static final int stove_auth_ui_sign_in_with_facebook = 0x7f1001fc;
        public static final int stove_auth_ui_sign_in_with_google = 0x7f1001fd;
        public static final int stove_auth_ui_sign_in_with_guest = 0x7f1001fe;
        public static final int stove_auth_ui_sign_in_with_line = 0x7f1001ff;
        public static final int stove_auth_ui_sign_in_with_naver = 0x7f100200;
        public static final int stove_auth_ui_sign_in_with_steam = 0x7f100201;
        public static final int stove_auth_ui_sign_in_with_stoveapp = 0x7f100202;
        public static final int stove_auth_ui_sign_in_with_x = 0x7f100203;
        public static final int stove_auth_ui_stove_app_button = 0x7f100204;
        public static final int stove_auth_ui_terms_of_service_all_agree = 0x7f100205;
        public static final int stove_auth_ui_terms_of_service_day_push_agree = 0x7f100206;
        public static final int stove_auth_ui_terms_of_service_day_push_disagree = 0x7f100207;
        public static final int stove_auth_ui_terms_of_service_input_user_info_title = 0x7f100208;
        public static final int stove_auth_ui_terms_of_service_more = 0x7f100209;
        public static final int stove_auth_ui_terms_of_service_night_push_agree = 0x7f10020a;
        public static final int stove_auth_ui_terms_of_service_night_push_disagree = 0x7f10020b;
        public static final int stove_auth_ui_terms_of_service_optional = 0x7f10020c;
        public static final int stove_auth_ui_terms_of_service_policy = 0x7f10020d;
        public static final int stove_auth_ui_terms_of_service_start_button = 0x7f10020e;
        public static final int stove_auth_ui_terms_of_service_title = 0x7f10020f;
        public static final int stove_auth_ui_terms_of_service_use = 0x7f100210;
        public static final int stove_auth_ui_terms_of_service_use_and_policy = 0x7f100211;
        public static final int stove_auth_ui_withdraw_confirm = 0x7f100212;
        public static final int stove_auth_ui_withdraw_confirm_cancel_description = 0x7f100213;
        public static final int stove_auth_ui_withdraw_confirm_date = 0x7f100214;
        public static final int stove_auth_ui_withdraw_confirm_description = 0x7f100215;
        public static final int stove_auth_ui_withdraw_description_1 = 0x7f100216;
        public static final int stove_auth_ui_withdraw_description_2 = 0x7f100217;
        public static final int stove_auth_ui_withdraw_description_3 = 0x7f100218;
        public static final int stove_auth_ui_withdraw_request = 0x7f100219;
        public static final int stove_auth_ui_withdraw_terms = 0x7f10021a;
        public static final int stove_auth_ui_withdraw_title = 0x7f10021b;
        public static final int stove_auth_ui_withdraw_warning = 0x7f10021c;
        public static final int stove_auth_ui_withdraw_warning_description = 0x7f10021d;
    }

    public static final class style {

        private style() {
            // Hide the public constructor.
        }

        public static final int Stove_Auth_UI = 0x7f110132;
        public static final int Stove_Auth_UI_ProgressBar_Horizontal = 0x7f110133;
    }
}
