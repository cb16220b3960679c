/*
 * Gates downloads on a player license check. On construction it builds a private event bus, error
 * emitter and license validator from the application context, starts validation, and passes the
 * current permission status to the shared download manager's paused flag. Results come back as
 * events on that bus. A license-key or authentication error posts a denial notification and idles
 * the download service. A successful validation re-applies the paused flag and sends an INIT
 * intent to the service. `isSatisfied` reports whether the permission is `Granted`, and `dispose`
 * stops the validator and cancels the derived coroutine scope.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import android.os.Handler
import app.dispatch4.cancel
import app.dispatch5.Logger
import app.dispatch5.NotificationPoster
import com.bitmovin.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.core.ads.PlayerFactory
import com.bitmovin.player.core.deficiency.DeficiencyFactory
import com.bitmovin.player.core.deficiency.DeficiencyMessageProvider
import com.bitmovin.player.core.deficiency.PlayerErrorEmitter
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.download2.DownloadManagerHub
import com.bitmovin.player.core.events.PlayerEventBus
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.licensing.LicenseValidator
import com.bitmovin.player.core.licensing.Permission
import com.bitmovin.player.core.licensing.PermissionStatus
import com.bitmovin.player.core.offlineprogress.ConditionChecker
import com.bitmovin.player.core.scope.PlayerScope
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.source2.CoroutineDataLoader
import com.bitmovin.player.core.source2.LicenseKeyHolder
import com.bitmovin.player.core.source2.PlayerEnvironment
import notifications.NotificationActionCompat
import res.DrawableIds

internal class DownloadLicenseHandler(
    context: Context,
    parentCoroutineScope: BitmovinCoroutineScope,
    private val downloadService: DownloadService,
    private val channelId: String?,
    private val notificationId: Int
) : ConditionChecker {

    /**
     * Scope derived from the parent and shared by the validator and its data loader; `dispose`
     * cancels it.
     */
    private val coroutineScope = PlayerScope(parentCoroutineScope)

    private val applicationContext = context.applicationContext
    /**
     * The bus is bound to a Handler on the application's main looper, and it carries both the
     * validator's events and the errors raised by `licenseController`.
     */
    private val eventEmitter: PlayerEventSource = PlayerEventBus(Handler(applicationContext.mainLooper))
    private val licenseController: PlayerErrorSender = PlayerErrorEmitter(
        DeficiencyFactory(DeficiencyMessageProvider(applicationContext)),
        eventEmitter
    )
    private val drmLicenseManager: CacheKey = PlayerEnvironment(applicationContext, PlayerConfig())
    /**
     * The license key is read from the app manifest; when none is found, construction throws
     * `LicenseKeyMissingException`, so no handler exists without a key.
     */
    private val offlineDownloadManager: Permission = LicenseValidator(
        coroutineScope,
        eventEmitter,
        LicenseKeyHolder(
            PlayerFactory.getLicenseKeyFromManifest(applicationContext) ?: throw LicenseKeyMissingException()
        ),
        drmLicenseManager,
        licenseController,
        CoroutineDataLoader(coroutineScope),
    )

    init {
        // Listeners are attached before `request()` so the validation outcome emitted on the bus
        // reaches the two handlers below.
        subscribeToEvents()
        (offlineDownloadManager as LicenseValidator).request()

        // Reads the status right after the request was started; `handleLicenseValidated` passes
        // `isSatisfied` to the hub again once validation completes.
        DownloadManagerHub.instance.setDownloadsPaused(isSatisfied)
    }

    private fun subscribeToEvents() {
        eventEmitter.on(PlayerEvent.Error::class) { handleLicenseError(it) }
        eventEmitter.on(PlayerEvent.LicenseValidated::class) { handleLicenseValidated(it) }
    }

    private fun handleLicenseError(event: PlayerEvent.Error) {
        // Only the two license codes trigger any action; every other error code falls through to
        // the empty branch.
        when (event.code) {
            PlayerErrorCode.LicenseKeyNotFound,
            PlayerErrorCode.LicenseAuthenticationFailed -> {
                DownloadManagerHub.instance.setDownloadsPaused(false)
                showLicenseDeniedNotification()
                // Called after the notification is posted, so the denial is shown before the
                // service is told it is idle.
                downloadService.onIdle()
            }
            else -> { /* We are only interested in License errors */ }
        }
    }

    private fun handleLicenseValidated(event: PlayerEvent.LicenseValidated) {
        DownloadManagerHub.instance.setDownloadsPaused(isSatisfied)

        // Builds an INIT intent aimed at the concrete class of the running service, so a subclass
        // is restarted rather than the base service.
        val init = DownloadService.getIntent(
            applicationContext,
            downloadService::class.java,
            "com.bitmovin.media3.exoplayer.downloadService.action.INIT"
        )
        try {
            downloadService.startService(init)
        } catch (e: IllegalStateException) {
            Logger.e(TAG, "Could not reinit downloadService, after granted license")
            e.printStackTrace()
        }
    }

    /**
     * Computed from the validator's status on every read, never cached, so it changes as
     * validation progresses.
     */
    override val isSatisfied: Boolean
        get() {
            return offlineDownloadManager.status == PermissionStatus.Granted
        }

    /**
     * The validator is disposed before its scope is cancelled.
     */
    fun dispose() {
        offlineDownloadManager.dispose()
        coroutineScope.cancel()
    }

    private fun showLicenseDeniedNotification() {
        // Without a channel no notification is posted, but `handleLicenseError` still resets the
        // paused flag and idles the service.
        if (channelId == null) {
            return
        }
        val builder = NotificationActionCompat.Builder(this.applicationContext, channelId)
        builder.notification.icon = DrawableIds.bmp_legacy_controls_play
        builder.setContentTitle("License Error")
        val style = NotificationActionCompat.BigTextStyle(0)
        style.bigText = NotificationActionCompat.Builder.limitText("Player license was denied")
        builder.setStyle(style)
        // Posted under the `notificationId` given to the constructor.
        NotificationPoster.setNotification(this.applicationContext, notificationId, builder.build())
    }

    companion object {
        private const val TAG = "Bitmovin"
    }
}
