package com.fenvozo.iap;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int stove_iap_background = 2131165553;
        public static final int stove_iap_close_button = 2131165554;
        public static final int stove_iap_close_button_default = 2131165555;
        public static final int stove_iap_close_button_pressed = 2131165556;
        public static final int stove_iap_progress = 2131165557;
        public static final int stove_iap_progress_background = 2131165558;
        public static final int stove_iap_progress_bar = 2131165559;

        private drawable() {
        }
    }
    public static final class string {
        public static final int stove_iap_10 = 2131755550;
        public static final int stove_iap_1000 = 2131755551;
        public static final int stove_iap_10001 = 2131755552;
        public static final int stove_iap_10002 = 2131755553;
        public static final int stove_iap_10004 = 2131755554;
        public static final int stove_iap_10005 = 2131755555;
        public static final int stove_iap_10007 = 2131755556;
        public static final int stove_iap_11 = 2131755557;
        public static final int stove_iap_12 = 2131755558;
        public static final int stove_iap_2 = 2131755559;
        public static final int stove_iap_20001 = 2131755560;
        public static final int stove_iap_20002 = 2131755561;
        public static final int stove_iap_20003 = 2131755562;
        public static final int stove_iap_20005 = 2131755563;
        public static final int stove_iap_30000 = 2131755564;
        public static final int stove_iap_30001 = 2131755565;
        public static final int stove_iap_30003 = 2131755566;
        public static final int stove_iap_30004 = 2131755567;
        public static final int stove_iap_30005 = 2131755568;
        public static final int stove_iap_30006 = 2131755569;
        public static final int stove_iap_30009 = 2131755570;
        public static final int stove_iap_30010 = 2131755571;
        public static final int stove_iap_30011 = 2131755572;
        public static final int stove_iap_30012 = 2131755573;
        public static final int stove_iap_30013 = 2131755574;
        public static final int stove_iap_30014 = 2131755575;
        public static final int stove_iap_30016 = 2131755576;
        public static final int stove_iap_30017 = 2131755577;
        public static final int stove_iap_40001 = 2131755578;
        public static final int stove_iap_40005 = 2131755579;
        public static final int stove_iap_40006 = 2131755580;
        public static final int stove_iap_50001 = 2131755581;
        public static final int stove_iap_93104 = 2131755582;
        public static final int stove_iap_93105 = 2131755583;
        public static final int stove_iap_93106 = 2131755584;
        public static final int stove_iap_93204 = 2131755585;
        public static final int stove_iap_93206 = 2131755586;
        public static final int stove_iap_93399 = 2131755587;
        public static final int stove_iap_99998 = 2131755588;
        public static final int stove_iap_99999 = 2131755589;
        public static final int stove_iap_back_button = 2131755590;
        public static final int stove_iap_background = 2131755591;
        public static final int stove_iap_bottom = 2131755592;
        public static final int stove_iap_close_button = 2131755593;
        public static final int stove_iap_confirm = 2131755594;
        public static final int stove_iap_purchase_error = 2131755595;
        public static final int stove_iap_try_again = 2131755596;

        private string() {
        }
    }
}
