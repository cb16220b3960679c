package app.buttons

/**
 * Corner of a square card where its play button sits, read from the remote config value
 * (`square_card_play_button_position`, "topleft" by default).
 */
enum class BadgePosition(val key: String) {
    TopLeft("topleft"),
    TopRight("topright"),
    BottomLeft("bottomleft"),
    BottomRight("bottomright");

    companion object {
        /** An unknown or missing value falls back to [TopLeft]. */
        fun fromString(value: String?): BadgePosition =
            entries.firstOrNull { it.key.equals(value?.trim(), ignoreCase = true) } ?: TopLeft
    }
}
