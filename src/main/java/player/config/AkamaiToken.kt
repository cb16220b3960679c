package player.config

/**
 * Value class representing an Akamai token.
 *
 * The [AkamaiToken]'s value cannot be blank or empty.
 *
 * Example:
 * ```kotlin
 * val token = AkamaiToken("your-akamai-token")
 * ```
 */
@JvmInline
value class AkamaiToken(val value: String) {
    /**
     * isBlank also covers empty and whitespace-only values; both throw IllegalArgumentException.
     */
    init {
        require(!value.isBlank()) { "Akamai token cannot be blank" }
    }
}
