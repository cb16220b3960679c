/*
 * Posts LiveStartedEvent on the app's event bus, then builds a notification only when the intent's
 * "notification" extra is true. On Android O and later it first makes sure the channel exists.
 */
package fr.synonia.nrj.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.models.events.LiveStartedEvent

/**
 * The live video's reminder (scheduled by AlarmLiveUtils): when the live starts it tells the
 * open screens and, when asked, shows a notification that opens the app.
 */
class LiveReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The event is posted before the extra is checked, so open screens hear of the start even
        // when no notification is wanted.
        BaseApplication.getEventBus()?.post(LiveStartedEvent())
        if (!intent.getBooleanExtra("notification", false)) return

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O, and the live title string doubles as the channel's
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.live_title), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(context.getString(R.string.live_title))
            .setContentText(BaseApplication.liveVideo?.name)
            .setAutoCancel(true)
        if (launch != null) {
            // Android 12 and later require a mutability flag on each PendingIntent. Without a
            // launch intent, the notification shows with no tap action.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
        }
        // Because the id 125 is fixed, a later live replaces this notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "nrj_live"
        private const val NOTIFICATION_ID = 125
    }
}
