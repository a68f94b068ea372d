/*
 * Collects string keys for a module's configuration as public static final constants, so other
 * code can refer to each key by name. Most keys are Attrs plus a slash and a segment, giving
 * values such as attrs/showTitle. One group nests a level deeper under attrs/CompColumnBar/, and
 * one key sits under attrs/CompSlider/. A few keys are top-level names with no attrs segment, such
 * as id, name, uniqueid, module_id and column_id. The class has no state and no methods. Every
 * value is a compile-time constant, copied into each class that uses it, so changing a value needs
 * those classes recompiled.
 */
package com.zenbefen.android.factory.constants;

/**
 * Not final, and it has the implicit public constructor, so it can be subclassed;
 * UserCenterModuleData extends it to reach Attrs and these keys through inheritance.
 */
public class ModuleData {

    public static final String Icon = "icon";
    public static final String Id = "id";
    public static final String Name = "name";
    /**
     * The constant name and its value differ: Sign holds the key uniqueid, so searching the code
     * for the text sign will not lead to this key.
     */
    public static final String Sign = "uniqueid";
    public static final String Ui = "native_ui";
    public static final String API = "api";
    /**
     * Shared prefix for most keys below; each derived key is Attrs, a slash and a segment, so
     * changing this value renames all of them together, while keys written as literal attrs/
     * strings keep their old text.
     */
    public static final String Attrs = "attrs";
    public static final String WebUrl = "webview";
    public static final String Pic = "pic";
    public static final String Module_Id = "module_id";
    /**
     * Worked example: Attrs + "/module_type" is folded at compile time into the single string
     * attrs/module_type, the same as writing that literal directly.
     */
    public static final String Module_Type = Attrs + "/module_type";
    public static final String Index_Content = Attrs + "/index_content";
    public static final String WidthHeightPercent = Attrs + "/widthHeightPercent";
    public static final String CornerPicLocation = Attrs + "/cornerPicLocation";
    public static final String Title_Center = Attrs + "/title_center";
    public static final String ShowBrief = Attrs + "/showBrief";
    /**
     * Unlike its neighbours, Column_id has no attrs segment, so it names the top-level key
     * column_id.
     */
    public static final String Column_id = "column_id";
    public static final String NavBarBackground = Attrs + "/navBarBackground";
    /**
     * Holds attrs/navBarTitleColor, the same text as TemplateConstants.navBarTitleColor and
     * TemplateConstants.moduleNavTitleColor, so all three constants name one key.
     */
    public static final String NavBarTitleColor = Attrs + "/navBarTitleColor";
    public static final String NavBarTitle = Attrs + "/navBarTitle";
    public static final String NavBarShortCut = Attrs + "/navBarShortCut";
    /**
     * Holds attrs/navbarDividerColor, the same text as TemplateConstants.navbarDividerColor, so
     * both constants name one key.
     */
    public static final String navbarDividerColor = Attrs + "/navbarDividerColor";
    public static final String SpecialColumnShortCut = Attrs + "/SpecialColumnShortCut";
    public static final String SlidePicCount = Attrs + "/slidePicCount";
    public static final String SlideScale = Attrs + "/slideScale";
    public static final String SlideHeight = Attrs + "/slideHeight";
    public static final String SliderStyle = Attrs + "/sliderStyle";
    public static final String SpecialColumnLimitNum = Attrs + "/specialColumnLimit";
    public static final String BriefLines = Attrs + "/briefLines";
    public static final String TitleLines = Attrs + "/titleLines";
    public static final String Navigate_Left_Action = Attrs + "/navigate_left_action";
    public static final String Navigate_Left_Action_Icon = Attrs + "/navigate_left_action_icon";
    public static final String Navigate_Right_Action = Attrs + "/navigate_right_action";
    public static final String Navigate_Right_Action_Icon = Attrs + "/navigate_right_action_icon";
    /**
     * The segment starts with an underscore, so the value is attrs/_listStyleSet.
     */
    public static final String ListStyleSet = Attrs + "/_listStyleSet";
    /**
     * Not prefixed with Attrs, so the value is just _navbarStyleSet, unlike ListStyleSet above,
     * which sits under attrs.
     */
    public static final String NavbarStyleSet = "_navbarStyleSet";
    public static final String SlideTitleBold = Attrs + "/slideTitleBold";
    public static final String ShowOrderFunctions = Attrs + "/showOrderFunctions";
    /**
     * Start of the keys two segments deep; each joins Attrs, CompColumnBar and a name, e.g.
     * ColumnHeight gives attrs/CompColumnBar/columnHeight.
     */
    public static final String ColomnUnchangeTitle = Attrs + "/CompColumnBar/colomnUnchangeTitle";
    public static final String OpenColumn = Attrs + "/CompColumnBar/openColumn";
    public static final String OpenColumnSort = Attrs + "/CompColumnBar/openColumnSort";
    public static final String ColumnAverage = Attrs + "/CompColumnBar/columnAverage";
    public static final String ColumnOrderType = Attrs + "/CompColumnBar/columnOrderType";
    public static final String ColumnHeight = Attrs + "/CompColumnBar/columnHeight";
    public static final String ColumnStyle = Attrs + "/CompColumnBar/columnStyle";
    public static final String ColumnStyle2 = Attrs + "/CompColumnBar/columnStyle2";
    public static final String ColumnLocalCity = Attrs + "/CompColumnBar/columnLocalCity";
    public static final String ColumnUnderLineHeight = Attrs + "/CompColumnBar/columnUnderLineHeight";
    public static final String ColumnBackgroundColor = Attrs + "/CompColumnBar/columnBackgroundColor";
    public static final String SubColumnBackgroundColor = Attrs + "/CompColumnBar/subColumnBackgroundColor";
    public static final String columnBottomLineHeight = Attrs + "/CompColumnBar/columnBottomLineHeight";
    public static final String ColumnCheckedBackgroundColor = Attrs + "/CompColumnBar/columnCheckedBackgroundColor";
    public static final String columnBottomLineColor = Attrs + "/CompColumnBar/columnBottomLineColor";
    public static final String ColumnFontColor = Attrs + "/CompColumnBar/columnFontColor";
    public static final String ColumnFontSize = Attrs + "/CompColumnBar/columnFontSize";
    public static final String ColumnSpace = Attrs + "/CompColumnBar/columnSpace";
    public static final String NavigateImageLeft = Attrs + "/navigate_image_left";
    /**
     * Same value, attrs/shouldShowNavLogo, as TemplateConstants.ShouldShowNavLogo.
     */
    public static final String ShouldShowNavLogo = Attrs + "/shouldShowNavLogo";
    public static final String ShouldShowSlideTitle = Attrs + "/shouldShowSlideTitle";
    public static final String ListBackground = Attrs + "/listBackground";
    public static final String VodPlayAutoNext = Attrs + "/vodPlayAutoNext";
    public static final String CanSubscribe = Attrs + "/canSubscribe";
    public static final String mapShouldFirst = Attrs + "/mapShouldFirst";
    /**
     * Nested under attrs/CompSlider/ instead of CompColumnBar, giving
     * attrs/CompSlider/slider_aspect_ratio.
     */
    public static final String slider_aspect_ratio = Attrs + "/CompSlider/slider_aspect_ratio";
    public static final String showCoverColumn = Attrs + "/showCoverColumn";
    public static final String Card_Item_Baseline_Color = Attrs + "/card_item_baseline_color";
    /**
     * Name and value differ: Card_Item_Line_Color holds attrs/card_line_color, with no item
     * segment in the text.
     */
    public static final String Card_Item_Line_Color = Attrs + "/card_line_color";
    public static final String Card_Horizontal_Space = Attrs + "/card_horizontal_space";
    public static final String Card_Vertical_Space = Attrs + "/card_vertical_space";
    public static final String Card_Content_Side_Distance = Attrs + "/card_content_side_distance";
    public static final String Card_Content_Top_Distance = Attrs + "/card_content_top_distance";
    public static final String movieHasBarrage = Attrs + "/movieHasBarrage";
    public static final String defaultpager = Attrs + "/defaultpager";
    public static final String ModuleIconPercent = Attrs + "/moduleIconPercent";
    public static final String solidify = Attrs + "/solidify";
    public static final String tabar_navi = Attrs + "/tabar_navi";
    public static final String ListPicShow = Attrs + "/listpicshow";
    public static final String imageWidthAsScreenRatio = Attrs + "/imageWidthAsScreenRatio";
    public static final String imageHeightAsWidthRatio = Attrs + "/imageHeightAsWidthRatio";
    public static final String SlideImageHeightAsWidthRatio = Attrs + "/slideImageHeightAsWidthRatio";
    public static final String ContributeListStyle = Attrs + "/contributeListStyle";
    public static final String Card_Item_Topline_Color = Attrs + "/card_item_topline_color";
    public static final String Card_Color = Attrs + "/card_color";
    /**
     * Written as a literal instead of Attrs + "/newsVodAutoPlay"; the text is the same now, but it
     * will not follow a change to Attrs.
     */
    public static final String newsVodAutoPlay = "attrs/newsVodAutoPlay";
    public static final String MixListTopLineColor = Attrs + "/mixListTopLineColor";
    public static final String SHARE_SET_TITLE = Attrs + "/shareSetTitle";
    public static final String SHARE_SET_BRIEF = Attrs + "/shareSetBrief";
    public static final String SHARE_SET_LINK = Attrs + "/shareSetLink";
    public static final String TitleColor = Attrs + "/titleColor";
    public static final String TitleBgColor = Attrs + "/titleBgColor";
    public static final String TitleBgAlpha = Attrs + "/titleBgAlpha";
    public static final String ShowTitle = Attrs + "/showTitle";
    public static final String BriefColor = Attrs + "/briefColor";
    public static final String BriefTextSize = Attrs + "/briefTextSize";
    public static final String BriefTextLeading = Attrs + "/briefTextLeading";
    public static final String TitleTextSize = Attrs + "/titleTextSize";
    public static final String TitleTextLeading = Attrs + "/titleTextLeading";
    public static final String ShowTime = Attrs + "/showTime";
    public static final String ShowViews = Attrs + "/showViews";
    public static final String ShowSlide = Attrs + "/showSlide";
    public static final String ShowNumRow = Attrs + "/showNumRow";
    public static final String IsOpenHeader = Attrs + "/isOpenHeader";
    public static final String IsOpenShare = Attrs + "/isOpenShare";
    public static final String IsOpenComment = Attrs + "/isOpenComment";
    public static final String DividerColor = Attrs + "/dividerColor";
    /**
     * Holds attrs/showWeather, a different key from TemplateConstants.showWeather, whose value is
     * showWeather without the prefix.
     */
    public static final String ShowWeather = Attrs + "/showWeather";
    public static final String ItemHeight = Attrs + "/itemHeight";
    public static final String ItemPicHeight = Attrs + "/itemPicHeight";
    public static final String ItemPicWidth = Attrs + "/itemPicWidth";
    /**
     * ShowFloatWindow through ModuleDetailSlide write the attrs prefix as a literal, so they keep
     * that text even if Attrs changes; this segment is all lower case, showfloatwindow.
     */
    public static final String ShowFloatWindow = "attrs/showfloatwindow";
    public static final String contributeModuleSign = "attrs/contributeModuleSign";
    public static final String NeedContributeLogin = "attrs/need_contribute_login";
    public static final String ModuleDetailSlide = "attrs/moduleDetailSlide";
    public static final String hasInvitationCode = Attrs + "/hasInvitationCode";

    // 对应后台Beecloud支付配置id
    public static final String BeeclouAppid = Attrs + "/beecloud_appid";
    // 对应后台Beecloud支付配置key
    public static final String BeeclouAppKey = Attrs + "/beecloud_appkey";

    /**
     * DraftMore and ModuleIsLevel2 also spell out the attrs prefix literally instead of using
     * Attrs.
     */
    public static final String DraftMore = "attrs/draftMore";
    public static final String ModuleIsLevel2 = "attrs/moduleIsLevel2";
    /**
     * ButtonGo is the top-level key button_go, while ButtonBgColor below sits under attrs with the
     * segment button_backgroundcolor.
     */
    public static final String ButtonGo = "button_go";
    public static final String ButtonBgColor = "attrs/button_backgroundcolor";
    /**
     * The constant names say Checked and UnChecked, but the stored segments say Selected and
     * UnSelected; e.g. SubButtonCheckedBgColor holds attrs/subColumnBtnSelectedBackgroundColor.
     */
    public static final String SubButtonCheckedBgColor = Attrs + "/subColumnBtnSelectedBackgroundColor";
    public static final String SubButtonUnCheckedBgColor = Attrs + "/subColumnBtnUnSelectedBackgroundColor";
    public static final String SubButtonCheckedTextColor = Attrs + "/subColumnBtnSelectedTextColor";
    public static final String SubButtonUnCheckedTextColor = Attrs + "/subColumnBtnUnSelectedTextColor";
    /**
     * Goes under attrs/CompColumnBar/ like SubColumnBackgroundColor, not directly under attrs like
     * the sub-button colours above.
     */
    public static final String SubColumnBackgroundColorAlpha = Attrs + "/CompColumnBar/subColumnBackgroundColorAlpha";
    public static final String ModulePagerStyle = Attrs + "/modulePagerStyle";

    /**
     * A top-level key, english_name, with no attrs segment.
     */
    public static final String English_Name = "english_name";

    /**
     * Written as a literal attrs/ string, so it will not follow a change to Attrs.
     */
    public static final String showModuleCustomization = "attrs/showModuleCustomization";

    public static final String show_play_audio = Attrs + "/show_play_audio";

    /**
     * The weather switches from here down share the Attrs prefix and use snake_case segments, e.g.
     * attrs/show_weather_forecast.
     */
    public static final String show_weather_index = Attrs + "/show_weather_index";
    public static final String show_weather_forecast = Attrs + "/show_weather_forecast";
    public static final String show_air_quality = Attrs + "/show_air_quality";
    public static final String show_hot_attention = Attrs + "/show_hot_attention";
    public static final String show_constellation = Attrs + "/show_constellation";
}
