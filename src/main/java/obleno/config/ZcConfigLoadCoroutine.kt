/*
 * Loads the ZCConfig in stages as a suspending function: it installs the loader's default config,
 * reads any cached copy from shared preferences, then fetches from the server when an installation
 * id is present. The chosen config goes through updateConfigForModules, listeners get the attempt
 * count read before the increment, and the SDK disabled flag follows the resulting config.
 */
package obleno.config

import kotlinx.coroutines.CoroutineDispatcher
import com.obleno.core.zc.model.ZCConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.http.ZcRequest
import sdk.http.ZcResponse
import sdk.logging.LogLevel
import sdk.logging.ZcLog
import sdk.network.HttpRequest
import sdk.network.LoadError
import sdk.settings.SdkSettings
import sdk.zc.ZcConfigManager

internal class ZcConfigLoadCoroutine(
    val loader: ZcConfigManager,
    val installationId: String?,
    val context: CoroutineDispatcher
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val defaultConfig = this.loader.zcConfig.copy(
            defaultConfigForModules = this.loader.defaultConfigForModules
        )
        // The default config is assigned before any suspension, so config already holds a value
        // while the cache read and the request are still pending.
        this.loader.config = defaultConfig
        ZcLog.log(LogLevel.DEBUG, "ZcConfig", "ZC-default")

        val savedSharedPreferences: ZCConfig? = this.loader.loadFromSharedPreferences()
        if (savedSharedPreferences == null) {
            this.loader.logZcLoadError(true, this.installationId, LoadError.Reason.ZC_SHARED_PREFERENCES_NOT_FOUND)
        } else {
            ZcLog.log(LogLevel.DEBUG, "ZcConfig", "ZC from Cache")
            this.loader.logZcLoadOk(true, this.installationId)
        }

        // loadingCount keeps the value from before the increment, and that value is what
        // notifyListeners receives at the end.
        val attemts = this.loader.attempts
        val loadingCount = attemts.get()
        attemts.set(loadingCount + 1)

        // A null or blank id skips the network and logs MISSING_INSTALLATION_ID, so the result
        // falls back to the cache or the current zcConfig.
        val newConfig = if (this.installationId == null || this.installationId!!.isBlank()) {
            this.loader.logZcLoadError(false, null, LoadError.Reason.MISSING_INSTALLATION_ID)
            null
        } else {
            val url = String.format("https://zc.config.example/adsdk/%s.json", this.installationId)
            // A request still held from an earlier run is cancelled before the new one takes its
            // place in currentRequest.
            this.loader.currentRequest?.cancel()

            val request = ZcRequest(url, HttpRequest.Method.GET, null, null, 1500)
            this.loader.currentRequest = request
            when (val response = request.executeSuspendingCall(this.context)) {
                is ZcResponse.Success -> {
                    val data = response.data
                    if (data == null) {
                        null
                    } else {
                        val saveId = this.installationId!!
                        val zc = data.h
                        val config = this.loader.parseConfig(zc)

                        // Only a parsed config updates lastInstallationId and logs success; a
                        // parse failure yields null without logging an error.
                        if (config != null) {
                            withContext(Dispatchers.Default, ZcParseBlock(zc))
                            this.loader.lastInstallationId = saveId
                            ZcLog.log(LogLevel.DEBUG, "ZcConfig", "ZC-from-server")
                            this.loader.logZcLoadOk(false, saveId)
                        }
                        config
                    }
                }
                else -> {
                    // A null response or an error that is not a LoadError is reported as
                    // UNDEFINED.
                    val reason = (response?.error as? LoadError)?.reason ?: LoadError.Reason.UNDEFINED
                    this.loader.logZcLoadError(false, this.installationId, reason)
                    null
                }
            }
        }

        // Precedence is server result, then cached copy, then the current zcConfig.
        this.loader.config = this.loader.updateConfigForModules(
            newConfig ?: savedSharedPreferences ?: this.loader.zcConfig
        )
        this.loader.notifyListeners(
            loadingCount,
            this.loader.zcConfig
        )
        // The disabled flag is the inverse of general.sdk.enabled, read from zcConfig after the
        // update above.
        SdkSettings.setDisabled(!this.loader.zcConfig.general.sdk.enabled)
        // Returns true only when the server delivered a parsed config, so a cache hit still
        // returns false.
        return newConfig != null
    }
}
