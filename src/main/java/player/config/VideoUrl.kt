package player.config

/**
 * Value class representing a video URL.
 *
 * The [VideoUrl]'s value cannot be blank and must start with either
 * `http://` or `https://`.
 *
 * Example:
 * ```kotlin
 * val url = VideoUrl("https://example.com/video.m3u8")
 * ```
 */
@JvmInline
value class VideoUrl(val value: String) {
    init {
        require(!value.isBlank()) { "Video URL cannot be blank" }
        require(value.startsWith("http://") || value.startsWith("https://")) {
            "Video URL must start with http:// or https://, got: $value"
        }
    }

    companion object {
        /**
         * Returns null for blank or non-http(s) input; only IllegalArgumentException from require
         * is caught.
         */
        fun fromStringOrNull(url: String): VideoUrl? {
            return try {
                VideoUrl(url)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
