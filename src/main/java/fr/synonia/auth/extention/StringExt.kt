/*
 * Light format checks for email and password strings, plus a lowercase hex SHA-256 digest of a
 * string's UTF-8 bytes.
 */
package fr.synonia.auth.extention

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal fun String.isValidEmail(): Boolean {
    // Only the count of '@' is checked: "a@b" passes, while "a@@b" and "" fail.
    return count { it == '@' } == 1
}

internal fun String.isValidPassword(): Boolean {
    return length >= 6
}

internal fun String.sha256(): String {
    return try {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash: ByteArray = digest.digest(this.toByteArray(charset("UTF-8")))
        val hexString = StringBuilder(2 * hash.size)
        for (i in hash.indices) {
            val hex = Integer.toHexString(0xff and hash[i].toInt())
            // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a",
            // keeping the result at 64 characters.
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        hexString.toString()
    } catch (ex: NoSuchAlgorithmException) {
        throw RuntimeException("Huh, SHA-256 should be supported?", ex)
    } catch (ex: UnsupportedEncodingException) {
        throw RuntimeException("Huh, UTF-8 should be supported?", ex)
    }
}
