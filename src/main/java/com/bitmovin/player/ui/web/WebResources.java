/*
 * Holds integer resource ids for views and the player layout, grouped in nested holder classes
 * whose private constructors block instantiation.
 */
package com.bitmovin.player.ui.web;

public final class WebResources {
    private WebResources() {
    }

    public static final class Id {
        public static final int ad_container = 2131361876;
        public static final int bmp_content_frame = 2131361936;
        public static final int bmp_shutter = 2131361970;
        public static final int poster_image = 2131362678;

        private Id() {
        }
    }

    public static final class layout {
        public static final int view_bitmovin_player = 2131558762;

        private layout() {
        }
    }
}
