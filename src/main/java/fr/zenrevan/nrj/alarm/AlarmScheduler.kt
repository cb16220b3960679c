package fr.zenrevan.nrj.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

/**
 * Keeps the user's alarms (stored on the device) and their system alarms, which wake
 * [AlarmReceiver] with the alarm's id.
 */
class AlarmScheduler(private val context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _alarms = MutableLiveData(readAlarms())
    val alarms: LiveData<List<Alarm>> = _alarms

    /**
     * An alarm rings only if the app may post notifications and, from Android 12, set exact alarms.
     */
    fun canRing(): Boolean {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val exactAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        return exactAllowed && NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Stores [alarm] (replacing the one with the same id) and sets its system alarm at its next
     * ring time, or cancels it when the alarm is off.
     */
    fun save(alarm: Alarm) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (alarm.activated) {
            val ringAt = nextRingTime(alarm, System.currentTimeMillis())
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(ringAt, null), pendingIntent(alarm.created))
        } else {
            alarmManager.cancel(pendingIntent(alarm.created))
        }
        writeAlarms(_alarms.value.orEmpty().filter { it.created != alarm.created } + alarm)
    }

    fun get(created: Long): Alarm? = _alarms.value.orEmpty().firstOrNull { it.created == created }

    fun delete(created: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent(created))
        writeAlarms(_alarms.value.orEmpty().filter { it.created != created })
    }

    private fun pendingIntent(created: Long): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
            .putExtra(AlarmReceiver.EXTRA_ALARM_ID, created)
        return PendingIntent.getBroadcast(
            context, created.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun readAlarms(): List<Alarm> {
        val json = prefs.getString(KEY_ALARMS, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<Alarm>>() {}.type)
    }

    private fun writeAlarms(alarms: List<Alarm>) {
        prefs.edit().putString(KEY_ALARMS, gson.toJson(alarms)).apply()
        _alarms.value = alarms
    }

    companion object {
        /**
         * The first time after [now] at the alarm's hour and minutes that falls on one of its days
         * (any day when it has none).
         */
        fun nextRingTime(alarm: Alarm, now: Long): Long {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = now
                set(Calendar.HOUR_OF_DAY, alarm.hour)
                set(Calendar.MINUTE, alarm.minutes)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val days = alarm.days.map { it.calendarDay }
            while (calendar.timeInMillis <= now || (days.isNotEmpty() && calendar.get(Calendar.DAY_OF_WEEK) !in days)) {
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
            return calendar.timeInMillis
        }

        private const val PREFS_NAME = "alarms"
        private const val KEY_ALARMS = "alarms"
    }
}
