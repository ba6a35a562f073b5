package com.fenvozo.auth.steam;

import androidx.annotation.StringRes;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int stove_auth_steam_background = 2131165418;

    public static final int stove_auth_steam_close_button = 2131165419;

    public static final int stove_auth_steam_close_button_default = 2131165420;

    public static final int stove_auth_steam_close_button_pressed = 2131165421;

    public static final int stove_auth_steam_progress = 2131165422;

    public static final int stove_auth_steam_progress_background = 2131165423;

    public static final int stove_auth_steam_progress_bar = 2131165424;

    private drawable() {
    }
  }

  public static final class id {
    public static final int background = 2131230819;

    public static final int close_button = 2131230878;

    public static final int progress = 2131231187;

    public static final int progress_bar = 2131231189;

    public static final int web_view = 2131231377;

    private id() {
    }
  }

  public static final class layout {
    public static final int stove_auth_steam_login = 2131427472;

    public static final int stove_auth_steam_progress = 2131427473;

    private layout() {
    }
  }

  public static final class string {
    @StringRes
    public static final int stove_auth_steam_back_button = 2131755292;

    @StringRes
    public static final int stove_auth_steam_background = 2131755293;

    @StringRes
    public static final int stove_auth_steam_bottom = 2131755294;

    @StringRes
    public static final int stove_auth_steam_close_button = 2131755295;

    private string() {
    }
  }
}
