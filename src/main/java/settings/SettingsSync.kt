package settings

import data.SettingsRepository

/**
 * Syncs the profile module's settings; no member of it is called yet.
 */
class SettingsSync(private val repository: SettingsRepository)
