package fr.zenrevan.nrj.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.context.GlobalContext

/**
 * Receives a set alarm when it goes off and starts the app with the alarm's id; the start-up
 * reads that id back from its launch intent.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A repeating alarm is set again for its next day; an alarm with no day rings once.
        val scheduler = GlobalContext.getOrNull()?.getOrNull<AlarmScheduler>() ?: AlarmScheduler(context)
        scheduler.get(getExtraAlarmId(intent))?.let { alarm ->
            scheduler.save(if (alarm.days.isEmpty()) alarm.copy(activated = false) else alarm)
        }
        // The launcher activity, so that the receiver does not wait on the main screen's classes.
        val launch = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return)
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
