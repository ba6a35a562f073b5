package com.fenvozo.auth.googleplaygames;

public final class R {
    private R() {}

    public static final class id {
        public static final int frame = 0x7f08011e;

        private id() {}
    }

    public static final class layout {
        public static final int stove_auth_gpg_activity_main = 0x7f0b008e;

        private layout() {}
    }

    public static final class string {
        public static final int stove_auth_google_play_games_another_account = 0x7f100114;
        public static final int stove_auth_google_play_games_continue_message = 0x7f100115;
        public static final int stove_auth_google_play_games_existing_account = 0x7f100116;
        public static final int stove_auth_google_play_games_select_account = 0x7f100117;

        private string() {}
    }

    public static final class style {
        public static final int Stove_Auth_GooglePlayGames = 0x7f110130;
        public static final int Stove_Auth_GooglePlayGames_Alert = 0x7f110131;

        private style() {}
    }
}
