package app.remoteconfig

/**
 * Who asks for a remote config fetch; each origin can be told apart when the fetch completes.
 */
enum class RemoteConfigType {
    App;

    companion object {
        val ALL: List<RemoteConfigType> = entries
    }
}
