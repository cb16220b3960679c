package search

import app.R

/**
 * The content types results can be limited to; [key] is the type the API takes and reports,
 * [i18n] the label shown on the filter button.
 */
enum class SearchFilter(val key: String, val i18n: Int) {
    WebRadio("webradio", R.string.search_filter_webradio),
    Podcast("podcast", R.string.search_filter_podcast),
    Episode("episode", R.string.search_filter_episode),
    RadioShow("radioshow", R.string.search_filter_radioshow),
    Mixtape("mixtape", R.string.search_filter_mixtape);

    val value: String get() = key

    companion object {
        /** The filter of the given type, null for an unknown or null type. */
        fun getByType(type: String?): SearchFilter? = entries.firstOrNull { it.key == type }
    }
}
