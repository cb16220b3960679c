/*
 * Exercises AlarmViewModel and AlarmScheduler under Robolectric, with the system alarm and
 * notification services shadowed. viewModelWith writes the given alarms as a JSON list to the
 * alarms preferences and then builds a new scheduler and view model, so each test starts from a
 * known store. The tests cover the ring-prerequisite warning, weekly scheduling, one-shot
 * deactivation on ring, deleting a selection, and next ring time.
 */
package app.alarm2

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.analytics2.AtInternetTracker
import com.google.gson.Gson
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrj.alarm.AlarmDay
import fr.zenrevan.nrj.alarm.AlarmReceiver
import fr.zenrevan.nrj.alarm.AlarmScheduler
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AlarmViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun viewModelWith(vararg alarms: Alarm): AlarmViewModel {
        // commit() writes synchronously, so the stored list is in place before AlarmScheduler is
        // built.
        app.getSharedPreferences("alarms", Context.MODE_PRIVATE).edit()
            .putString("alarms", Gson().toJson(alarms.toList())).commit()
        return AlarmViewModel(AlarmScheduler(app), AtInternetTracker(app))
    }

    @Test
    fun warningShowsOnlyWhileAnActiveAlarmCannotRing() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Exact alarms are allowed but notifications are off, so one prerequisite is missing.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        notifications.setNotificationsEnabled(false)

        // An alarm that is not activated raises no warning, even with a prerequisite missing.
        val inactive = viewModelWith(Alarm(created = 1L, hour = 7, minutes = 0, activated = false))
        inactive.checkPrerequisites()
        assertEquals(false, inactive.showAlarmWarning.value)

        val active = viewModelWith(Alarm(created = 2L, hour = 7, minutes = 30))
        active.checkPrerequisites()
        assertEquals(true, active.showAlarmWarning.value)
        active.dismissAlarmWarning()
        assertEquals(false, active.showAlarmWarning.value)

        // Swapping which prerequisite is missing still brings the warning back after a dismiss.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        notifications.setNotificationsEnabled(true)
        active.checkPrerequisites()
        assertEquals(true, active.showAlarmWarning.value)

        // With both prerequisites met, checkPrerequisites clears the warning.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        active.checkPrerequisites()
        assertEquals(false, active.showAlarmWarning.value)
    }

    @Test
    fun savedAlarmIsSetForItsNextDayAndRingingTurnsOffOnlyAOneShotAlarm() {
        val viewModel = viewModelWith()
        // The test expects editAlarm(null) followed by saveAlarm(null, ...) to store exactly one
        // new alarm that has the toggled days.
        viewModel.editAlarm(null)
        viewModel.toggleDay(AlarmDay.MONDAY)
        viewModel.saveAlarm(null, 6, 45)
        val weekly = viewModel.alarms.value!!.single()
        assertEquals(listOf(AlarmDay.MONDAY), weekly.days)

        // The trigger time of the next scheduled system alarm is read back into a Calendar in the
        // default time zone, to check its weekday and time.
        val set = Calendar.getInstance().apply {
            timeInMillis = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.triggerAtTime
        }
        assertEquals(Calendar.MONDAY, set.get(Calendar.DAY_OF_WEEK))
        assertEquals(6, set.get(Calendar.HOUR_OF_DAY))
        assertEquals(45, set.get(Calendar.MINUTE))

        // Editing the alarm loads its days; removing them makes it ring once.
        viewModel.editAlarm(weekly.created)
        viewModel.toggleDay(AlarmDay.MONDAY)
        viewModel.saveAlarm(weekly.created, 6, 45)
        // Delivering the receiver's intent with the alarm id simulates a ring. A scheduler built
        // afterwards then reads the stored alarm as no longer activated.
        AlarmReceiver().onReceive(app, Intent().putExtra(AlarmReceiver.EXTRA_ALARM_ID, weekly.created))
        assertEquals(false, AlarmScheduler(app).get(weekly.created)!!.activated)
    }

    @Test
    fun deleteModeDeletesOnlyTheTickedAlarmsAndTheirSystemAlarms() {
        val scheduler = AlarmScheduler(app)
        // Three alarms with ids 1, 2 and 3, each with minutes equal to its id. Three system alarms
        // are expected once the view model exists.
        listOf(1L, 2L, 3L).forEach { scheduler.save(Alarm(created = it, hour = 7, minutes = it.toInt())) }
        val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))
        val scheduled = AlarmViewModel(scheduler, AtInternetTracker(app))
        assertEquals(3, alarmManager.scheduledAlarms.size)

        scheduled.startSelection()
        assertEquals(AlarmUiState.SELECTION, scheduled.uiState.value)
        // The toggles turn 1 on, 3 on, 1 off and 2 on, which leaves 2 and 3 ticked, so only alarm
        // 1 should survive.
        scheduled.toggleSelection(1L)
        scheduled.toggleSelection(3L)
        scheduled.toggleSelection(1L)
        scheduled.toggleSelection(2L)
        scheduled.deleteSelected()

        // Deleting also leaves selection mode and empties the ticked set. A fresh scheduler reads
        // the same single alarm from storage.
        assertEquals(listOf(1L), scheduled.alarms.value!!.map { it.created })
        assertEquals(1, alarmManager.scheduledAlarms.size)
        assertEquals(AlarmUiState.LIST, scheduled.uiState.value)
        assertEquals(emptySet<Long>(), scheduled.selectionState.value)
        assertEquals(listOf(1L), AlarmScheduler(app).alarms.value!!.map { it.created })
    }

    @Test
    fun nextRingTimeIsTheFirstMatchingDayAfterNow() {
        // Wednesday 16 December 2026, 08:00.
        val now = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, 8, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // ring gives the day of month and hour of the next ring time for an alarm at hour:00 on
        // the given days.
        fun ring(hour: Int, vararg days: AlarmDay) = Calendar.getInstance().apply {
            timeInMillis = AlarmScheduler.nextRingTime(Alarm(1L, hour, 0, days.toList()), now)
        }.let { it.get(Calendar.DAY_OF_MONTH) to it.get(Calendar.HOUR_OF_DAY) }

        // With no days, 9:00 is still ahead on the current day, while 7:00 has passed and moves to
        // the next day.
        assertEquals(16 to 9, ring(9))
        assertEquals(17 to 7, ring(7))
        // Wednesday only: 9:00 is still ahead on the current Wednesday, but 7:00 has passed and
        // moves to the following Wednesday, seven days later.
        assertEquals(16 to 9, ring(9, AlarmDay.WEDNESDAY))
        assertEquals(23 to 7, ring(7, AlarmDay.WEDNESDAY))
        // With Monday and Friday at 7:00, Friday comes two days after Wednesday and before Monday,
        // so the alarm lands on day 18.
        assertEquals(18 to 7, ring(7, AlarmDay.MONDAY, AlarmDay.FRIDAY))
    }
}
