/*
 * Collects keys for user and member account settings, each written as a literal with the userInfo/
 * prefix, such as userInfo/m_login. No shared prefix constant exists, so every key carries the
 * prefix text itself, and changing the prefix means editing each line. Every value is userInfo/
 * followed by its own constant name, with one exception, m_email_rebind. All fields are static
 * final Strings, so they are compile-time constants inlined wherever they are used.
 */
package com.zenbefen.android.factory.constants;

/**
 * Does not extend ModuleData or TemplateConstants, so none of their keys and no Attrs prefix are
 * reachable through it.
 */
public class UserInfoConstants {


    public static final String jifen_center_type = "userInfo/jifen_center_type";
    public static final String jifencenter_bg = "userInfo/jifencenter_bg";
    // 我的任务
    public static final String member_task_list = "userInfo/member_task_list";
    // 会员等级
    public static final String member_rank = "userInfo/member_rank";
    // 会员排序
    public static final String member_orderby = "userInfo/member_orderby";
    // 任务详情
    public static final String member_task_detail = "userInfo/member_task_detail";

    public static final String m_credit_log = "userInfo/m_credit_log";
    public static final String m_member = "userInfo/m_member";

    //积分接口
    public static final String m_member_credits = "userInfo/m_member_credits";

    // 积分签到
    public static final String m_membersign = "userInfo/m_membersign";

    public static final String m_member_credit_rules_update = "userInfo/m_member_credit_rules_update";
    // 登录接口
    public static final String m_login = "userInfo/m_login";

    public static final String system_message_count = "userInfo/system_message_count";

    public static final String m_third_band_modify = "userInfo/m_third_band_modify";
    public static final String m_third_unbind = "userInfo/m_third_unbind";
    public static final String m_bind = "userInfo/m_bind";

    public static final String m_register = "userInfo/m_register";
    public static final String m_sendcode = "userInfo/m_sendcode";

    public static final String m_reset_password = "userInfo/m_reset_password";

    public static final String m_update_name = "userInfo/m_update_name";

    public static final String m_update_baseinfo = "userInfo/m_update_baseinfo";

    public static final String m_update_avatar = "userInfo/m_update_avatar";

    public static final String m_mobile_sendcode = "userInfo/m_mobile_sendcode";

    public static final String m_mobile_rebind = "userInfo/m_mobile_rebind";

    public static final String m_check_verifycode = "userInfo/m_check_verifycode";

    public static final String m_check_mobile_bind = "userInfo/m_check_mobile_bind";

    public static final String m_sendcode_retrieve = "userInfo/m_sendcode_retrieve";

    public static final String m_select_verificationmode = "userInfo/m_select_verificationmode";

    public static final String m_mobile_rebind_retrieve = "userInfo/m_mobile_rebind_retrieve";

    public static final String m_update_email = "userInfo/m_update_email";

    public static final String m_mail_sendcode = "userInfo/m_mail_sendcode";

    /**
     * Name and value differ: m_email_rebind holds userInfo/m_mail_rebind, matching the mail
     * spelling used by m_mail_sendcode above.
     */
    public static final String m_email_rebind = "userInfo/m_mail_rebind";

    public static final String m_update_pass = "userInfo/m_update_pass";
    public static final String m_reset_forgetpassword = "userInfo/m_reset_forgetpassword";

    public static final String m_reset_mobile = "userInfo/m_reset_mobile";

    public static final String comment = "userInfo/comment";

    public static final String order_count = "userInfo/order_count";

    public static final String app_user = "userInfo/app_user";

    public static final String system_message = "userInfo/system_message";

    public static final String m_myDataCreate = "userInfo/m_myDataCreate";

    public static final String m_myDataUpdate = "userInfo/m_myDataUpdate";
    public static final String m_myDataDelete = "userInfo/m_myDataDelete";
    public static final String m_myDataShow = "userInfo/m_myDataShow";

    public static final String show_qrcode_need_login = "userInfo/show_qrcode_need_login";

    /**
     * Holds userInfo/showUserInfo, a different key from TemplateConstants.showUserInfo, whose
     * value is showUserInfo with no prefix.
     */
    public static final String showUserInfo = "userInfo/showUserInfo";
    public static final String level_rule = "userInfo/level_rule";
    public static final String invite_url = "userInfo/invite_url";
    public static final String about_kan = "userInfo/about_kan";
    public static final String about_credits_rules = "userInfo/about_credits_rules";
    public static final String about_members_rules = "userInfo/about_members_rules";
    public static final String m_plant = "userInfo/m_plant";

    //评论数
    public static final String my_comment_num = "userInfo/my_comment_num";
    public static final String rmenu = "userInfo/rmenu";

    /**
     * UserCenterModuleData has constants with this name and with inviterUserUpdateUrl, but theirs
     * lack the userInfo/ prefix, so they name different keys; which key a caller gets depends on
     * the class it names.
     */
    public static final String inviterUserUrl = "userInfo/inviterUserUrl";

    public static final String inviterUserUpdateUrl = "userInfo/inviterUserUpdateUrl";

}
