package common

import android.content.Context

/**
 * Holds the context the profile module's settings store is built from.
 */
class ContextHolder(val context: Context)
