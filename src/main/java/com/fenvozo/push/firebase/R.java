package com.fenvozo.push.firebase;

/**
 * Resources for Stove Push Firebase module
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int stove_push_image = 0x7f10024d;
    }

    public static final class id {
        private id() {}

        public static final int pushImage;

        static {
            pushImage = 0x7f0801dc;
        }
    }

    public static final class layout {
        private layout() {}

        public static final int stove_push_custom_noticiation_collapsed;

        static {
            stove_push_custom_noticiation_collapsed = 0x7f0b00b1;
        }
    }
}
