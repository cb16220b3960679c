package settings

import android.content.Context

/**
 * The profile module's settings kept on the device; no member of it is called yet.
 */
class SettingsStore(private val context: Context)
