/*
 * Sends its argument to a LibraryViewModel search method chosen by kind; unknown kinds call
 * searchResumingEpisode.
 */
package app.library

class SearchDispatcher(private val target: LibraryViewModel, private val kind: Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> target.searchLastEpisode(p1 as String)
            1 -> target.searchLastEpisodeFullyPlayed(p1 as Boolean)
            else -> target.searchResumingEpisode(p1 as String)
        }
    }
}
