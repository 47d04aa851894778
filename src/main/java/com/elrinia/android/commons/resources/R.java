package com.elrinia.android.commons.resources;

@SuppressWarnings("all")
public final class R {

    public static final class string {

        public static final int app_name = 0x7f08010d;
        public static final int developer_name;
        public static final int developer_email;

        static {
            developer_email = 0x7f080113;
            developer_name = 0x7f080114;
        }
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f09001e;
        public static final int activity_vertical_margin   = 0x7f090059;
        public static final int app_bar_height = 0x7f090005;
        public static final int fab_bottom_margin = 0x7f09001f;
        public static final int fab_size_mini     = 0x7f09007d;
        public static final int fab_size_normal   = 0x7f09007e;

    }
}
