package com.ixretec.squink.phone;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher              = 0x7f05005d;
        public static int banner                  = 0x7f050005;
        public static int squink_mark              = 0x7f05006b;
        public static int ambient_swamp_1          = 0x7f050001;
        public static int ambient_swamp_2          = 0x7f050002;
        public static int ambient_swamp_3          = 0x7f050003;
        public static int ambient_swamp_4          = 0x7f050004;
        public static int ambient_lake             = 0x7f050000;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher          = 0x7f0a0000;
        public static int ic_launcher_round    = 0x7f0a0003;
        public static int ic_launcher_foreground = 0x7f0a0002;
        public static int ic_launcher_background = 0x7f0a0001;
    }

    public static final class color {
        private color() {}
        public static int squink_bg = 0x7f030010;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0c0001;
    }

    public static final class style {
        private style() {}
        public static int Theme_Squink = 0x7f0d002f;
    }
}
