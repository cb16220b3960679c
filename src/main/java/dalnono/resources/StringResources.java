/*
 * Maps names of string resources to int ids that callers pass to a resource lookup instead of the
 * text itself. The class has no state and no methods, only static final constants. They fall into
 * three groups: a few unprefixed ids, a dalnono_ block whose ids rise one by one in the
 * alphabetical order of the names, and a short ref_dalnono_ block at the end. Where two fields
 * differ only by prefix, their ids differ too, so each reads its own string.
 */
package dalnono.resources;

/**
 * String resource ids.
 */
public abstract class StringResources {
    /**
     * app_name is 2132017267 and dalnono_app_name is 2132018032, so editing one of those strings
     * leaves text shown through the other id unchanged.
     */
    public static final int app_name = 2132017267;
    /**
     * This id and dalnono_facebook_app_id are different numbers, so each resolves to its own
     * string and a change to one is not seen through the other.
     */
    public static final int facebook_app_id = 2132017788;
    /**
     * This id is separate from dalnono_fb_login_protocol_scheme in the same way, so both must be
     * kept in step if they are meant to agree.
     */
    public static final int fb_login_protocol_scheme = 2132017793;
    /**
     * The dalnono_ block starts here, and each later field adds one in name order. That is why the
     * fields below are sorted alphabetically and not grouped by screen.
     */
    public static final int dalnono_app_name = 2132018032;
    /**
     * The title and url of this pair are consecutive ids, 2132018033 and 2132018034, and neither
     * equals its ref_ counterpart.
     */
    public static final int dalnono_cgu_webview_title = 2132018033;
    /**
     * This id and ref_dalnono_cgu_webview_url are distinct ids that resolve independently.
     */
    public static final int dalnono_cgu_webview_url = 2132018034;
    /**
     * The four civility ids run from 2132018035 to 2132018038 in the order man, nonbinary,
     * unknown, woman, which follows the names and not any ranking of the choices.
     */
    public static final int dalnono_civility_man = 2132018035;
    public static final int dalnono_civility_nonbinary = 2132018036;
    public static final int dalnono_civility_unknown = 2132018037;
    public static final int dalnono_civility_woman = 2132018038;
    public static final int dalnono_content_desc_logo = 2132018039;
    public static final int dalnono_content_desc_profile_image = 2132018040;
    public static final int dalnono_content_newsletter_text = 2132018041;
    public static final int dalnono_content_newsletter_title = 2132018042;
    public static final int dalnono_content_sample_email = 2132018043;
    public static final int dalnono_content_sample_name = 2132018044;
    public static final int dalnono_dialog_cancel = 2132018045;
    public static final int dalnono_dialog_ok = 2132018046;
    public static final int dalnono_facebook_app_id = 2132018047;
    public static final int dalnono_fb_login_protocol_scheme = 2132018048;
    public static final int dalnono_forgotten_password_send = 2132018049;
    public static final int dalnono_forgotten_password_text = 2132018050;
    public static final int dalnono_forgotten_password_title = 2132018051;
    public static final int dalnono_header_completion = 2132018052;
    public static final int dalnono_header_connect = 2132018053;
    public static final int dalnono_header_my_account = 2132018054;
    /**
     * The login ids fill 2132018055 to 2132018065, and their order comes only from the names, so
     * dalnono_login_or sits between later and password.
     */
    public static final int dalnono_login_connect = 2132018055;
    public static final int dalnono_login_connect_facebook = 2132018056;
    public static final int dalnono_login_connect_google = 2132018057;
    public static final int dalnono_login_continue = 2132018058;
    public static final int dalnono_login_create_account = 2132018059;
    public static final int dalnono_login_email = 2132018060;
    public static final int dalnono_login_forgotten_password = 2132018061;
    public static final int dalnono_login_later = 2132018062;
    public static final int dalnono_login_or = 2132018063;
    public static final int dalnono_login_password = 2132018064;
    public static final int dalnono_login_question_account = 2132018065;
    /**
     * The caught ids are not one per number, because number 05 has both an end and a start id, so
     * caught_01 to caught_12 span thirteen values, 2132018066 to 2132018078. Adding n minus 1 to
     * caught_01 gives caught_n only up to n = 5 for the start half. For n = 6 it gives 2132018071,
     * which is caught_05_start, while caught_06 is 2132018072.
     */
    public static final int dalnono_message_caught_01 = 2132018066;
    public static final int dalnono_message_caught_02 = 2132018067;
    public static final int dalnono_message_caught_03 = 2132018068;
    public static final int dalnono_message_caught_04 = 2132018069;
    /**
     * The end id is lower than the start id, 2132018070 against 2132018071, because "end" sorts
     * before "start".
     */
    public static final int dalnono_message_caught_05_end = 2132018070;
    public static final int dalnono_message_caught_05_start = 2132018071;
    public static final int dalnono_message_caught_06 = 2132018072;
    public static final int dalnono_message_caught_07 = 2132018073;
    public static final int dalnono_message_caught_08 = 2132018074;
    public static final int dalnono_message_caught_09 = 2132018075;
    public static final int dalnono_message_caught_10 = 2132018076;
    public static final int dalnono_message_caught_11 = 2132018077;
    public static final int dalnono_message_caught_12 = 2132018078;
    /**
     * The error ids form one unbroken run from 2132018079 to 2132018093, with
     * dalnono_message_error_title inside it, and dalnono_message_information_title follows right
     * after the run.
     */
    public static final int dalnono_message_error_account_age = 2132018079;
    public static final int dalnono_message_error_change_email = 2132018080;
    public static final int dalnono_message_error_change_password = 2132018081;
    public static final int dalnono_message_error_create = 2132018082;
    public static final int dalnono_message_error_email_empty = 2132018083;
    public static final int dalnono_message_error_email_format = 2132018084;
    public static final int dalnono_message_error_forgotten_password = 2132018085;
    public static final int dalnono_message_error_generic = 2132018086;
    public static final int dalnono_message_error_login = 2132018087;
    public static final int dalnono_message_error_modify_information = 2132018088;
    public static final int dalnono_message_error_not_same_password = 2132018089;
    public static final int dalnono_message_error_password_format = 2132018090;
    public static final int dalnono_message_error_profile = 2132018091;
    public static final int dalnono_message_error_title = 2132018092;
    public static final int dalnono_message_error_unknown = 2132018093;
    public static final int dalnono_message_information_title = 2132018094;
    public static final int dalnono_message_modify_email_succeeded = 2132018095;
    public static final int dalnono_message_modify_password_succeeded = 2132018096;
    public static final int dalnono_message_reset_succeeded = 2132018097;
    /**
     * Unlike the caught ids, the translated ids have one value per number, from 2132018098 for 01
     * to 2132018109 for 12. Here translated_01 plus n minus 1 does give translated_n.
     */
    public static final int dalnono_message_translated_01 = 2132018098;
    public static final int dalnono_message_translated_02 = 2132018099;
    public static final int dalnono_message_translated_03 = 2132018100;
    public static final int dalnono_message_translated_04 = 2132018101;
    public static final int dalnono_message_translated_05 = 2132018102;
    public static final int dalnono_message_translated_06 = 2132018103;
    public static final int dalnono_message_translated_07 = 2132018104;
    public static final int dalnono_message_translated_08 = 2132018105;
    public static final int dalnono_message_translated_09 = 2132018106;
    public static final int dalnono_message_translated_10 = 2132018107;
    public static final int dalnono_message_translated_11 = 2132018108;
    public static final int dalnono_message_translated_12 = 2132018109;
    public static final int dalnono_modify_email_modify = 2132018110;
    public static final int dalnono_modify_email_new_address = 2132018111;
    public static final int dalnono_modify_email_title = 2132018112;
    /**
     * The labels of the information form run from address at 2132018113 to town at 2132018125,
     * interleaved only by name order.
     */
    public static final int dalnono_modify_info_address = 2132018113;
    public static final int dalnono_modify_info_birthday = 2132018114;
    public static final int dalnono_modify_info_civility = 2132018115;
    public static final int dalnono_modify_info_complete_info = 2132018116;
    public static final int dalnono_modify_info_country = 2132018117;
    public static final int dalnono_modify_info_country_selector_title = 2132018118;
    public static final int dalnono_modify_info_firstname = 2132018119;
    public static final int dalnono_modify_info_my_information = 2132018120;
    public static final int dalnono_modify_info_name = 2132018121;
    public static final int dalnono_modify_info_optionnal = 2132018122;
    public static final int dalnono_modify_info_phone_number = 2132018123;
    public static final int dalnono_modify_info_postal_code = 2132018124;
    public static final int dalnono_modify_info_town = 2132018125;
    /**
     * hint1 and hint2 are adjacent ids, 2132018126 and 2132018127, and the title of the same
     * screen follows at 2132018128.
     */
    public static final int dalnono_modify_password_hint1 = 2132018126;
    public static final int dalnono_modify_password_hint2 = 2132018127;
    public static final int dalnono_modify_password_title = 2132018128;
    public static final int dalnono_onboarding_text = 2132018129;
    /**
     * No field here holds 2132018130, the value between dalnono_onboarding_text and this id. Id
     * arithmetic that crosses this point lands on a value this class does not name.
     */
    public static final int dalnono_profile_change_password = 2132018131;
    public static final int dalnono_profile_complete_info = 2132018132;
    public static final int dalnono_profile_complete_title = 2132018133;
    /**
     * Both delete and disconnect come as a base id followed by confirm_content and confirm_title,
     * for example 2132018134, 2132018135 and 2132018136 for delete.
     */
    public static final int dalnono_profile_delete = 2132018134;
    public static final int dalnono_profile_delete_confirm_content = 2132018135;
    public static final int dalnono_profile_delete_confirm_title = 2132018136;
    public static final int dalnono_profile_disconnect = 2132018137;
    public static final int dalnono_profile_disconnect_confirm_content = 2132018138;
    public static final int dalnono_profile_disconnect_confirm_title = 2132018139;
    public static final int dalnono_profile_modify_my_email = 2132018140;
    public static final int dalnono_profile_modify_my_info = 2132018141;
    public static final int dalnono_profile_my_account = 2132018142;
    /**
     * The signup ids, 2132018143 to 2132018159, close the dalnono_ block.
     */
    public static final int dalnono_signup_cgu = 2132018143;
    public static final int dalnono_signup_continue = 2132018144;
    public static final int dalnono_signup_continue_facebook = 2132018145;
    public static final int dalnono_signup_continue_google = 2132018146;
    public static final int dalnono_signup_create_button = 2132018147;
    public static final int dalnono_signup_create_email_hint = 2132018148;
    public static final int dalnono_signup_create_text = 2132018149;
    public static final int dalnono_signup_fill_button = 2132018150;
    /**
     * accept, create_title, link_title, refuse and text take 2132018151 to 2132018155 in that
     * order.
     */
    public static final int dalnono_signup_legal_info_accept = 2132018151;
    public static final int dalnono_signup_legal_info_create_title = 2132018152;
    public static final int dalnono_signup_legal_info_link_title = 2132018153;
    public static final int dalnono_signup_legal_info_refuse = 2132018154;
    public static final int dalnono_signup_legal_info_text = 2132018155;
    public static final int dalnono_signup_link_text = 2132018156;
    public static final int dalnono_signup_my_info_text = 2132018157;
    public static final int dalnono_signup_my_info_title = 2132018158;
    /**
     * This id, 2132018159, is the highest in the dalnono_ block. No field uses the values from
     * there up to 2132018233, and the ref_ block begins at 2132018234.
     */
    public static final int dalnono_signup_or = 2132018159;
    /**
     * The ref_ ids sit in a separate, higher block than the dalnono_ ids they share names with, so
     * they are never equal to dalnono_cgu_webview_title, dalnono_cgu_webview_url or
     * dalnono_onboarding_text.
     */
    public static final int ref_dalnono_cgu_webview_title = 2132018234;
    /**
     * This id sits one above ref_dalnono_cgu_webview_title, mirroring how dalnono_cgu_webview_url
     * sits one above dalnono_cgu_webview_title.
     */
    public static final int ref_dalnono_cgu_webview_url = 2132018235;
    /**
     * ref_dalnono_onboarding_text at 2132018236 and dalnono_onboarding_text at 2132018129 are
     * separate ids, so each resolves to its own string.
     */
    public static final int ref_dalnono_onboarding_text = 2132018236;
}
