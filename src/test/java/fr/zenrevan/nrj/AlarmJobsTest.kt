package fr.zenrevan.nrj

import android.app.AlarmManager
import android.os.Looper
import android.view.View
import app.cast.PlayerSourceManager
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrj.alarm.AlarmDay
import fr.zenrevan.nrj.alarm.AlarmReceiver
import fr.zenrevan.nrj.alarm.AlarmScheduler
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrj.ui.screen.alarm.ModifyAlarmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Calendar

/**
 * The alarm clock from the program's start: the library's settings button, the settings'
 * alarm row, the alarms; an alarm created and modified in its editor (ModifyAlarmActivity), its
 * radio chosen there, deleted from the list, set with Android's AlarmManager, whose AlarmReceiver
 * (in the manifest) starts the app when it rings.
 */
// the editor's test last: program starts after a radio was picked in the editor read an empty screen
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen: the settings list composes all its rows
@Config(qualifiers = "w360dp-h2400dp-xhdpi", shadows = [TransportBridge::class])
class AlarmJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun string(id: Int) = app.getString(id)

    private val systemAlarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    private fun scheduler() = GlobalContext.get().get<AlarmScheduler>()

    private fun dayOf(time: Long) = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.DAY_OF_WEEK)

    /**
     * Starts the program and opens the alarms: library, its settings button (a signed-in
     * listener's library shows it: [email] signs up first), the alarm row.
     */
    private fun openAlarms(email: String): Pair<android.app.Activity, View> {
        ProgramStart.signUp(email)
        val c = ProgramStart.launch(null)
        val root = c.get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.allTexts(root).toString(), ProgramStart.click(root, string(R.string.menu_library)))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.allTexts(root).toString(), ProgramStart.click(root, "Profile"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.allTexts(root).toString(), ProgramStart.click(root, string(R.string.alarm_content_description)))
        ProgramStart.settle(root, 20)
        return c.get() to root
    }

    /**
     * The alarm editor the tap opened, showing the alarm's radio ([shown]), with [radio] chosen
     * from its radio list, the day buttons [days] tapped, and saved.
     */
    private fun editAndSaveWith(caller: android.app.Activity, shown: String, radio: String, vararg days: String) {
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(ModifyAlarmActivity::class.java.name, started.component!!.className)
        val editor = Robolectric.buildActivity(ModifyAlarmActivity::class.java, started).setup()
        val root = editor.get().window.decorView
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.allTexts(root).toString(), ProgramStart.click(root, shown))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.allTexts(root).toString(), ProgramStart.click(root, radio))
        val texts = ProgramStart.settle(root, 10)
        assertTrue(texts.toString(), radio in texts)
        days.forEach { assertTrue(texts.toString(), ProgramStart.click(root, it)) }
        assertTrue(ProgramStart.click(root, string(R.string.alarm_save)))
        ProgramStart.awaitUntil { editor.get().isFinishing }
    }

    @Test fun aTickedAlarmIsDeletedWithItsSystemAlarm() {
        scheduler().save(Alarm(created = 1L, hour = 6, minutes = 0))
        scheduler().save(Alarm(created = 2L, hour = 8, minutes = 15))
        val (_, root) = openAlarms("cal@example.org")
        assertTrue(ProgramStart.click(root, string(R.string.delete_item_caption)))
        ProgramStart.settle(root, 10)
        assertTrue(ProgramStart.click(root, "06:00"))
        ProgramStart.settle(root, 10)
        assertTrue(ProgramStart.click(root, string(R.string.delete_item_caption)))
        ProgramStart.settle(root, 10)

        assertEquals(listOf(2L), scheduler().alarms.value!!.map { it.created })
        assertEquals(1, systemAlarms.scheduledAlarms.size)
        assertTrue("08:15" in ProgramStart.allTexts(root))
    }

    /** Create for two days, choose the radio, modify, ring. */
    @Test fun anAlarmIsCreatedWithItsRadioModifiedAndRingsTheApp() {
        val (activity, root) = openAlarms("ana@example.org")
        assertTrue(ProgramStart.click(root, string(R.string.alarm_create_title)))
        editAndSaveWith(activity, string(R.string.alarm_select_radio), "NRJ Hits", "Lun", "Mer")
        val created = scheduler().alarms.value!!.single()
        assertEquals("NRJ Hits", created.radio!!.name)
        assertEquals(listOf(AlarmDay.MONDAY, AlarmDay.WEDNESDAY), created.days)
        val set = systemAlarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmScheduler.nextRingTime(created, System.currentTimeMillis()), set.triggerAtTime)
        assertTrue(dayOf(set.triggerAtTime) in listOf(Calendar.MONDAY, Calendar.WEDNESDAY))

        // the list shows it (a new alarm rings at 07:00) on its days; opened from there, it takes another radio
        assertTrue("Lun Mer" in ProgramStart.settle(root, 10))
        assertTrue(ProgramStart.click(root, "07:00"))
        editAndSaveWith(activity, "NRJ Hits", "NRJ Dance")
        val alarm = scheduler().alarms.value!!.single()
        assertEquals(created.created, alarm.created)
        assertEquals("NRJ Dance", alarm.radio!!.name)
        assertEquals(created.days, alarm.days)
        assertEquals(1, systemAlarms.scheduledAlarms.size)

        // it rings: the manifest's receiver starts the app with the alarm's id
        systemAlarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // a repeating alarm: its system alarm is set again, on its days
        assertTrue(dayOf(systemAlarms.peekNextScheduledAlarm()!!.triggerAtTime) in listOf(Calendar.MONDAY, Calendar.WEDNESDAY))
        val launched = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(alarm.created, AlarmReceiver.getExtraAlarmId(launched))
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, launched.component)
        // the start it launches plays the alarm's radio
        ProgramStart.launch(null, launched)
        // (stepped, not idled: the player's spinner may run while the radio buffers)
        assertTrue(ProgramStart.stepUntil(60) { GlobalContext.get().get<PlayerSourceManager>().currentWebRadio.value?.name == "NRJ Dance" })
        // ends paused and quiet, for the next start in this JVM
        assertTrue(ProgramStart.pauseAndQuiet())
    }
}
