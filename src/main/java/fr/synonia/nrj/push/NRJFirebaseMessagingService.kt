/*
 * Turns Firebase data messages into local notifications. onMessageReceived posts one only when the
 * payload has both "title" and "message". showNotification makes sure the "nrj_push" channel
 * exists on Android O and later, builds the notification, and attaches a one-shot PendingIntent.
 * That intent opens the app's launch activity and carries the message, the optional button and the
 * optional PushRequestId as extras.
 */
package fr.synonia.nrj.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R

class NRJFirebaseMessagingService: FirebaseMessagingService() {

    companion object {
        private val logTag = NRJFirebaseMessagingService::class.java.simpleName
        /**
         * Extra keys read by the launched activity; "PushRequestId" below is passed the same way
         * under a literal key.
         */
        internal const val EXTRA_NOTIFICATION_MESSAGE = "notificationMessage"
        internal const val EXTRA_NOTIFICATION_BUTTON = "notificationButton"
    }

    /**
     * Any argument may be null, because it comes straight from the data map.
     */
    private fun showNotification(title: String?, message: String?, button: String?, pushRequestId: String?) {
        val notificationManager = BaseApplication.getContext()
                ?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels only exist from O on, and a channel that already exists is reused rather than
        // recreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "nrj_push"
            var notificationChannel = notificationManager.getNotificationChannel(channelId)
            if (notificationChannel == null) {
                val audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                notificationChannel = NotificationChannel(channelId,
                        "NRJ Default Channel",
                        NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        val builder = BaseApplication.getContext()?.let {
            // The channel id here must match the one created above, or the notification goes
            // nowhere on O and later.
            NotificationCompat.Builder(it, "nrj_push").setSmallIcon(R.drawable.ic_launcher_foreground)
            }
        builder?.apply {
            // From O on, the channel decides the sound, so DEFAULT_SOUND is only requested on
            // older versions.
            setDefaults(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
            } else {
                NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
            })

            setAutoCancel(true)
            setContentTitle(title)
            setContentText(message)
        }

        val packageName = BaseApplication.getContext()?.packageName
        val packageManager = BaseApplication.getContext()?.packageManager
        // The launch intent for this package, which starts the app as the launcher icon would.
        val intent: Intent? = packageName?.let { packageManager?.getLaunchIntentForPackage(it) }
        intent!!.putExtra(EXTRA_NOTIFICATION_MESSAGE, message)
        // Empty and null values are both skipped, so these extras are absent rather than blank.
        if (!TextUtils.isEmpty(button)) {
            intent.putExtra(EXTRA_NOTIFICATION_BUTTON, button)
        }
        if (!TextUtils.isEmpty(pushRequestId)) {
            intent.putExtra("PushRequestId", pushRequestId)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time. ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder?.setContentIntent(pendingIntent)
        // The fixed id 0 means each new push replaces the notification that is currently shown.
        notificationManager.notify(0, builder?.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // If the message contains data payload
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(logTag, "Message data payload: ${remoteMessage.data}")
            val data = remoteMessage.data
            // Messages without both keys are logged and then dropped, and "button" and
            // "PushRequestId" stay optional.
            if (data.containsKey("title") && data.containsKey("message")) {
                showNotification(
                        data["title"],
                        data["message"],
                        data["button"],
                        data["PushRequestId"])
            }
        }
    }

}
