package app.compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/** Puts a service in the foreground with its notification, as a media playback service. */
object NotificationCompatHelper {

    fun startForeground(service: Service, notificationId: Int, notification: Notification) {
        ServiceCompat.startForeground(
            service,
            notificationId,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        )
    }
}
