package com.zalratix.gear_fit_share;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int direction_calendar_push_button = 2130837504;
        public static final int logo = 2130837505;
    }

    public static final class id {
        public static final int editText = 2131034114;
        public static final int spinner = 2131034112;
        public static final int spinner2 = 2131034113;
    }

    public static final class layout {
        public static final int settings_activity = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int error = 2130968578;
        public static final int gear_fit_settings = 2130968580;
        public static final int scroll_mode = 2130968582;
        public static final int swipe_mode = 2130968581;
        public static final int text_not_fount = 2130968579;
        public static final int text_shared = 2130968577;
    }
}
