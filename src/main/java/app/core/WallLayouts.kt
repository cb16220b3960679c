/*
 * Maps a content type name to its allowed column counts on phone and tablet. The methods validate
 * a requested count, cycle to the next one, and report whether any choice exists. Unknown type
 * names fall back to the single-value 1..1 range.
 */
package app.core

object WallLayouts {
    private val DefaultLayout = WallLayout(1..1, 1..1)

    // Allowed column ranges by content type name
    private val layoutsByType = hashMapOf(
        "WebRadio" to WallLayout(2..3, 3..4),
        "Podcast" to WallLayout(2..3, 3..4),
        "Replay" to WallLayout(2..3, 3..4),
        "Episode" to WallLayout(1..1, 1..1),
        "Mixtape" to WallLayout(1..1, 1..1),
        "Publisher" to WallLayout(2..2, 3..3),
        "WallLink" to WallLayout(2..2, 3..3),
        "PodcastCategory" to WallLayout(2..2, 3..3),
        "WebRadioCategory" to WallLayout(2..2, 3..3),
    )

    fun getWallLayout(baseType: String, value: Int, isTablet: Boolean): Int {
        val layout = layoutsByType[baseType] ?: DefaultLayout
        val availableLayouts = if (isTablet) layout.tabletCrossAxis else layout.phoneCrossAxis
        return if (availableLayouts.contains(value)) {
            value
        } else {
            // An out-of-range value snaps to the lowest allowed count, so 5 in a 3..4 range gives
            // 3.
            availableLayouts.first
        }
    }

    fun getNextWallLayout(classSimpleName: String, value: Int, isTablet: Boolean): Int {
        val layout = layoutsByType[classSimpleName] ?: DefaultLayout
        val availableLayouts = if (isTablet) layout.tabletCrossAxis else layout.phoneCrossAxis

        // Cycling wraps around: in 3..4, 3 gives 4 and 4 gives 3. A single-value range always
        // returns its only value.
        return if (availableLayouts.contains(value + 1)) {
            value +1
        } else {
            availableLayouts.first
        }
    }

    fun hasMultipleWallLayout(classSimpleName: String, isTablet: Boolean): Boolean {
        val layout = layoutsByType[classSimpleName] ?: DefaultLayout
        val availableLayouts = if (isTablet) layout.tabletCrossAxis else layout.phoneCrossAxis

        // Only a range whose ends differ offers a choice, so 1..1 and 2..2 return false.
        return (availableLayouts.first != availableLayouts.last)
    }
}
