/*
 * Schedules and cancels one wake-up alarm that broadcasts to LiveReceiver with a "notification"
 * extra. Both paths build the same PendingIntent, with the same receiver and request code 125, so
 * cancel matches whatever scheduleReminder set.
 */
package fr.synonia.nrj.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import fr.synonia.nrj.services.LiveReceiver
import java.util.Calendar
import java.util.Date

object AlarmLiveUtils {

    private fun createReminderPendingIntent(activity: Activity): PendingIntent {
        val intent = Intent(activity, LiveReceiver::class.java)
        intent.putExtra("notification", true)
        // FLAG_CANCEL_CURRENT drops any matching PendingIntent already in place, so scheduling
        // again does not leave the earlier intent live.
        return PendingIntent.getBroadcast(activity.applicationContext, 125, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    fun scheduleReminder(startDate: Date, activity: Activity) {
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = createReminderPendingIntent(activity)

        val calendarStart = Calendar.getInstance()
        calendarStart.time = startDate

        // From KitKat on, set() may be deferred or batched, so setExact keeps the alarm at this
        // wall-clock instant. RTC_WAKEUP wakes the device when the alarm fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendarStart.timeInMillis, intent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendarStart.timeInMillis, intent)
        }
    }

    fun unScheduleReminder(activity: Activity) {
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createReminderPendingIntent(activity))
    }
}
