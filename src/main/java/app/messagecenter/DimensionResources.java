/*
 * Names nineteen dimension constants covering the list and message pane widths, message item
 * thumbnail, divider, unread indicator and text sizing, and list spacing, scrollbar and divider
 * sizes.
 */
package app.messagecenter;

/**
 * A class for storing the resource for dimensions.
 */
public abstract class DimensionResources {
    /**
     * Names run alphabetically and each value is one above the previous, from 2131166168 here to
     * 2131166186 at the last entry.
     */
    public static final int message_center_list_pane_width = 2131166168;
    public static final int message_center_message_pane_width = 2131166169;
    public static final int message_item_checkable_icon_size = 2131166170;
    public static final int message_item_checkable_no_thumbnail_size = 2131166171;
    public static final int message_item_divider_inset_end = 2131166172;
    public static final int message_item_divider_inset_start = 2131166173;
    public static final int message_item_text_vertical_gap = 2131166174;
    public static final int message_item_thumbnail_height = 2131166175;
    public static final int message_item_thumbnail_margin_start = 2131166176;
    public static final int message_item_thumbnail_width = 2131166177;
    public static final int message_item_unread_indicator_offset = 2131166178;
    /**
     * The half and negative offsets are stored as their own constants rather than computed here
     * from message_item_unread_indicator_offset.
     */
    public static final int message_item_unread_indicator_offset_half = 2131166179;
    public static final int message_item_unread_indicator_offset_negative = 2131166180;
    public static final int message_item_unread_indicator_size = 2131166181;
    public static final int message_list_item_spacing_bottom = 2131166182;
    public static final int message_list_item_spacing_middle = 2131166183;
    public static final int message_list_item_spacing_top = 2131166184;
    /**
     * As static final ints these are inlined into referencing classes, so changing a value needs
     * those classes recompiled.
     */
    public static final int message_list_scrollbar_size = 2131166185;
    public static final int message_list_vertical_divider_size = 2131166186;
}
