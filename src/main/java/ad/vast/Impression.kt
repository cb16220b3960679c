/*
 * Holds an impression URL with an id that defaults to null.
 */
package ad.vast

data class Impression(val url: String, val id: String? = null) {
    companion object {
        /**
         * The standard blank-page URL, as a compile-time constant.
         */
        const val EMPTY_URL = "about:blank"
    }
}
