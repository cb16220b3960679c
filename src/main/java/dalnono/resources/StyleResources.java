package dalnono.resources;

/**
 * Style resource ids.
 */
public abstract class StyleResources {
    /**
     * Each value is a compile-time constant inlined into callers, so a change only reaches code
     * recompiled against this class. This id lies outside the DalnoNo block of values and is
     * listed first only by name order.
     */
    public static final int AppTheme_PopupOverlay = 2132082699;
    /**
     * The themes come before the text appearances by name, although their values are higher. Field
     * order has no effect; only the values must match the packaged styles.
     */
    public static final int DalnoNoAppTheme = 2132083151;
    public static final int DalnoNoAuthenticationTheme = 2132083152;
    public static final int DalnoNoDialogTheme = 2132083153;
    public static final int DalnoNoProfileTheme = 2132083154;
    /**
     * Underscores in these names stand for the dots of the style names, the way Android writes
     * style fields. DalnoNo_TextAppearance_Condensed is therefore the field for
     * DalnoNo.TextAppearance.Condensed.
     */
    public static final int DalnoNo_TextAppearance = 2132083117;
    public static final int DalnoNo_TextAppearance_Condensed = 2132083118;
    public static final int DalnoNo_TextAppearance_Country = 2132083119;
    public static final int DalnoNo_TextAppearance_EditText = 2132083120;
    public static final int DalnoNo_TextAppearance_ForgottenPassword = 2132083121;
    public static final int DalnoNo_TextAppearance_HeaderCompletion = 2132083122;
    public static final int DalnoNo_TextAppearance_HeaderConnect = 2132083123;
    public static final int DalnoNo_TextAppearance_HeaderMyAccount = 2132083124;
    public static final int DalnoNo_TextAppearance_HeaderUserTag = 2132083125;
    public static final int DalnoNo_TextAppearance_Letter = 2132083126;
    public static final int DalnoNo_TextAppearance_Light = 2132083127;
    public static final int DalnoNo_TextAppearance_Medium = 2132083128;
    public static final int DalnoNo_TextAppearance_ModifyPasswordHint = 2132083129;
    public static final int DalnoNo_TextAppearance_ProfileCompleteAction = 2132083130;
    public static final int DalnoNo_TextAppearance_ProfileCompleteInfo = 2132083131;
    public static final int DalnoNo_TextAppearance_ProfileCompleteNewsletterText = 2132083132;
    public static final int DalnoNo_TextAppearance_ProfileCompleteNewsletterTitle = 2132083133;
    public static final int DalnoNo_TextAppearance_ProfileCompletePercent = 2132083134;
    public static final int DalnoNo_TextAppearance_ProfileCompleteTitle = 2132083135;
    public static final int DalnoNo_TextAppearance_ProfileDelete = 2132083136;
    public static final int DalnoNo_TextAppearance_ProfileMyProfile = 2132083137;
    public static final int DalnoNo_TextAppearance_ProfileUserTag = 2132083138;
    public static final int DalnoNo_TextAppearance_Regular = 2132083139;
    public static final int DalnoNo_TextAppearance_ScreenGraySubTitle = 2132083140;
    public static final int DalnoNo_TextAppearance_ScreenSubTitle = 2132083141;
    public static final int DalnoNo_TextAppearance_ScreenSubTitleMedium = 2132083142;
    public static final int DalnoNo_TextAppearance_ScreenTitle = 2132083143;
    public static final int DalnoNo_TextAppearance_SignupPasswordHint = 2132083144;
    public static final int DalnoNo_TextAppearance_SignupTerms = 2132083145;
    public static final int DalnoNo_TextAppearance_Thin = 2132083146;
    /**
     * The widget styles continue the same run of values as the text appearances, ending just below
     * DalnoNoAppTheme.
     */
    public static final int DalnoNo_Widget_Button_Google = 2132083147;
    public static final int DalnoNo_Widget_Button_Red = 2132083148;
    public static final int DalnoNo_Widget_Hint = 2132083149;
    public static final int DalnoNo_Widget_TextInputLayout = 2132083150;
}
