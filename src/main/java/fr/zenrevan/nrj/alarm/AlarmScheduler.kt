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
        private const val PREFS_NAME = "alarms"
        private const val KEY_ALARMS = "alarms"
    }
}
