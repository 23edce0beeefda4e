package com.ixnerex.whitelabel.navigationbar;

public final class R {

    private R() {
        // Use as constants container
    }

    public static final class layout {
        public static final int wl_toolbar = 0x7f0d0124;
        public static final int wl_toolbar_cart_secondary_item_view = 0x7f0d0125;
        public static final int wl_toolbar_navigation_icon_view = 0x7f0d0126;
        public static final int wl_toolbar_only_logo_main_view = 0x7f0d0127;
        public static final int wl_toolbar_only_title_main_view = 0x7f0d0128;
        public static final int wl_toolbar_search_box_main_view = 0x7f0d0129;
        public static final int wl_toolbar_secondary_item_view = 0x7f0d012a;
        public static final int wl_search_box_title_view = 0x7f0d0120;
        public static final int wl_search_box_subtitle_view = 0x7f0d011f;

        private layout() {
            // Use as constants container
        }
    }

    public static final class menu {
        public static final int wl_toolbar_menu = 0x7f0e0002;

        private menu() {
            // Use as constants container
        }
    }

    public static final class drawable {
        public static final int skeleton_shape = 0x7f08021a;

        public static final int wl_background_search_box = 0x7f08022b;
        public static final int wl_background_cart_badge = 0x7f080229;
        public static final int wl_background_icons = 0x7f08022a;

        public static final int wl_toolbar_background_pop_menu = 0x7f080233;

        public static final int ic_cart_default = 0x7f080150;
        public static final int ic_check_favorite_default = 0x7f080152;
        public static final int ic_un_check_favorite_default = 0x7f08017e;
        public static final int ic_back_default = 0x7f080147;
        public static final int ic_hamburger_menu_default = 0x7f080167;
        public static final int ic_close_default = 0x7f080158;
        public static final int ic_more_default = 0x7f08016c;
        public static final int ic_faq_circle_default = 0x7f080164;
        public static final int ic_share_default = 0x7f080173;
        public static final int ic_trips_default = 0x7f08017d;

        private drawable() {
            // Use as constants container
        }
    }

    public static final class color {
        public static final int neutral_100 = 0x7f0600fe;
        public static final int neutral_300 = 0x7f0600ff;
        public static final int neutral_400 = 0x7f060100;
        public static final int neutral_600 = 0x7f060101;
        public static final int neutral_800 = 0x7f060103;

        private color() {
            // Use as constants container
        }
    }

    public static final class id {
        public static final int progress = 0x7f0a02bd;
        public static final int container = 0x7f0a00d0;

        public static final int mainView = 0x7f0a0239;
        public static final int menu = 0x7f0a0258;
        public static final int title = 0x7f0a039d;
        public static final int subTitle = 0x7f0a0347;
        public static final int secondaryItem = 0x7f0a02fa;
        public static final int navigationBackIcon = 0x7f0a0283;
        public static final int navigationIcon = 0x7f0a0284;
        public static final int startText = 0x7f0a033a;
        public static final int separator = 0x7f0a0309;
        public static final int badge = 0x7f0a0061;
        public static final int searchBoxContainer = 0x7f0a02ee;
        public static final int searchBox = 0x7f0a02ed;
        public static final int secondaryItems = 0x7f0a02fb;
        public static final int endText = 0x7f0a011e;
        public static final int text = 0x7f0a0363;
        public static final int logo = 0x7f0a0230;

        private id() {
            // Use as constants container
        }
    }


    public static final class font {
        public static final int rubik = 0x7f090001;
        public static final int rubik_medium = 0x7f090004;

        private font() {
            // Use as constants container
        }
    }

    public static final class dimen {
        public static final int wl_toolbar_popup_icon_size = 0x7f0701ef;

        private dimen() {
            // Use as constants container
        }
    }

    public static final class style {
        public static final int BodyS = 0x7f1300f3;
        public static final int SubTitleM = 0x7f130187;
        public static final int TitleS = 0x7f130275;

        /**
         * Pop-up menu style
         */
        public static final int WlToolbarPopMenu = 0x7f13034a;

        private style() {
            // Use as constants container
        }
    }
}
