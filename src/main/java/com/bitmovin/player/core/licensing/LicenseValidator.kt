/*
 * Runs a one-off license check on a main coroutine scope and records the result in a status field.
 * request() waits a configured delay, then posts the key, package name and SDK version as JSON. A
 * body that parses as a license reply grants or denies by its status. An unreadable body or an I/O
 * failure grants without an analytics key. Granting emits LicenseValidated, denial sends a
 * LicenseAuthenticationFailed error, and dispose() cancels the scope.
 */
package com.bitmovin.player.core.licensing

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.LicenseData
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.dispatch.PlayerDispatcherProvider
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.scope.SessionScope
import com.bitmovin.player.core.service.ConfigService
import com.bitmovin.player.core.source2.HttpClient
import com.bitmovin.player.core.source2.LicenseKeyHolder
import com.bitmovin.player.core.service.MediaType
import com.bitmovin.player.core.source2.PlayerError
import com.bitmovin.player.core.util.secondsFromDouble
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.net.URL

internal class LicenseValidator(
    coroutineScope: SessionScope,
    private val eventEmitter: PlayerEventSource,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: ConfigService,
    private val deficiencyService: PlayerErrorSender,
    private val httpService: HttpClient,
) : Permission {

    private val scope = coroutineScope.createMainScope()
    /**
     * Starts as Pending and changes only in handleLicenseResponse or grantLicense, both reached
     * from the coroutine launched by request().
     */
    private var status: PermissionStatus = PermissionStatus.Pending

    override fun getStatus(): PermissionStatus = status

    override fun request() {
        scope.launch {
            val licenseData = LicenseCallData(
                domain = configService.packageName,
                key = licenseKeyHolder.key,
                version = configService.sdkVersion,
            )
            // Uses the shorter of the two delays; for example, a configured 5 s and
            // licenseDelaySeconds of 2.0 give a 2 s wait.
            val licenseDelay = minOf(
                configService.config.licensingConfig.delay,
                secondsFromDouble(configService.licenseDelaySeconds),
            )

            delay(licenseDelay)

            when (val result = requestLicense(licenseData)) {
                is PlayerError.MessageError -> {
                    // the response body may contain the license response
                    val message = result.message?.let { message ->
                        runCatching { PlayerDispatcherProvider.json.decodeFromString<LicenseCallResponse>(message) }.getOrNull()
                    }

                    // if parsing the response body failed, we just grant the license here
                    if (message == null) {
                        grantLicense()
                    } else {
                        // A reply that parses decides the result by itself, whatever its status,
                        // rather than falling back to granting.
                        handleLicenseResponse(message)
                    }
                }
                is PlayerError.IoError -> grantLicense()
            }
        }
    }

    override fun dispose() {
        // Cancelling the scope stops a request still waiting in its delay, so no event or error
        // follows from it.
        scope.cancel()
    }

    private suspend fun requestLicense(requestBody: LicenseCallData): PlayerError {
        // Any throwable becomes an IoError, including a malformed licenseUrl rejected by URL(),
        // and request() then grants the license.
        return try {
            val url = URL(configService.licenseUrl)

            val body = PlayerDispatcherProvider.json.encodeToString(requestBody)
            val origin = "http://${requestBody.domain}"
            val headers = mapOf("Origin" to origin)
            val timeout = configService.licenseTimeout

            httpService.post(url, MediaType.Json, headers, body, timeout)
        } catch (throwable: Throwable) {
            PlayerError.IoError()
        }
    }

    private fun handleLicenseResponse(message: LicenseCallResponse) {
        // Only a status of exactly "granted" grants; any other status, null included, denies and
        // reports the server's message.
        if (message.isGranted()) {
            status = PermissionStatus.Granted

            // The analytics key from the reply, which may be null, is passed on with
            // LicenseValidated.
            val licenseData = LicenseData(analytics = AnalyticsLicenseData(key = message.analyticsKey))
            eventEmitter.emit(PlayerEvent.LicenseValidated(licenseData))
        } else {
            status = PermissionStatus.Denied

            deficiencyService.sendError(PlayerErrorCode.LicenseAuthenticationFailed, message.message)
        }
    }

    /**
     * Fallback grant, used when the call fails or its body cannot be read as a license reply.
     */
    private fun grantLicense() {
        status = PermissionStatus.Granted

        // we grant the license but don't have a analytics API key to emit with LicenseValidated
        val licenseData = LicenseData(analytics = AnalyticsLicenseData(key = null))
        eventEmitter.emit(PlayerEvent.LicenseValidated(licenseData))
    }
}
