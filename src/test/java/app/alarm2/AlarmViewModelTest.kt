package app.alarm2

import android.app.NotificationManager
import android.content.Context
import app.analytics2.AtInternetTracker
import com.google.gson.Gson
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrj.alarm.AlarmScheduler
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
        app.getSharedPreferences("alarms", Context.MODE_PRIVATE).edit()
            .putString("alarms", Gson().toJson(alarms.toList())).commit()
        return AlarmViewModel(AlarmScheduler(app), AtInternetTracker(app))
    }

    @Test
    fun warningShowsOnlyWhileAnActiveAlarmCannotRing() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        notifications.setNotificationsEnabled(false)

        val inactive = viewModelWith(Alarm(created = 1L, hour = 7, minutes = 0, activated = false))
        inactive.checkPrerequisites()
        assertEquals(false, inactive.showAlarmWarning.value)

        val active = viewModelWith(Alarm(created = 2L, hour = 7, minutes = 30))
        active.checkPrerequisites()
        assertEquals(true, active.showAlarmWarning.value)
        active.dismissAlarmWarning()
        assertEquals(false, active.showAlarmWarning.value)

        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        notifications.setNotificationsEnabled(true)
        active.checkPrerequisites()
        assertEquals(true, active.showAlarmWarning.value)

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        active.checkPrerequisites()
        assertEquals(false, active.showAlarmWarning.value)
    }
}
