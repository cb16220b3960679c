/*
 * Turns remote config values into the image URL settings. If any of the three keys is missing, it
 * logs a debug message and returns null, so a partial configuration turns rewriting off. The host
 * list arrives as one comma-separated string and is split into trimmed entries.
 */
package imagemanager

import timber.log.Timber
import app.remoteconfig.RemoteConfig

data class ImageManagerParams(
    val urlHostFilters: List<String>,
    val enabled: Boolean,
    val policy: String?
) {
    companion object {
        fun buildFromRemoteParams(remoteParams: RemoteConfig): ImageManagerParams? {
            val enabled = remoteParams.getBooleanParam("akamai_ivm_enabled")
            // The keys are checked in the order enabled, policy, hosts, and the first missing one
            // stops the build.
            if (enabled == null) {
                Timber.tag(ImageManager.TAG).d("akamai_ivm_enabled not configured")
                return null
            }

            val policy = remoteParams.getStringParam("akamai_ivm_policy")
            if (policy == null) {
                Timber.tag(ImageManager.TAG).d("akamai_ivm_policy not configured")
                return null
            }

            val hosts = remoteParams.getStringParam("akamai_ivm_hosts")
            if (hosts == null) {
                Timber.tag(ImageManager.TAG).d("akamai_ivm_hosts not configured")
                return null
            }

            Timber.tag(ImageManager.TAG).d("Config params used enabled=[$enabled] policy=[$policy] hosts=[$hosts]")
            return ImageManagerParams(parseUrlList(hosts), enabled, policy)
        }

        fun parseUrlList(urlList: String): List<String> {
            val hosts = mutableListOf<String>()
            // An empty string yields no filters, so no URL matches. For example, "a.com, b.com"
            // becomes [a.com, b.com].
            if (urlList.isNotEmpty()) {
                val urlArray = urlList.split(",")
                for (url in urlArray) {
                    hosts.add(url.trim())
                }
            }
            return hosts
        }
    }
}
