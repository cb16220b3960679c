package settings

import data.SettingsRepository

/**
 * Reads the profile module's settings; no member of it is called yet.
 */
class SettingsReader(private val repository: SettingsRepository)
