/*
 * Ties the service's foreground state to the player notification. When an ongoing notification is
 * posted, the service is started and promoted to the foreground once. When the notification is
 * cancelled, the service leaves the foreground and stops itself. Both callbacks set the shared
 * isForegroundService flag, so an ongoing post after a cancel promotes the service again.
 */
package app.cast

import android.app.Notification
import android.content.Intent
import android.os.Build
import app.compat.NotificationCompatHelper
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.zenrevan.nrj.player.PlayerService

class PlayerNotificationListener(private val service: PlayerService) : PlayerNotificationManager.NotificationListener {

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        // dismissedByUser is ignored, so a cancel by the user and a cancel by the manager both
        // stop the service.
        service.stopForeground(true)
        service.isForegroundService = false
        service.stopSelf()
    }

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        try {
            // Only an ongoing notification promotes the service, and isForegroundService prevents
            // promoting it twice.
            if (ongoing && !service.isForegroundService) {
                // Starts the service through the foreground-service path before promoting it; on Q
                // and later the promotion goes through the compat helper.
                service.applicationContext.startForegroundService(
                    Intent(
                        service.applicationContext,
                        PlayerService::class.java
                    )
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    NotificationCompatHelper.startForeground(
                        service,
                        notificationId,
                        notification
                    )
                } else {
                    service.startForeground(notificationId, notification)
                }
                service.isForegroundService = true
            }
        } catch (e: Exception) {
            // A failure is only recorded. Because the flag is set after promotion, it stays false
            // when promotion fails, and the next ongoing post tries again.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
