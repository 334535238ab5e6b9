package com.valvalio.mobile.eve;

public final class R {
    public static final class attr {
    }
    public static final class id {
        public static int downloadbutton=0x7f030001;
        public static int path=0x7f030000;
        public static int progressBar=0x7f030003;
        public static int resultView=0x7f030004;
        public static int stopbutton=0x7f030002;
    }
    public static final class layout {
        public static int main=0x7f020000;
    }
}
