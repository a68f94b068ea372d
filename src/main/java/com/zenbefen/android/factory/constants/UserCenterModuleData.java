/*
 * Adds user-centre keys to those inherited from ModuleData; technical_support reuses the inherited
 * Attrs prefix, the rest are top-level names.
 */
package com.zenbefen.android.factory.constants;

public class UserCenterModuleData extends ModuleData {

    public static final String technical_support = Attrs + "/technical_support";
    // 反馈和建议的电话
    public static final String feedback_mobile = "feedback_mobile";

    public static final String inviterUserUrl = "inviterUserUrl";

    public static final String inviterUserUpdateUrl = "inviterUserUpdateUrl";

    public static final String inviterText = "attrs/inviterText";
}
