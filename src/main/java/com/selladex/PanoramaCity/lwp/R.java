package com.selladex.PanoramaCity.lwp;

public final class R {
    public static final class attr {
        public static final int maxValue=0x7f010001;
        public static final int minValue=0x7f010000;
    }
    public static final class color {
        public static final int black_color=0x7f050003;
        public static final int dark_gray_color=0x7f050002;
        public static final int gray_color=0x7f050001;
        public static final int white_color=0x7f050000;
    }
    public static final class id {
        public static final int current_value=0x7f070000;
        public static final int gridLayout=0x7f070004;
        public static final int gridview=0x7f070005;
        public static final int max_value=0x7f070003;
        public static final int min_value=0x7f070002;
        public static final int picture=0x7f070006;
        public static final int seek_bar=0x7f070001;
    }
    public static final class layout {
        public static final int banner=0x7f030000;
        public static final int dialogslider=0x7f030001;
        public static final int grid=0x7f030002;
        public static final int griditem=0x7f030003;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static final int GLES=0x7f06000f;
        public static final int app_description=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int autoMoveSummary=0x7f060009;
        public static final int autoMoveTitle=0x7f060008;
        public static final int contactSummary=0x7f06000e;
        public static final int contactTitle=0x7f06000d;
        public static final int dialog_summary=0x7f06000b;
        public static final int dialog_title=0x7f06000a;
        public static final int imagesSummary=0x7f060007;
        public static final int imagesTitle=0x7f060006;
        public static final int mainSettingsTitle=0x7f060004;
        public static final int secondsLbl=0x7f06000c;
        public static final int settingsTitle=0x7f060003;
        public static final int startToast=0x7f060000;
        public static final int supportSettingsTitle=0x7f060005;
    }
    public static final class xml {
        public static final int livewallpaper=0x7f040000;
        public static final int prefs=0x7f040001;
    }
}
