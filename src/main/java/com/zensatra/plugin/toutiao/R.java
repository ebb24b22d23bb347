package com.zensatra.plugin.toutiao;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * 字体
         */
        public static final int font = 2130837504;
        public static final int fontProviderAuthority = 2130837505;
        /**
         * 字体提供者证书
         */
        public static final int fontProviderCerts = 2130837506;
        /**
         * 字体提供者的调取策略
         */
        public static final int fontProviderFetchStrategy = 2130837507;
        /**
         * 字体提供者抓取超时
         */
        public static final int fontProviderFetchTimeout = 2130837508;
        public static final int fontProviderPackage = 2130837509;
        /**
         * 字体提供者查询
         */
        public static final int fontProviderQuery = 2130837510;
        /**
         * 字体风格
         */
        public static final int fontStyle = 2130837511;
        /**
         * 字体权重
         */
        public static final int fontWeight = 2130837512;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968586;
        /** 通知图标背景颜色 */
        public static final int notification_icon_bg_color = 2130968587;
        /** 通知材料背景媒体默认颜色 */
        public static final int notification_material_background_media_default_color = 2130968588;
        /** 主要文本默认材料暗 */
        public static final int primary_text_default_material_dark = 2130968589;
        public static final int ripple_material_light = 2130968590;
        /** 次文本默认材料暗 */
        public static final int secondary_text_default_material_dark = 2130968591;
        /** 次文本默认材料浅 */
        public static final int secondary_text_default_material_light = 2130968592;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034112;
        public static final int compat_button_inset_vertical_material = 2131034113;
        /** 兼容按钮填充水平材料 */
        public static final int compat_button_padding_horizontal_material = 2131034114;
        /** 兼容按钮填充垂直材料 */
        public static final int compat_button_padding_vertical_material = 2131034115;
        /** 兼容控制角材料 */
        public static final int compat_control_corner_material = 2131034116;
        /** 通知动作图标大小 */
        public static final int notification_action_icon_size = 2131034117;
        /** 通知动作文字大小 */
        public static final int notification_action_text_size = 2131034118;
        /** 通知大圈边界 */
        public static final int notification_big_circle_margin = 2131034119;
        /** 通知内容边界开始 */
        public static final int notification_content_margin_start = 2131034120;
        /** 通知大图标高度 */
        public static final int notification_large_icon_height = 2131034121;
        /** 通知大图标宽度 */
        public static final int notification_large_icon_width = 2131034122;
        /** 通知主列填充上 */
        public static final int notification_main_column_padding_top = 2131034123;
        /** 通知媒体窄边缘 */
        public static final int notification_media_narrow_margin = 2131034124;
        public static final int notification_right_icon_size = 2131034125;
        public static final int notification_right_side_padding_top = 2131034126;
        public static final int notification_small_icon_background_padding = 2131034127;
        public static final int notification_small_icon_size_as_large = 2131034128;
        /** 通知子文本大小 */
        public static final int notification_subtext_size = 2131034129;
        /** 通知上部填充 */
        public static final int notification_top_pad = 2131034130;
        public static final int notification_top_pad_large_text = 2131034131;

        private dimen() {
        }
    }

    public static final class drawable {
        /** 通知动作背景 */
        public static final int notification_action_background = 2131099662;
        /** 通知背景 */
        public static final int notification_bg = 2131099663;
        /** 通知背景低 */
        public static final int notification_bg_low = 2131099664;
        /** 通知背景低普通 */
        public static final int notification_bg_low_normal = 2131099665;
        /** 通知背景低按 */
        public static final int notification_bg_low_pressed = 2131099666;
        /** 通知背景普通 */
        public static final int notification_bg_normal = 2131099667;
        /** 通知背景普通按 */
        public static final int notification_bg_normal_pressed = 2131099668;
        /** 通知图标背景 */
        public static final int notification_icon_background = 2131099669;
        /** 通知模板图标背景 */
        public static final int notification_template_icon_bg = 2131099670;
        /** 通知模板图标低背景 */
        public static final int notification_template_icon_low_bg = 2131099671;
        public static final int notification_tile_bg = 2131099672;
        /** 通知面板通知图标背景 */
        public static final int notify_panel_notification_icon_bg = 2131099673;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131165184;
        public static final int action_container = 2131165185;
        public static final int action_divider = 2131165186;
        public static final int action_image = 2131165187;
        public static final int action_text = 2131165188;
        public static final int actions = 2131165189;
        public static final int async = 2131165190;
        public static final int blocking = 2131165191;
        public static final int cancel_action = 2131165192;
        public static final int chronometer = 2131165193;
        public static final int end_padder = 2131165194;
        public static final int forever = 2131165196;
        public static final int icon = 2131165197;
        public static final int icon_group = 2131165198;
        public static final int info = 2131165199;
        public static final int italic = 2131165200;
        public static final int line1 = 2131165203;
        public static final int line3 = 2131165204;
        public static final int media_actions = 2131165210;
        public static final int normal = 2131165211;
        public static final int notification_background = 2131165212;
        public static final int notification_main_column = 2131165213;
        public static final int notification_main_column_container = 2131165214;
        public static final int right_icon = 2131165219;
        public static final int right_side = 2131165220;
        public static final int status_bar_latest_event_content = 2131165222;
        public static final int text = 2131165225;
        public static final int text2 = 2131165226;
        public static final int time = 2131165227;
        public static final int title = 2131165228;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230721;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131296260;
        public static final int notification_action_tombstone = 2131296261;
        public static final int notification_media_action = 2131296262;
        public static final int notification_media_cancel_action = 2131296263;
        public static final int notification_template_big_media = 2131296264;
        public static final int notification_template_big_media_custom = 2131296265;
        public static final int notification_template_big_media_narrow = 2131296266;
        public static final int notification_template_big_media_narrow_custom = 2131296267;
        public static final int notification_template_custom_big = 2131296268;
        public static final int notification_template_icon_group = 2131296269;
        public static final int notification_template_lines_media = 2131296270;
        public static final int notification_template_media = 2131296271;
        public static final int notification_template_media_custom = 2131296272;
        public static final int notification_template_part_chronometer = 2131296273;
        public static final int notification_template_part_time = 2131296274;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131361792;
        public static final int status_bar_notification_info_overflow = 2131361793;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427331;
        public static final int TextAppearance_Compat_Notification_Info = 2131427332;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427333;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427334;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427335;
        public static final int TextAppearance_Compat_Notification_Media = 2131427336;
        public static final int TextAppearance_Compat_Notification_Time = 2131427337;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427338;
        public static final int TextAppearance_Compat_Notification_Title = 2131427339;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427340;
        public static final int Widget_Compat_NotificationActionContainer = 2131427342;
        public static final int Widget_Compat_NotificationActionText = 2131427343;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * 字体族字体提供者证书
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * 字体族字体提供者抓取策略
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * 字体族字体提供者抓取超时
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * 字体族字体提供者查询
         */
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {
                2130837505,
                2130837506/* 字体提供者证书 */,
                2130837507/* 字体提供者抓取策略 */,
                2130837508/* 字体提供者抓取超时 */,
                2130837509,
                2130837510/* 字体提供者查询 */
                };
        public static final int[] FontFamilyFont = {
                2130837504/* 字体 */,
                2130837511/* 字体风格 */,
                2130837512/* 字体权重 */
                };

        private styleable() {
        }
    }
}
