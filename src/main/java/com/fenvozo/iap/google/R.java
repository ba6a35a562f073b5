package com.fenvozo.iap.google;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int background = 2131230819;
        public static final int progress = 2131231187;
        public static final int progress_bar = 2131231189;
        public static final int web_view = 2131231377;

        private id() {
        }
    }

    public static final class layout {
        public static final int stove_iap_google_repayment = 2131427503;
        public static final int stove_iap_progress = 2131427504;

        private layout() {
        }
    }

    public static final class style {
        public static final int Stove_Auth_UI = 2131820850;
        public static final int Stove_Auth_UI_ProgressBar_Horizontal = 2131820851;

        private style() {
        }
    }
}
