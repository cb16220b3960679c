package data

/**
 * The profile module's settings; no member of it is called yet.
 */
class SettingsRepository
