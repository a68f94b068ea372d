/*
 * Holds mutable static fields that any code in the process can read and write: screen size and
 * density, login data and token, configuration flags, advertisement data, custom module lists and
 * a few layout settings. Nothing here synchronizes access or stores values, so they last only as
 * long as the process and start at the defaults shown.
 */
package com.zenbefen.android.factory.variable;

import android.view.View;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Global app state shared by the screens.
 */
public class Variable {
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Defaults to 1 so that sizes scaled by density stay unchanged until a real value is assigned.
     */
    public static float DESITY = 1;

    public static String user_name;
    public static String pwd;
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";

    public static boolean HAS_RELEASE_CONFIGURE;
    public static boolean HAS_DEBUG_CONFIGURE;
    public static boolean IS_MXU_DEBUG;
    public static String RELEASE_CONFIGURE_URL = "";
    public static boolean CLEAR_DB;
    public static boolean CLEAR_CACHE;
    public static boolean IS_FIRST_OPEN;
    public static String FILE_PATH = "";

    public static String adimg = "";
    public static String forceShowAdImage = "";
    public static String is_over = "";
    public static String adtime = "";
    public static CustomAdBean adBean;
    public static YoudaoAdBean YD_AD_BEAN;

    public static List<ModuleBean> mCusAppList = new ArrayList<>();
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();

    public static String LOCATION_DISTRICT_NAME = "";
    public static int DYNAMIC_TAB_DELAY = 300;
    /**
     * Ends with a dot, so appending a simple class name gives a fully qualified name under this
     * package.
     */
    public static String COMP_PACKAGE_NAME = "com.zenbefen.android.factory.comp.";
    public static List<View> COMP_SLIDE_LAYOUT_LIST = new ArrayList<>();
}
