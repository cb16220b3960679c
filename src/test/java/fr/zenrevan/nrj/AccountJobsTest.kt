package fr.zenrevan.nrj

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.AuthKoinContext
import fr.synonia.auth.setting.AuthSharedPref
import fr.synonia.auth.ui.DalnoNoActivity
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import fr.synonia.auth.R as AuthR

private val app get() = RuntimeEnvironment.getApplication()

private fun string(id: Int) = app.getString(id)

private fun <T : View> Activity.view(id: Int): T = requireViewById(id)

private fun Activity.has(id: Int) = findViewById<View>(id)?.isShown == true

private fun View.findText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}

/** Starts the program; the library's sign-in button opens the log-in screen. */
private fun openLogIn(): Activity {
    val c = ProgramStart.launch(null)
    val root = c.get().window.decorView
    ProgramStart.settle(root, 30)
    assertTrue(ProgramStart.click(root, string(R.string.menu_library)))
    ProgramStart.settle(root, 20)
    assertTrue(ProgramStart.click(root, string(R.string.menu_connexion)))
    return Robolectric.buildActivity(DalnoNoActivity::class.java, shadowOf(c.get()).nextStartedActivity).setup().get()
}

/** The log-in screen's e-mail step, continued: the screen the backend's answer leads to. */
private fun Activity.continueWith(email: String) {
    view<EditText>(AuthR.id.editLoginUsername).setText(email)
    view<View>(AuthR.id.btnLoginContinue).performClick()
}

/** Signs [email] up, starts the program and opens the profile: library, its settings button, the account row. */
private fun openProfile(email: String): Activity {
    ProgramStart.signUp(email)
    val c = ProgramStart.launch(null)
    val root = c.get().window.decorView
    ProgramStart.settle(root, 30)
    assertTrue(ProgramStart.click(root, string(R.string.menu_library)))
    ProgramStart.settle(root, 20)
    assertTrue(ProgramStart.click(root, "Profile"))
    ProgramStart.awaitUntil(30, root) { email in ProgramStart.allTexts(root) }
    assertTrue(ProgramStart.click(root, email))
    val profile = Robolectric.buildActivity(DalnoNoActivity::class.java, shadowOf(c.get()).nextStartedActivity).setup().get()
    ProgramStart.awaitUntil { profile.has(AuthR.id.rvProfileData) }
    return profile
}

/** A row of the profile's list, found by its text. */
private fun Activity.profileRow(text: String): View {
    val list = view<RecyclerView>(AuthR.id.rvProfileData)
    fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findText(text) != null }
    ProgramStart.awaitUntil { row() != null }
    return row()!!
}

/** The info form of a new account filled as the user does; saving it ends the log-in. */
private fun Activity.fillInfoAndSave() {
    ProgramStart.awaitUntil { has(AuthR.id.btnSignUpSave) }
    view<EditText>(AuthR.id.editEditInfoFirstName).setText("Inès")
    view<EditText>(AuthR.id.editEditInfoCivility).setText(string(AuthR.string.dalnono_civility_woman))
    view<EditText>(AuthR.id.editEditInfoBirthday).setText(SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(SimpleDateFormat("dd/MM/yyyy").parse("12/09/1994")!!))
    view<EditText>(AuthR.id.editEditInfoPostalCode).setText("69001")
    view<View>(AuthR.id.btnSignUpSave).performClick()
    ProgramStart.awaitUntil { isFinishing && DalnoNo.isLogged() }
}

/** The account backend's answer to a log-in with [password] on this site (200 or 401). */
private fun backendLogIn(email: String, password: String): Int = post(
    "api/${DalnoNo.getIdSite()}/login", "application/x-www-form-urlencoded",
    "email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}")

private fun post(path: String, type: String, body: String): Int {
    val connection = URL(backend.Backend.start() + path).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", type)
    connection.outputStream.use { it.write(body.toByteArray()) }
    return connection.responseCode.also { connection.disconnect() }
}

/**
 * The log-in screen's jobs from the program's start, reached from the library's button: sign
 * up, merge an account of another site, a forgotten password, and the refusals of an empty e-mail
 * and a wrong password, against the account backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen: the profile's list shows all its rows
@Config(qualifiers = "w360dp-h1600dp-xhdpi", shadows = [TransportBridge::class])
class AccountJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    @Before fun signedOut() { DalnoNo.logout() }

    @Test fun aNewListenerSignsUpFromTheLibrary() {
        val login = openLogIn()
        // a free e-mail leads to the sign-up, then to the info form
        login.continueWith("ines@example.org")
        ProgramStart.awaitUntil { login.has(AuthR.id.editSignUpCreationPassword) }
        login.view<EditText>(AuthR.id.editSignUpCreationPassword).setText("secret-pass")
        login.view<View>(AuthR.id.btnSignUpCreationContinue).performClick()
        fun title() = login.findViewById<View>(AuthR.id.rvSignUpFillSubscriptions)?.findText("Les podcasts")
        ProgramStart.awaitUntil { title() != null }
        // a newsletter chosen by a drag of the thumb, which ends in setChecked on release, with no click
        (title()!!.parent.parent as View).findViewById<CompoundButton>(AuthR.id.switchProfileNewsletterSwitch).isChecked = true
        login.fillInfoAndSave()
        assertEquals("ines@example.org", DalnoNo.getUserEmail())
        assertEquals(200, backendLogIn("ines@example.org", "secret-pass"))
        ProgramStart.awaitUntil { DalnoNo.getUserSubscriptions() == listOf(3) }
    }

    @Test fun anAccountOfAnotherSiteIsMergedWithItsPassword() {
        // an account made on another site of the group
        assertEquals(201, post("api/${DalnoNo.getIdSite() + 1}/users/radio-sites", "application/json",
            """{"user":{"email":"sam@example.org","password":"other-pass"}}"""))
        val login = openLogIn()
        login.continueWith("sam@example.org")
        ProgramStart.awaitUntil { login.has(AuthR.id.btnSignUpMerge) }
        // the group's other brands, their icons loaded from the backend
        ProgramStart.awaitUntil { listOf(AuthR.id.imgBrand1, AuthR.id.imgBrand2, AuthR.id.imgBrand3).all { login.has(it) } }
        login.view<EditText>(AuthR.id.editSignUpMergePassword).setText("other-pass")
        login.view<View>(AuthR.id.btnSignUpMerge).performClick()
        login.fillInfoAndSave()
        assertEquals(200, backendLogIn("sam@example.org", "other-pass"))
    }

    @Test fun aForgottenPasswordIsSentFromThePasswordStep() {
        ProgramStart.signUp("eva@example.org")
        DalnoNo.logout()
        val login = openLogIn()
        login.continueWith("eva@example.org")
        ProgramStart.awaitUntil { login.has(AuthR.id.txtLoginForgottenPassword) }
        login.view<View>(AuthR.id.txtLoginForgottenPassword).performClick()
        ProgramStart.awaitUntil { login.has(AuthR.id.btnForgottenPasswordSend) }
        // the e-mail typed is handed on
        assertEquals("eva@example.org", login.view<EditText>(AuthR.id.editForgottenPassword).text.toString())
        login.view<View>(AuthR.id.btnForgottenPasswordSend).performClick()
        ProgramStart.awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(string(AuthR.string.dalnono_message_reset_succeeded), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
    }

    @Test fun anEmptyEmailAndAWrongPasswordAreRefused() {
        ProgramStart.signUp("max@example.org")
        DalnoNo.logout()
        val login = openLogIn()
        // an empty e-mail: the field says so and no call is made
        login.continueWith("")
        assertEquals(string(AuthR.string.dalnono_message_error_email_empty), login.view<EditText>(AuthR.id.editLoginUsername).error.toString())
        assertFalse(login.has(AuthR.id.btnLoginConnect))

        login.continueWith("max@example.org")
        ProgramStart.awaitUntil { login.has(AuthR.id.btnLoginConnect) }
        login.view<EditText>(AuthR.id.editLoginPassword).setText("wrong-pass")
        login.view<View>(AuthR.id.btnLoginConnect).performClick()
        // the backend's refusal shows in a dialog; the password step stays
        ProgramStart.awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(string(AuthR.string.dalnono_message_error_title), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title.toString())
        assertTrue(login.has(AuthR.id.btnLoginConnect))
        assertFalse(DalnoNo.isLogged())
    }
}

/**
 * The profile's jobs from the program's start, reached from the settings' account row (library,
 * its settings button): info, e-mail, password, newsletters, delete the account, log out. A class of
 * its own: the tenth program start in one JVM read an empty screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen: the profile's list shows all its rows
@Config(qualifiers = "w360dp-h1600dp-xhdpi", shadows = [TransportBridge::class])
class ProfileJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    @Before fun signedOut() { DalnoNo.logout() }

    @Test fun theProfileInfoIsEditedFromTheSettings() {
        val profile = openProfile("eli@example.org")
        profile.view<View>(AuthR.id.layoutProfileCompletionCell).performClick()
        ProgramStart.awaitUntil { profile.has(AuthR.id.imgModifyInfoDone) && profile.view<EditText>(AuthR.id.editEditInfoFirstName).text.toString() == "Noa" }
        profile.view<EditText>(AuthR.id.editEditInfoTown).setText("Lyon")
        profile.view<View>(AuthR.id.imgModifyInfoDone).performClick()
        ProgramStart.awaitUntil { profile.has(AuthR.id.rvProfileData) }
        assertEquals("Lyon", AuthKoinContext.koinApp!!.koin.get<AuthSharedPref>().getUser()!!.info.city)
    }

    @Test fun theEmailIsChangedFromTheSettings() {
        val profile = openProfile("noa@example.org")
        profile.profileRow(string(AuthR.string.dalnono_profile_modify_my_email)).performClick()
        ProgramStart.awaitUntil { profile.has(AuthR.id.btnModifyEmail) }
        profile.view<EditText>(AuthR.id.editModifyEmailNewEmail).setText("noa.b@example.org")
        profile.view<View>(AuthR.id.btnModifyEmail).performClick()
        ProgramStart.awaitUntil { profile.has(AuthR.id.txtProfileSubtitle) && profile.view<TextView>(AuthR.id.txtProfileSubtitle).text.toString() == "noa.b@example.org" }
        assertEquals(200, backendLogIn("noa.b@example.org", "secret-pass"))
    }

    @Test fun thePasswordIsChangedFromTheSettings() {
        val profile = openProfile("lou@example.org")
        profile.profileRow(string(AuthR.string.dalnono_profile_change_password)).performClick()
        ProgramStart.awaitUntil { profile.has(AuthR.id.btnModifyPassword) }
        profile.view<EditText>(AuthR.id.editModifyPasswordNewPassword1).setText("new-secret-1")
        profile.view<EditText>(AuthR.id.editModifyPasswordNewPassword2).setText("new-secret-1")
        profile.view<View>(AuthR.id.btnModifyPassword).performClick()
        ProgramStart.awaitUntil { !profile.has(AuthR.id.btnModifyPassword) && profile.has(AuthR.id.rvProfileData) }
        assertEquals(200, backendLogIn("lou@example.org", "new-secret-1"))
        assertEquals(401, backendLogIn("lou@example.org", "secret-pass"))
    }

    @Test fun aNewsletterIsSubscribedFromTheSettings() {
        val profile = openProfile("tom@example.org")
        profile.profileRow("Les podcasts").findViewById<View>(AuthR.id.switchProfileNewsletterSwitch).performClick()
        ProgramStart.awaitUntil { DalnoNo.getUserSubscriptions() == listOf(3) }
    }

    @Test fun aNewsletterIsSubscribedByDraggingItsSwitch() {
        val profile = openProfile("ivy@example.org")
        // a drag of the thumb ends in setChecked on release, with no click
        profile.profileRow("Les podcasts").findViewById<CompoundButton>(AuthR.id.switchProfileNewsletterSwitch).isChecked = true
        ProgramStart.awaitUntil { DalnoNo.getUserSubscriptions() == listOf(3) }
    }

    @Test fun theAccountIsDeletedFromTheSettings() {
        val profile = openProfile("zoe@example.org")
        profile.profileRow(string(AuthR.string.dalnono_profile_delete)).findViewById<View>(AuthR.id.txtProfileDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ProgramStart.awaitUntil { profile.isFinishing }
        assertFalse(DalnoNo.isLogged())
        assertEquals(401, backendLogIn("zoe@example.org", "secret-pass"))
    }

    @Test fun theListenerLogsOutFromTheSettings() {
        val profile = openProfile("liv@example.org")
        profile.profileRow(string(AuthR.string.dalnono_profile_disconnect)).findViewById<View>(AuthR.id.btnProfileDisconnect).performClick()
        ProgramStart.awaitUntil { profile.isFinishing }
        assertFalse(DalnoNo.isLogged())
    }
}
