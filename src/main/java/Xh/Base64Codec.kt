package Xh

import java.util.Base64

object Base64Codec {

    /**
     * The UTF-8 text [value] encodes when it is valid Base64, else [value] itself.
     */
    fun decodeBase64OrSelf(value: String): String =
        try {
            String(Base64.getDecoder().decode(value.trim()), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            value
        }
}
