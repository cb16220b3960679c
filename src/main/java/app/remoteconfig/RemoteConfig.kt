package app.remoteconfig

/**
 * Reads remote config parameters; a parameter the config does not set gives null.
 */
interface RemoteConfig {
    fun getStringParam(key: String): String?

    fun getBooleanParam(key: String): Boolean?
}
