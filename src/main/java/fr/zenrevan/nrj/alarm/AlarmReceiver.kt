package fr.zenrevan.nrj.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fr.zenrevan.nrj.MainActivity

/**
 * Receives a set alarm when it goes off and starts the app with the alarm's id; the start-up
 * reads that id back from its launch intent.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val launch = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(EXTRA_ALARM_ID, getExtraAlarmId(intent))
        context.startActivity(launch)
    }

    companion object {
        const val EXTRA_ALARM_ID = "alarm_id"

        /** The id of the alarm that started the app, -1 when none did. */
        fun getExtraAlarmId(intent: Intent?): Long = intent?.getLongExtra(EXTRA_ALARM_ID, -1L) ?: -1L
    }
}
