/*
 * Adapts a SourceWarningListener so ErrorCategory reports reach onSourceWarning as source warning
 * codes.
 */
package com.bitmovin.player.core.deficiency

internal fun SourceWarningListener.toPlayerAdapter() = ErrorCategoryListener(this::reportWithCode)

private fun SourceWarningListener.reportWithCode(code: ErrorCategory, message: String) {
    onSourceWarning(code.toSourceWarningCode(), message)
}
