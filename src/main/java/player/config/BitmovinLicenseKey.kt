package player.config

import Xh.Base64Codec

/**
 * Value class representing a Bitmovin player license key.
 *
 * The [BitmovinLicenseKey]'s value cannot be blank or empty.
 *
 * [fromBase64OrPlain] accepts both encoded (base64) and plain license keys:
 * - If the input is a valid base64 string, it is decoded
 * - Otherwise it is used as-is (plain text)
 *
 * Example:
 * ```kotlin
 * // With a plain license key
 * val key1 = BitmovinLicenseKey("your-bitmovin-license-key")
 *
 * // With a license key that may be base64-encoded
 * val key2 = BitmovinLicenseKey.fromBase64OrPlain("eW57uv6phIXcj7Iktn0ruDCreeNlSAwbnM==")
 * ```
 */
@JvmInline
value class BitmovinLicenseKey(val value: String) {
    init {
        // Whitespace-only keys fail too.
        require(!value.isBlank()) { "Bitmovin license key cannot be blank" }
    }

    companion object {
        fun fromBase64OrPlain(encoded: String): BitmovinLicenseKey {
            val key = Base64Codec.decodeBase64OrSelf(encoded)
            // The blank check applies to the result, not the input: if it decodes to a blank
            // string, it throws even when the encoded string is not blank.
            return BitmovinLicenseKey(key)
        }
    }
}
