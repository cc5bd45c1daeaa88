package com.solvavan.app;

public final class R {

    public static final class id {
        public static int widget_root = 0x7f0900f9;
        public static int widget_clinic = 0x7f0900f7;
        public static int widget_badge = 0x7f0900f6;
        public static int widget_row_1 = 0x7f0900fa;
        public static int widget_row_2 = 0x7f0900fb;
        public static int widget_row_3 = 0x7f0900fc;
        public static int widget_row_4 = 0x7f0900fd;
        public static int widget_empty = 0x7f0900f8;
        public static int widget_title = 0x7f0900fe;

        private id() {
        }
    }

    public static final class drawable {
        public static int solvavan_widget_bg = 0x7f080071;
        public static int solvavan_widget_row_bg = 0x7f080072;
        public static int launch_background = 0x7f08007e;

        private drawable() {
        }
    }

    public static final class layout {
        public static int widget_today_schedule = 0x7f0c0048;

        private layout() {
        }
    }

    public static final class xml {
        public static int today_schedule_widget_info = 0x7f120003;

        private xml() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;

        private mipmap() {
        }
    }

    private R() {
    }

    public static final class string {
        public static int gcm_defaultSenderId = 0x7f0f0045;
        public static int google_api_key = 0x7f0f0049;
        public static int google_app_id = 0x7f0f004a;
        public static int google_crash_reporting_api_key = 0x7f0f004b;
        public static int google_storage_bucket = 0x7f0f004c;
        public static int project_id = 0x7f0f004f;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 0x7f1000a3;
        public static int NormalTheme = 0x7f1000a4;

        private style() {
        }
    }
}
