package com.ads.tuyooads;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427446;
        public static final int shield_field = 2131427672;

        private string() {
        }
    }
}
