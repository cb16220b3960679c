/*
 * Each activated alarm from Repo's Alarms table becomes a one-shot AlarmManager wake-up. The
 * request code of its PendingIntent is the alarm's day of week. onReceive reschedules before it
 * opens the app's launch activity.
 */
package fr.synonia.nrj.services.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import fr.synonia.nrj.db.Repo;
import fr.synonia.nrj.models.Alarm;

/**
 * Rings the older generation's weekly alarms: setAlarms schedules each activated alarm at its
 * next time (one PendingIntent a day of the week), cancelAlarms removes them all. When one rings,
 * the app opens and the alarms are scheduled again for the week after.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String EXTRA_DAY_OF_WEEK = "EXTRA_DAY_OF_WEEK";

    @Override
    public void onReceive(Context context, Intent intent) {
        // AlarmManager.set fires only once, so rescheduling keeps the chain going; the alarm that
        // just rang is now past and moves a week on.
        setAlarms(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // A receiver's context has no activity task, so starting an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public static void setAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar now = Calendar.getInstance();
        for (Alarm alarm : new Repo(context).Alarms.getAll()) {
            if (!alarm.isActivated()) continue;
            Calendar calendar = (Calendar) now.clone();
            // Setting the day stays inside the current calendar week. For example, on a Wednesday
            // at 10:00, a Monday 07:00 alarm first lands on this week's past Monday.
            calendar.set(Calendar.DAY_OF_WEEK, alarm.getDayOfWeek());
            calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
            calendar.set(Calendar.MINUTE, alarm.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Whole weeks are added until the time is strictly after now, so the Monday above
            // becomes next Monday at 07:00.
            while (!calendar.after(now)) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
            // Alarms on the same day share a request code, so the later call replaces the earlier
            // alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent(context, alarm.getDayOfWeek()));
        }
    }

    public static void cancelAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
            alarmManager.cancel(pendingIntent(context, dayOfWeek));
        }
    }

    private static PendingIntent pendingIntent(Context context, int dayOfWeek) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_DAY_OF_WEEK, dayOfWeek);
        return PendingIntent.getBroadcast(context.getApplicationContext(), dayOfWeek, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
