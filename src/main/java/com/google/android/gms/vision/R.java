package com.google.android.gms.vision;

public final class R {
   public static final class style {
   }
   public static final class styleable {
      public static final int SignInButton_buttonSize = 0;
      public static final int SignInButton_colorScheme = 1;
      public static final int SignInButton_scopeUris = 2;
      public static final int[] SignInButton = new int[]{2130772087, 2130772088, 2130772089};
      public static final int[] MapAttrs = new int[]{2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065};
      public static final int MapAttrs_ambientEnabled = 16;
      public static final int MapAttrs_cameraBearing = 1;
      public static final int MapAttrs_cameraTargetLat = 2;
      public static final int MapAttrs_cameraTargetLng = 3;
      public static final int MapAttrs_cameraTilt = 4;
      public static final int MapAttrs_cameraZoom = 5;
      public static final int MapAttrs_liteMode = 6;
      public static final int MapAttrs_mapType = 0;
      public static final int MapAttrs_uiCompass = 7;
      public static final int MapAttrs_uiMapToolbar = 15;
      public static final int MapAttrs_uiRotateGestures = 8;
      public static final int MapAttrs_uiScrollGestures = 9;
      public static final int MapAttrs_uiTiltGestures = 10;
      public static final int MapAttrs_uiZoomControls = 11;
      public static final int MapAttrs_uiZoomGestures = 12;
      public static final int MapAttrs_useViewLifecycle = 13;
      public static final int MapAttrs_zOrderOnTop = 14;
      public static final int[] LoadingImageView = new int[]{2130772046, 2130772047, 2130772048};
      public static final int LoadingImageView_circleCrop = 2;
      public static final int LoadingImageView_imageAspectRatio = 1;
      public static final int LoadingImageView_imageAspectRatioAdjust = 0;
   }
   public static final class attr {
      public static final int buttonSize = 2130772087;
      public static final int colorScheme = 2130772088;
      public static final int scopeUris = 2130772089;
      public static final int ambientEnabled = 2130772065;
      public static final int cameraBearing = 2130772050;
      public static final int cameraTargetLat = 2130772051;
      public static final int cameraTargetLng = 2130772052;
      public static final int cameraTilt = 2130772053;
      public static final int cameraZoom = 2130772054;
      public static final int liteMode = 2130772055;
      public static final int mapType = 2130772049;
      public static final int uiCompass = 2130772056;
      public static final int uiMapToolbar = 2130772064;
      public static final int uiRotateGestures = 2130772057;
      public static final int uiScrollGestures = 2130772058;
      public static final int uiTiltGestures = 2130772059;
      public static final int uiZoomControls = 2130772060;
      public static final int uiZoomGestures = 2130772061;
      public static final int useViewLifecycle = 2130772062;
      public static final int zOrderOnTop = 2130772063;
      public static final int imageAspectRatio = 2130772047;
      public static final int imageAspectRatioAdjust = 2130772046;
      public static final int circleCrop = 2130772048;
   }
   public static final class integer {
      public static final int google_play_services_version = 2131558404;
   }
   public static final class color {
      public static final int common_action_bar_splitter = 2131689499;
      public static final int common_google_signin_btn_text_dark = 2131689578;
      public static final int common_google_signin_btn_text_dark_default = 2131689500;
      public static final int common_google_signin_btn_text_dark_disabled = 2131689501;
      public static final int common_google_signin_btn_text_dark_focused = 2131689502;
      public static final int common_google_signin_btn_text_dark_pressed = 2131689503;
      public static final int common_google_signin_btn_text_light = 2131689579;
      public static final int common_google_signin_btn_text_light_default = 2131689504;
      public static final int common_google_signin_btn_text_light_disabled = 2131689505;
      public static final int common_google_signin_btn_text_light_focused = 2131689506;
      public static final int common_google_signin_btn_text_light_pressed = 2131689507;
      public static final int common_plus_signin_btn_text_dark = 2131689580;
      public static final int common_plus_signin_btn_text_dark_default = 2131689508;
      public static final int common_plus_signin_btn_text_dark_disabled = 2131689509;
      public static final int common_plus_signin_btn_text_dark_focused = 2131689510;
      public static final int common_plus_signin_btn_text_dark_pressed = 2131689511;
      public static final int common_plus_signin_btn_text_light = 2131689581;
      public static final int common_plus_signin_btn_text_light_default = 2131689512;
      public static final int common_plus_signin_btn_text_light_disabled = 2131689513;
      public static final int common_plus_signin_btn_text_light_focused = 2131689514;
      public static final int common_plus_signin_btn_text_light_pressed = 2131689515;
   }
   public static final class drawable {
      public static final int common_full_open_on_phone = 2130837567;
      public static final int common_google_signin_btn_icon_dark = 2130837568;
      public static final int common_google_signin_btn_icon_dark_disabled = 2130837569;
      public static final int common_google_signin_btn_icon_dark_focused = 2130837570;
      public static final int common_google_signin_btn_icon_dark_normal = 2130837571;
      public static final int common_google_signin_btn_icon_dark_pressed = 2130837572;
      public static final int common_google_signin_btn_icon_light = 2130837573;
      public static final int common_google_signin_btn_icon_light_disabled = 2130837574;
      public static final int common_google_signin_btn_icon_light_focused = 2130837575;
      public static final int common_google_signin_btn_icon_light_normal = 2130837576;
      public static final int common_google_signin_btn_icon_light_pressed = 2130837577;
      public static final int common_google_signin_btn_text_dark = 2130837578;
      public static final int common_google_signin_btn_text_dark_disabled = 2130837579;
      public static final int common_google_signin_btn_text_dark_focused = 2130837580;
      public static final int common_google_signin_btn_text_dark_normal = 2130837581;
      public static final int common_google_signin_btn_text_dark_pressed = 2130837582;
      public static final int common_google_signin_btn_text_light = 2130837583;
      public static final int common_google_signin_btn_text_light_disabled = 2130837584;
      public static final int common_google_signin_btn_text_light_focused = 2130837585;
      public static final int common_google_signin_btn_text_light_normal = 2130837586;
      public static final int common_google_signin_btn_text_light_pressed = 2130837587;
      public static final int common_ic_googleplayservices = 2130837588;
      public static final int common_plus_signin_btn_icon_dark = 2130837589;
      public static final int common_plus_signin_btn_icon_dark_disabled = 2130837590;
      public static final int common_plus_signin_btn_icon_dark_focused = 2130837591;
      public static final int common_plus_signin_btn_icon_dark_normal = 2130837592;
      public static final int common_plus_signin_btn_icon_dark_pressed = 2130837593;
      public static final int common_plus_signin_btn_icon_light = 2130837594;
      public static final int common_plus_signin_btn_icon_light_disabled = 2130837595;
      public static final int common_plus_signin_btn_icon_light_focused = 2130837596;
      public static final int common_plus_signin_btn_icon_light_normal = 2130837597;
      public static final int common_plus_signin_btn_icon_light_pressed = 2130837598;
      public static final int common_plus_signin_btn_text_dark = 2130837599;
      public static final int common_plus_signin_btn_text_dark_disabled = 2130837600;
      public static final int common_plus_signin_btn_text_dark_focused = 2130837601;
      public static final int common_plus_signin_btn_text_dark_normal = 2130837602;
      public static final int common_plus_signin_btn_text_dark_pressed = 2130837603;
      public static final int common_plus_signin_btn_text_light = 2130837604;
      public static final int common_plus_signin_btn_text_light_disabled = 2130837605;
      public static final int common_plus_signin_btn_text_light_focused = 2130837606;
      public static final int common_plus_signin_btn_text_light_normal = 2130837607;
      public static final int common_plus_signin_btn_text_light_pressed = 2130837608;
      public static final int powered_by_google_dark = 2130837616;
      public static final int powered_by_google_light = 2130837617;
   }
   public static final class id {
      public static final int none = 2131755022;
      public static final int normal = 2131755018;
      public static final int adjust_height = 2131755037;
      public static final int adjust_width = 2131755038;
      public static final int hybrid = 2131755039;
      public static final int satellite = 2131755040;
      public static final int terrain = 2131755041;
      public static final int icon_only = 2131755047;
      public static final int standard = 2131755048;
      public static final int wide = 2131755049;
      public static final int auto = 2131755050;
      public static final int dark = 2131755051;
      public static final int light = 2131755052;
      public static final int wrap_content = 2131755055;
   }
   public static final class raw {
   }
   public static final class string {
      public static final int auth_google_play_services_client_facebook_display_name = 2131296307;
      public static final int auth_google_play_services_client_google_display_name = 2131296308;
      public static final int common_android_wear_notification_needs_update_text = 2131296269;
      public static final int common_android_wear_update_text = 2131296270;
      public static final int common_android_wear_update_title = 2131296271;
      public static final int common_google_play_services_api_unavailable_text = 2131296272;
      public static final int common_google_play_services_enable_button = 2131296273;
      public static final int common_google_play_services_enable_text = 2131296274;
      public static final int common_google_play_services_enable_title = 2131296275;
      public static final int common_google_play_services_error_notification_requested_by_msg = 2131296276;
      public static final int common_google_play_services_install_button = 2131296277;
      public static final int common_google_play_services_install_text_phone = 2131296278;
      public static final int common_google_play_services_install_text_tablet = 2131296279;
      public static final int common_google_play_services_install_title = 2131296280;
      public static final int common_google_play_services_invalid_account_text = 2131296281;
      public static final int common_google_play_services_invalid_account_title = 2131296282;
      public static final int common_google_play_services_needs_enabling_title = 2131296283;
      public static final int common_google_play_services_network_error_text = 2131296284;
      public static final int common_google_play_services_network_error_title = 2131296285;
      public static final int common_google_play_services_notification_needs_update_title = 2131296286;
      public static final int common_google_play_services_notification_ticker = 2131296287;
      public static final int common_google_play_services_sign_in_failed_text = 2131296288;
      public static final int common_google_play_services_sign_in_failed_title = 2131296289;
      public static final int common_google_play_services_unknown_issue = 2131296290;
      public static final int common_google_play_services_unsupported_text = 2131296291;
      public static final int common_google_play_services_unsupported_title = 2131296292;
      public static final int common_google_play_services_update_button = 2131296293;
      public static final int common_google_play_services_update_text = 2131296294;
      public static final int common_google_play_services_update_title = 2131296295;
      public static final int common_google_play_services_updating_text = 2131296296;
      public static final int common_google_play_services_updating_title = 2131296297;
      public static final int common_open_on_phone = 2131296298;
      public static final int common_signin_button_text = 2131296299;
      public static final int common_signin_button_text_long = 2131296300;
   }
}
