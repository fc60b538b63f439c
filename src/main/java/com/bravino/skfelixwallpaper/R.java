package com.bravino.skfelixwallpaper;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f06003a;
        public static final int dark_grey = 0x7f060048;
        public static final int light_grey = 0x7f060079;
        public static final int purple_200 = 0x7f06025d;
        public static final int purple_500 = 0x7f06025e;
        public static final int purple_700 = 0x7f06025f;
        public static final int teal_200 = 0x7f06026d;
        public static final int teal_700 = 0x7f06026e;
        public static final int white = 0x7f060274;

        private color() {}
    }

    public static final class dimen {
        public static final int banner_height = 0x7f07007e;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f0800ef;
        public static final int ic_launcher_foreground = 0x7f0800f0;
        public static final int loading = 0x7f0800f8;

        private drawable() {}
    }

    public static final class id {
        public static final int bottomBanner = 0x7f0a00a4;
        public static final int button = 0x7f0a00a9;
        public static final int button2 = 0x7f0a00aa;
        public static final int cardView = 0x7f0a00af;
        public static final int imageView = 0x7f0a0138;
        public static final int itemImage = 0x7f0a0142;
        public static final int linearLayout = 0x7f0a014e;
        public static final int recyclerView = 0x7f0a01bd;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0d001c;
        public static final int activity_picture = 0x7f0d001d;
        public static final int card_layout = 0x7f0d002b;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_foreground = 0x7f0f0001;
        public static final int ic_launcher_round = 0x7f0f0002;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f120052;

        private string() {}
    }

    public static final class style {
        public static final int Theme_Wallpaper = 0x7f130280;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f150000;
        public static final int data_extraction_rules = 0x7f150001;

        private xml() {}
    }
}
