/*
 * Names eleven drawable constants for edit, navigation, delete, error, refresh and thumbnail
 * placeholder icons, plus a message item unread indicator and background.
 */
package app.messagecenter;

/**
 * A class for storing the resource for drawables.
 */
public abstract class DrawableResources {
    /**
     * Names sort alphabetically with values rising, but not always by one: 2131231742 jumps to
     * 2131231744 and later gaps follow, so no value can be inferred from its neighbour.
     */
    public static final int ua_ic_edit_24 = 2131231741;
    public static final int ua_ic_edit_off_24 = 2131231742;
    public static final int ua_ic_message_center_arrow_back = 2131231744;
    public static final int ua_ic_message_center_delete = 2131231745;
    public static final int ua_ic_message_center_round_error_outline = 2131231746;
    public static final int ua_ic_refresh_24 = 2131231768;
    public static final int ua_ic_thumbnail_placeholder_24 = 2131231769;
    public static final int ua_ic_thumbnail_placeholder_36 = 2131231770;
    public static final int ua_message_item_thumbnail_placeholder = 2131231785;
    public static final int ua_message_item_unread_indicator = 2131231786;
    public static final int ua_message_list_item_background = 2131231787;
}
