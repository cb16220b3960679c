package com.bitmovin.player.core;

public final class R {

  public static final class id {
    public static final int ll_container = 2131362465;
    public static final int media_route_menu_item = 2131362503;
    public static final int surface_view = 2131362817;
    public static final int texture_view = 2131362967;

    private id() {
    }
  }

  public static final class layout {
    public static final int fragment_bitmovin_player = 2131558586;

    private layout() {
    }
  }

  public static final class drawable {
    public static final int bitmovin_notification_replay = 2131230872;

    private drawable() {
    }
  }

  public static final class attr {
    public static final int initialize_player = 2130969347;
    public static final int playback_isAutoPlay = 2130969756;
    public static final int playback_isMuted = 2130969757;
    public static final int playback_isTimeShiftEnabled = 2130969758;
    public static final int style_playerUiCss = 2130969960;
    public static final int style_playerUiJs = 2130969961;
    public static final int style_supplementalPlayerUiCss = 2130969962;
    public static final int surface_type = 2130969985;

    private attr() {
    }
  }

  public static final class styleable {
    public static final int PlayerView_ad_marker_color = 0;
    public static final int PlayerView_ad_marker_width = 1;
    public static final int PlayerView_animation_enabled = 2;
    public static final int PlayerView_artwork_display_mode = 3;
    public static final int PlayerView_auto_show = 4;
    public static final int PlayerView_bar_gravity = 5;
    public static final int PlayerView_bar_height = 6;
    public static final int PlayerView_buffered_color = 7;
    public static final int PlayerView_controller_layout_id = 8;
    public static final int PlayerView_default_artwork = 9;
    public static final int PlayerView_fastforward_icon = 10;
    public static final int PlayerView_fullscreen_enter_icon = 11;
    public static final int PlayerView_fullscreen_exit_icon = 12;
    public static final int PlayerView_hide_during_ads = 13;
    public static final int PlayerView_hide_on_touch = 14;
    public static final int PlayerView_image_display_mode = 15;
    public static final int PlayerView_initialize_player = 16;
    public static final int PlayerView_keep_content_on_player_reset = 17;
    public static final int PlayerView_next_icon = 18;
    public static final int PlayerView_pause_icon = 19;
    public static final int PlayerView_play_icon = 20;
    public static final int PlayerView_playback_isAutoPlay = 21;
    public static final int PlayerView_playback_isMuted = 22;
    public static final int PlayerView_playback_isTimeShiftEnabled = 23;
    public static final int PlayerView_played_ad_marker_color = 24;
    public static final int PlayerView_played_color = 25;
    public static final int PlayerView_player_layout_id = 26;
    public static final int PlayerView_previous_icon = 27;
    public static final int PlayerView_repeat_all_icon = 28;
    public static final int PlayerView_repeat_off_icon = 29;
    public static final int PlayerView_repeat_one_icon = 30;
    public static final int PlayerView_repeat_toggle_modes = 31;
    public static final int PlayerView_resize_mode = 32;
    public static final int PlayerView_rewind_icon = 33;
    public static final int PlayerView_scrubber_color = 34;
    public static final int PlayerView_scrubber_disabled_size = 35;
    public static final int PlayerView_scrubber_dragged_size = 36;
    public static final int PlayerView_scrubber_drawable = 37;
    public static final int PlayerView_scrubber_enabled_size = 38;
    public static final int PlayerView_show_buffering = 39;
    public static final int PlayerView_show_shuffle_button = 40;
    public static final int PlayerView_show_subtitle_button = 41;
    public static final int PlayerView_show_timeout = 42;
    public static final int PlayerView_show_vr_button = 43;
    public static final int PlayerView_shuffle_off_icon = 44;
    public static final int PlayerView_shuffle_on_icon = 45;
    public static final int PlayerView_shutter_background_color = 46;
    public static final int PlayerView_style_playerUiCss = 47;
    public static final int PlayerView_style_playerUiJs = 48;
    public static final int PlayerView_style_supplementalPlayerUiCss = 49;
    public static final int PlayerView_subtitle_off_icon = 50;
    public static final int PlayerView_subtitle_on_icon = 51;
    public static final int PlayerView_surface_type = 52;
    public static final int PlayerView_time_bar_min_update_interval = 53;
    public static final int PlayerView_time_bar_scrubbing_enabled = 54;
    public static final int PlayerView_touch_target_height = 55;
    public static final int PlayerView_unplayed_color = 56;
    public static final int PlayerView_use_artwork = 57;
    public static final int PlayerView_use_controller = 58;
    public static final int PlayerView_vr_icon = 59;
    public static final int[] PlayerView = {2130968622, 2130968623, 2130968647, 2130968654, 2130968666, 2130968698,
        2130968699, 2130968739, 2130969017, 2130969067, 2130969207, 2130969266, 2130969267, 2130969298, 2130969299,
        2130969333, 2130969347, 2130969387, 2130969706, 2130969742, 2130969755, 2130969756, 2130969757,
        2130969758, 2130969759, 2130969760, 2130969761, 2130969789, 2130969814, 2130969815, 2130969816,
        2130969817, 2130969818, 2130969821, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838,
        2130969889, 2130969894, 2130969895, 2130969896, 2130969897, 2130969899, 2130969900, 2130969901,
        2130969960, 2130969961, 2130969962, 2130969976, 2130969977, 2130969985, 2130970138, 2130970139,
        2130970172, 2130970208, 2130970221, 2130970222, 2130970236};

    private styleable() {
    }
  }

  public static final class plurals {
    public static final int item = 2131886084;

    private plurals() {
    }
  }

  public static final class string {
    public static final int app_name = 2132017267;
    public static final int bitmovin_controls_replay_description = 2132017290;
    public static final int dead_lock = 2132017449;
    public static final int downloading = 2132017692;
    public static final int drm_general = 2132017693;
    public static final int drm_key_expired = 2132017694;
    public static final int drm_request_failed = 2132017695;
    public static final int drm_unsupported = 2132017696;
    public static final int file_access_denied = 2132017796;
    public static final int finished = 2132017800;
    public static final int folder_locked = 2132017802;
    public static final int license_authentication_failed = 2132017839;
    public static final int license_key_not_found = 2132017840;
    public static final int media_route_menu_title = 2132017897;
    public static final int metadata_parsing_failed = 2132017903;
    public static final int no_options_available = 2132018017;
    public static final int offline_channel_name = 2132018160;
    public static final int offline_download_failed = 2132018163;
    public static final int offline_general_error = 2132018166;
    public static final int offline_general_warning = 2132018167;
    public static final int offline_insufficient_storage = 2132018168;
    public static final int pending = 2132018182;
    public static final int player_decoding_capabilities_error = 2132018183;
    public static final int player_decoding_failed_error = 2132018184;
    public static final int player_decoding_general_error = 2132018185;
    public static final int player_decoding_initialization_error = 2132018186;
    public static final int player_decoding_unsupported_error = 2132018187;
    public static final int player_general_error = 2132018188;
    public static final int player_general_warning = 2132018189;
    public static final int player_inconsistent_integration_state = 2132018191;
    public static final int player_timeout_error = 2132018192;
    public static final int remote_device = 2132018238;
    public static final int source_general_error = 2132018309;
    public static final int source_io_clear_text_error = 2132018310;
    public static final int source_io_connection_error = 2132018311;
    public static final int source_io_general_error = 2132018312;
    public static final int source_io_http_status_error = 2132018313;
    public static final int source_io_timeout_error = 2132018314;
    public static final int subtitle_loading_failed = 2132018324;
    public static final int subtitle_parsing_failed = 2132018325;
    public static final int thumbnail_loading_failed = 2132018332;
    public static final int thumbnail_parsing_failed = 2132018333;
    public static final int unsupported_codec_or_format = 2132018456;

    private string() {
    }
  }

  public static final class menu {
    public static final int expanded_controller = 2131689472;

    private menu() {
    }
  }

  private R() {
  }
}
