package com.proxy.videowidget;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int appWidgetInnerRadius = 2130903098;
        public static int appWidgetPadding = 2130903099;
        public static int appWidgetRadius = 2130903100;

        private attr() {
        }
    }

    public static final class color {
        public static int background = 2131034141;
        public static int backgroundSecondary = 2131034142;
        public static int black = 2131034147;
        public static int blue = 2131034148;
        public static int blue_light = 2131034149;
        public static int radio_button_color_selector = 2131034891;
        public static int textColor = 2131034904;
        public static int textColorSecondary = 2131034905;
        public static int white = 2131034910;

        private color() {
        }
    }

    public static final class dimen {
        public static int corner_radius_16dp = 2131099743;
        public static int widget_margin = 2131100461;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int app_widget_background = 2131165306;
        public static int app_widget_inner_view_background = 2131165307;
        public static int gradient_bottom = 2131165346;
        public static int hard_edge = 2131165347;
        public static int ic_account = 2131165348;
        public static int ic_add = 2131165349;
        public static int ic_back = 2131165351;
        public static int ic_edit = 2131165360;
        public static int ic_explore = 2131165361;
        public static int ic_help = 2131165362;
        public static int ic_home = 2131165363;
        public static int ic_launcher_background = 2131165365;
        public static int ic_launcher_foreground = 2131165366;
        public static int ic_link = 2131165367;
        public static int ic_manage_subscription = 2131165371;
        public static int ic_more = 2131165372;
        public static int ic_notification_blue_dot = 2131165377;
        public static int ic_notification_icon = 2131165378;
        public static int ic_remove_ads = 2131165379;
        public static int ic_share = 2131165381;
        public static int ic_star = 2131165382;
        public static int phone_overlay = 2131165459;
        public static int placeholder = 2131165460;
        public static int placeholder_for_future = 2131165461;
        public static int popup_background = 2131165462;
        public static int ripple_effect = 2131165463;
        public static int round_outline = 2131165464;
        public static int round_outline32 = 2131165465;
        public static int share = 2131165466;
        public static int star = 2131165467;
        public static int temp_wallpaper = 2131165468;

        private drawable() {
        }
    }

    public static final class font {
        public static int samsungsharpsans_bold = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static int aboutHeader = 2131296270;
        public static int aboutSettings = 2131296271;
        public static int action_manage_subscription = 2131296320;
        public static int action_rate = 2131296326;
        public static int action_settings = 2131296327;
        public static int action_share = 2131296328;
        public static int add_button = 2131296333;
        public static int backBtn = 2131296354;
        public static int btnNotificationAction = 2131296371;
        public static int continue_purchase_button = 2131296404;
        public static int dialog_description = 2131296428;
        public static int dialog_title = 2131296429;
        public static int emptyListText = 2131296455;
        public static int fragment_container = 2131296478;
        public static int generalSettings = 2131296482;
        public static int generalSettingsHeader = 2131296483;
        public static int headerText = 2131296494;
        public static int headerTextView = 2131296495;
        public static int imageVideoView = 2131296511;
        public static int imageViewWidget = 2131296512;
        public static int legalHeader = 2131296530;
        public static int legalSettings = 2131296531;
        public static int link_privacy = 2131296536;
        public static int link_tos = 2131296537;
        public static int loading_bar = 2131296540;
        public static int moreBtn = 2131296577;
        public static int navigation_account = 2131296603;
        public static int navigation_explore = 2131296610;
        public static int notificationBtn = 2131296620;
        public static int notificationSettings = 2131296621;
        public static int notificationSwitch = 2131296622;
        public static int notificationsText = 2131296626;
        public static int privacyIcon = 2131296666;
        public static int privacyPolicy = 2131296667;
        public static int progressBar = 2131296668;
        public static int recyclerViewNotifications = 2131296674;
        public static int recyclerViewWidgets = 2131296675;
        public static int spacer = 2131296725;
        public static int textView = 2131296770;
        public static int textViewWidgetID = 2131296771;
        public static int themeAuto = 2131296781;
        public static int themeDark = 2131296782;
        public static int themeLight = 2131296783;
        public static int themeOptions = 2131296784;
        public static int themeSettings = 2131296785;
        public static int themeText = 2131296786;
        public static int thumbnail = 2131296787;
        public static int tos = 2131296795;
        public static int tosIcon = 2131296796;
        public static int tvNotificationDescription = 2131296809;
        public static int tvNotificationTitle = 2131296810;
        public static int tv_widget_settings = 2131296811;
        public static int uploadVideo = 2131296816;
        public static int versionInfo = 2131296818;
        public static int videoView = 2131296820;
        public static int widget_container = 2131296831;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int dialog_remove_ads = 2131492912;
        public static int fragment_account = 2131492913;
        public static int fragment_explore = 2131492914;
        public static int fragment_instruction = 2131492915;
        public static int fragment_loading = 2131492916;
        public static int fragment_notification = 2131492917;
        public static int fragment_settings = 2131492918;
        public static int item_notification = 2131492921;
        public static int item_widget = 2131492922;
        public static int popup_menu_layout = 2131492981;
        public static int video_widget = 2131492987;
        public static int video_widget_configure = 2131492988;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_background = 2131689473;
        public static int ic_launcher_foreground = 2131689474;
        public static int ic_launcher_round = 2131689475;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int instruction_video_dark = 2131820546;
        public static int instruction_video_light = 2131820547;

        private raw() {
        }
    }

    public static final class string {
        public static int about = 2131886107;
        public static int add = 2131886108;
        public static int add_widget = 2131886109;
        public static int auto = 2131886112;
        public static int back_button = 2131886113;
        public static int cancel_widget = 2131886127;
        public static int create_widget = 2131886153;
        public static int dark = 2131886154;
        public static int empty_inbox = 2131886158;
        public static int empty_list = 2131886159;
        public static int enable_notifications = 2131886160;
        public static int general_settings = 2131886169;
        public static int go_to_settings = 2131886170;
        public static int legal = 2131886176;
        public static int light = 2131886177;
        public static int load_widget = 2131886178;
        public static int manage_subscription = 2131886251;
        public static int more = 2131886274;
        public static int notifications = 2131886342;
        public static int privacy_policy = 2131886361;
        public static int rate = 2131886364;
        public static int remove_ads = 2131886365;
        public static int save_widget = 2131886373;
        public static int settings = 2131886379;
        public static int share = 2131886380;
        public static int terms_of_service = 2131886387;
        public static int theme = 2131886388;
        public static int title_account = 2131886389;
        public static int title_activity_splash_screen = 2131886390;
        public static int title_explore = 2131886391;
        public static int title_home = 2131886392;
        public static int upload_video = 2131886395;
        public static int video_library_access = 2131886396;
        public static int video_message = 2131886397;
        public static int video_widgets = 2131886398;
        public static int widget_list = 2131886400;
        public static int widget_settings = 2131886401;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_VideoWidget = 2131951739;
        public static int BottomNavigationViewStyle = 2131951911;
        public static int Theme_VideoWidget = 2131952261;
        public static int Theme_VideoWidget_AppWidgetContainer = 2131952262;
        public static int Theme_VideoWidget_AppWidgetContainerParent = 2131952263;
        public static int Theme_VideoWidget_Dark = 2131952264;
        public static int Theme_VideoWidget_Light = 2131952265;
        public static int Widget_VideoWidget_AppWidget_Container = 2131952764;
        public static int Widget_VideoWidget_AppWidget_InnerView = 2131952765;

        private style() {
        }
    }

    public static final class styleable {
        public static int AppWidgetAttrs_appWidgetInnerRadius = 0;
        public static int AppWidgetAttrs_appWidgetPadding = 1;
        public static int AppWidgetAttrs_appWidgetRadius = 2;
        public static int[] AppWidgetAttrs = {2130903098, 2130903099, 2130903100};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082690;
        public static int video_widget_info = 2132082693;

        private xml() {
        }
    }
}
