package com.fenvozo.auth.apple;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int stove_auth_apple_background = 0x7f0700df;
        public static final int stove_auth_apple_close_button = 0x7f0700e0;
        public static final int stove_auth_apple_close_button_default = 0x7f0700e1;
        public static final int stove_auth_apple_close_button_pressed = 0x7f0700e2;
        public static final int stove_auth_apple_progress = 0x7f0700e3;
        public static final int stove_auth_apple_progress_background = 0x7f0700e4;
        public static final int stove_auth_apple_progress_bar = 0x7f0700e5;

        private drawable() {}
    }

    public static final class id {
        public static final int background = 0x7f080063;
        public static final int close_button = 0x7f08009e;
        public static final int progress = 0x7f0801d3;
        public static final int progress_bar = 0x7f0801d5;
        public static final int web_view = 0x7f080291;

        private id() {}
    }

    public static final class layout {
        public static final int stove_auth_apple_login = 0x7f0b008b;
        public static final int stove_auth_apple_progress = 0x7f0b008c;

        private layout() {}
    }

    public static final class string {
        public static final int stove_auth_apple_back_button = 0x7f10010c;
        public static final int stove_auth_apple_background = 0x7f10010d;
        public static final int stove_auth_apple_bottom = 0x7f10010e;
        public static final int stove_auth_apple_close_button = 0x7f10010f;

        private string() {}
    }
}
