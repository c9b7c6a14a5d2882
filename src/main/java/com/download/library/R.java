package com.download.library;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int download_click_open = 0x7f0c003b;
        public static final int download_coming_soon_download = 0x7f0c003c;
        public static final int download_current_downloaded_length = 0x7f0c003d;
        public static final int download_current_downloading_progress = 0x7f0c003e;
        public static final int download_download_fail = 0x7f0c003f;
        public static final int download_file_download = 0x7f0c0040;
        public static final int download_paused = 0x7f0c0041;
        public static final int download_tips = 0x7f0c0042;
        public static final int download_trickter = 0x7f0c0043;

        private string() {
        }
    }

    public static final class xml {

        public static final int download_files_public = 0x7f0f0000;

        private xml() {
        }
    }
}
