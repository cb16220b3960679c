package fr.zenrevan.nrj

import android.widget.EditText
import android.view.View
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.ui.DalnoNoActivity
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Settings and the log-in, reached from the program's start as a user does. */
// the settings' own start first: the log-in leaves the listener signed in for the rest of the class
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class SettingsJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The settings list with its two switches, debug ids and alarm row (the alarms: AlarmJobsTest). */
    // a tall screen: the settings list composes all its rows
    @Config(qualifiers = "w360dp-h2400dp-xhdpi")
    @Test fun settingsShowTheirRows() {
        val c = ProgramStart.launch("settings")
        val root = c.get().window.decorView
        val texts = ProgramStart.settle(root, 30)
        assertTrue(texts.toString(), texts.containsAll(listOf(string(R.string.settings_param_encontinu_title),
            string(R.string.settings_param_consent_piano_title), "Firebase token", string(R.string.alarm_content_description))))
    }

    /** A listener with an account logs in from the library; its settings button then opens the settings, whose account row shows the e-mail. */
    @Test fun theListenerLogsInFromTheLibraryAndSeesTheAccountInTheSettings() {
        val c = ProgramStart.launch(null)
        val root = c.get().window.decorView
        ProgramStart.settle(root, 30)
        ProgramStart.signUp("noa@example.org")
        DalnoNo.logout()

        assertTrue(ProgramStart.click(root, string(R.string.menu_library)))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, string(R.string.menu_connexion)))
        val screen = Robolectric.buildActivity(DalnoNoActivity::class.java, shadowOf(c.get()).nextStartedActivity).setup()
        val login = screen.get()
        login.requireViewById<EditText>(fr.synonia.auth.R.id.editLoginUsername).setText("noa@example.org")
        login.requireViewById<View>(fr.synonia.auth.R.id.btnLoginContinue).performClick()
        ProgramStart.awaitUntil { login.requireViewById<View>(fr.synonia.auth.R.id.btnLoginConnect).visibility == View.VISIBLE }
        login.requireViewById<EditText>(fr.synonia.auth.R.id.editLoginPassword).setText("secret-pass")
        login.requireViewById<View>(fr.synonia.auth.R.id.btnLoginConnect).performClick()
        ProgramStart.awaitUntil { login.isFinishing }
        screen.pause().stop().destroy()

        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Profile"))
        // the settings load the app's configuration first
        ProgramStart.awaitUntil(30) { "noa@example.org" in ProgramStart.allTexts(root) }
    }
}
