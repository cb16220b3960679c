/*
 * Resolves the message string for a deficiency code. An instance uses the Context it holds, and
 * the companion function serves callers that pass their own Context. Error and warning codes go to
 * their own resource lookups. Any other code, or a code with no resource, yields an empty string.
 */
package com.bitmovin.player.core.deficiency

import android.content.Context
import com.bitmovin.player.api.deficiency.DeficiencyCode
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.WarningCode

internal class DeficiencyMessageProvider(
    private val context: Context
) {
    fun getMessage(errorCode: DeficiencyCode, vararg replacements: String): String {
        return getMessage(context, errorCode, *replacements)
    }

    companion object {
        fun getMessage(context: Context, deficiencyCode: DeficiencyCode, vararg replacements: String): String {
            val stringResourceId = when (deficiencyCode) {
                is ErrorCode -> getErrorStringResource(deficiencyCode)
                is WarningCode -> getWarningStringResource(deficiencyCode)
                else -> null
            }

            return stringResourceId?.let {
                getFormattedString(context, it, *replacements)
            }.orEmpty()
        }
    }
}
