/*
 * Collects string keys for app-wide template settings as public static final constants. There is
 * no prefix constant here. Keys under attrs are written out as literals such as attrs/tabStyle,
 * and many others are plain names with no segment, such as menuSize or paddingLeft. Several values
 * repeat keys found in ModuleData or in this class, so two constants may name one key. Each value
 * is a compile-time constant copied into the classes that use it.
 */
package com.zenbefen.android.factory.constants;

/**
 * Holds only static fields but is not final, so the default public constructor still lets it be
 * instantiated or extended, though nothing in it needs an instance.
 */
public class TemplateConstants {
    public static final String FeedbackType = "FeedbackType";
    public static final String exitType = "attrs/exitType";
    public static final String weatherFontTextColor = "attrs/weatherFontTextColor";
    public static final String push_type = "attrs/push_type";
    public static final String isCloudServicesWeather = "attrs/isCloudServicesWeather";
    // 中间启动页风格(闪屏广告)
    public static final String ad_style = "attrs/ad_style";
    public static final String hasRefreshAdvertisement = "attrs/hasRefreshAdvertisement";
    // 是否开启分享
    public static final String share_plant = "attrs/share_plant";
    public static final String startAppLoginFirst = "attrs/startAppLoginFirst";
    public static final String userLoginType = "attrs/userLoginType";
    //文章内容缓存时间
    public static final String textDetailsDatabaseCacheTime = "textDetailsDatabaseCacheTime";
    /**
     * This key, navBarTitleColor below and the navBarBackground key hold the same text as
     * ModuleData.navbarDividerColor, NavBarTitleColor and NavBarBackground, so each pair names one
     * key.
     */
    public static final String navbarDividerColor = "attrs/navbarDividerColor";
    public static final String navBarTitleColor = "attrs/navBarTitleColor";
    // 导航栏背景色
    public static final String navBarBackground = "attrs/navBarBackground";
    /**
     * The constant spells Title with a lower-case t, but the value is attrs/navBarTitlePosition
     * with a capital T.
     */
    public static final String navbarTitlePosition = "attrs/navBarTitlePosition";
    public static final String navigate_magin_percent = "attrs/navigate_magin_percent";
    //样式
    public static final String colorScheme = "attrs/colorScheme";
    //调试模式
    public static final String debug = "attrs/debug";
    public static final String statusbar_color = "attrs/statusbar_color";
    /**
     * Same value as ModuleData.ShouldShowNavLogo.
     */
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
    /**
     * No attrs segment; ModuleData.Sign holds the different key uniqueid.
     */
    public static final String ui_uniqueid = "ui_uniqueid";
    public static final String navigateMaginLeft = "attrs/navigate_magin_left";

    public static final String tabStyle = "attrs/tabStyle";
    /**
     * The value is all lower case, attrs/tabmoduleselectcolor, though the constant uses camel
     * case.
     */
    public static final String tabModuleSelectColor = "attrs/tabmoduleselectcolor";
    /**
     * Name and value differ: shareTypeForNew holds attrs/shareStyle.
     */
    public static final String shareTypeForNew = "attrs/shareStyle";
    public static final String webviewDownRefresh = "attrs/webviewDownRefresh";
    public static final String webNavTextcolor = "attrs/webNavTextcolor";
    //模版设置
    public static final String userTemplateSet = "userTemplateSet";
    // 文章详情页模式
    public static final String contentDetailStyle = "attrs/contentDetailStyle";
    public static final String mainModule = "mainModule";
    /**
     * The constant is all lower case but the value is attrs/webViewStyle with a capital V.
     */
    public static final String webviewstyle = "attrs/webViewStyle";
    public static final String newsDetailVideoCache = "attrs/newsDetailVideoCache";
    public static final String heightWidthRatio = "attrs/heightWidthRatio";
    //模块间距
    public static final String moduleSpacing = "moduleSpacing";
    /**
     * The constants say LineColor and LineWidth, but the values use a lower-case l:
     * moduleSeparatorlineColor and moduleSeparatorlineWidth.
     */
    public static final String moduleSeparatorLineColor = "moduleSeparatorlineColor";
    public static final String moduleSeparatorLineWidth = "moduleSeparatorlineWidth";
    public static final String hasModuleCustomization = "hasModuleCustomization";
    public static final String modularCustomizationLink = "attrs/modularCustomizationLink";
    public static final String moduleSizePercent = "moduleSizePercent";
    //主页新闻列表距离模块顶部的距离
    public static final String moduleListTopDistance = "moduleListTopDistance";
    public static final String canShowQuickEntry = "attrs/canShowQuickEntry";
    public static final String leftSlideStyle = "attrs/leftSlideStyle";
    public static final String userCenterType = "userCenterType";
    public static final String menuSize = "menuSize";
    public static final String menuItemBgNormalColor = "menuItemBgNormalColor";
    public static final String menuItemBgPressColor = "menuItemBgPressColor";
    /**
     * menuHeight and menuActualHeight are separate keys under attrs, while menuSize,
     * menuItemBgNormalColor and menuItemBgPressColor above are top-level names with no segment.
     */
    public static final String menuHeight = "attrs/menuHeight";
    public static final String menuActualHeight = "attrs/menuActualHeight";
    public static final String menuIconSize = "attrs/menuIconSize";
    public static final String menuTextSize = "attrs/menuTextSize";
    public static final String menuTextNormalColor = "attrs/menuTextNormalColor";
    public static final String menuTextPressColor = "attrs/menuTextPressColor";
    public static final String menuDividerHeight = "attrs/menuDividerHeight";
    public static final String menuDividerColor = "attrs/menuDividerColor";
    public static final String menuFirstShowTime = "menuFirstShowTime";
    public static final String menuBackgroundColor = "attrs/menuBackgroundColor";

    public static final String drawerLeftListItemHight = "drawerLeftListItemHight";
    //通用评论计数样式
    public static final String commentCountStyle = "comment_count_style";
    public static final String paddingLeft = "paddingLeft";
    public static final String paddingRight = "paddingRight";
    public static final String paddingTop = "paddingTop";
    public static final String paddingBottom = "paddingBottom";
    /**
     * Same value as navBarTitleColor above, attrs/navBarTitleColor, so either constant yields the
     * same key.
     */
    public static final String moduleNavTitleColor = "attrs/navBarTitleColor";
    public static final String leftMenuWeight = "attrs/leftMenuWeight";
    /**
     * Snake_case and unprefixed, unlike most menu keys around it.
     */
    public static final String showMenuNavigate = "show_menu_navigate";
    public static final String menuTopHeight = "menuTopHeight";
    public static final String menuBottomHeight = "menuBottomHeight";
    public static final String menuTopBgColor = "menuTopBgColor";
    public static final String menuBottomBgColor = "menuBottomBgColor";
    /**
     * The alpha keys from here to menuItemBgNormalAlpha are all top-level names, kept apart from
     * the colour keys they pair with; menuBackgroundColorAlpha has no attrs segment though
     * menuBackgroundColor does.
     */
    public static final String menuTopBgColorAlpha = "menuTopBgColorAlpha";
    public static final String menuBottomBgColorAlpha = "menuBottomBgColorAlpha";
    public static final String menuBackgroundColorAlpha = "menuBackgroundColorAlpha";
    public static final String menuItemBgPressAlpha = "menuItemBgPressAlpha";
    public static final String menuItemBgNormalAlpha = "menuItemBgNormalAlpha";
    public static final String menuGravity = "menuGravity";
    public static final String rightmenuTextNormalColor = "rightmenuTextNormalColor";
    public static final String menuCheckedColor = "menuCheckedColor";
    public static final String menuItemHeight = "menuItemHeight";
    public static final String left_menu_url = "left_menu_url";
    //用户信息模块
    public static final String showUserInfo = "showUserInfo";
    public static final String userInfoHeight = "userInfoHeight";
    /**
     * Unprefixed, so it is not the key ModuleData.ShowWeather holds.
     */
    public static final String showWeather = "showWeather";
    public static final String showWeatherInfo = "showWeatherInfo";
    public static final String messageType = "messageType";

    /**
     * 背景底图
     */
    public static final String globalBackground = "attrs/globalBackground";

    public static final String showDrawerShade = "showDrawerShade";

    public static final String showDraftNigthModeBtn = "showDraftNigthModeBtn";

    public static final String subscribeSign = "attrs/subscribeSign";

    /**
     * A snake_case top-level key with no attrs segment.
     */
    public static final String config_download = "config_download";

    public static final String hasScreenProjectionFunction = "hasScreenProjectionFunction";

    /**
     * 上传进度条颜色
     **/
    public static final String uploadProgressColor = "uploadProgressColor";
}
