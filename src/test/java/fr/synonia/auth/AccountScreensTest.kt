/*
 * Drives the account screens through DalnoNoActivity the way a user does: typing into fields,
 * clicking buttons, and reading errors and texts back from views. Most tests first build a
 * complete, logged account with the view models. They then open the profile through
 * DalnoNo.displayProfile, building the activity from the intent the caller launched. awaitUntil
 * covers each asynchronous step, while refusals checked right after a click are decided without
 * waiting.
 */
package fr.synonia.auth

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.setting.AuthSharedPref
import fr.synonia.auth.ui.DalnoNoActivity
import fr.synonia.auth.ui.signup.SignUpCreateAccountSuccessStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountViewModel
import fr.synonia.auth.ui.signup.SignUpFillAccountViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The account screens' rules and refusals (sign-up completion, profile, e-mail, password, info,
 * delete) as a user reaches them through DalnoNo, against the account backend stand-in; the jobs
 * themselves run from the program's start in AccountJobsTest and ProfileJobsTest.
 */
// a tall screen: the profile's list shows all its rows
@Config(qualifiers = "w411dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest : AccountModuleTest() {

    /**
     * Resolves a string resource, so texts compare in the current locale.
     */
    private fun string(id: Int) = context.getString(id)

    /**
     * Turns a day in the stored dd/MM/yyyy form into the form's longer text in the default locale.
     * Both formats use UTC, so the day cannot shift.
     */
    private fun displayDate(day: String): String {
        val ws = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(ws.parse(day)!!)
    }

    /**
     * Depth-first search of the view tree for a TextView whose text is exactly the given string,
     * null when none matches.
     */
    private fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    /**
     * Unlike view, which throws when the id is absent, this only reports presence, for use inside
     * awaitUntil.
     */
    private fun Activity.has(id: Int) = findViewById<View>(id) != null

    private fun <T : View> Activity.view(id: Int): T = requireViewById(id)

    /**
     * A row of the profile's list, found by its text.
     */
    private fun Activity.profileRow(text: String): View {
        // Only children the RecyclerView has attached are searched. It waits until one of them
        // holds the text, then returns that row.
        val list = view<RecyclerView>(R.id.rvProfileData)
        awaitUntil { (0 until list.childCount).any { list.getChildAt(it).findText(text) != null } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findText(text) != null }
    }

    /**
     * Signs up and completes the profile with the view models: logged from then on.
     */
    private fun completeAccount(email: String, password: String) {
        val model = module<SignUpCreateAccountViewModel>()
        var created: SignUpCreateAccountSuccessStatus? = null
        // The observer stays registered, and created keeps the success status whose user fillInfo
        // needs.
        model.screenStatus.observeForever { if (it is SignUpCreateAccountSuccessStatus) created = it }
        model.createUser(email, password)
        awaitUntil { created != null }
        // fillInfo sends first name, birthday and civility for the created user with no
        // subscriptions. The later checks read these back as the profile's title and completion.
        module<SignUpFillAccountViewModel>().run {
            load(created!!.user)
            fillInfo(APIUserInfo(firstName = "Noa", birthday = "04/05/1990", civility = APICivility.Madam.id), emptyList())
        }
        awaitUntil { DalnoNo.isLogged() }
    }

    /**
     * displayProfile starts an activity from the caller. Robolectric records that intent, and the
     * profile screen is built from it and returned once its list exists.
     */
    private fun openProfile(): ActivityController<DalnoNoActivity> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        DalnoNo.displayProfile(caller)
        val screen = Robolectric.buildActivity(DalnoNoActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        awaitUntil { screen.get().has(R.id.rvProfileData) }
        return screen
    }

    @Test
    fun aNewAccountFillsTheInfoFormAndIsLoggedOnceItIsComplete() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var logged: Boolean? = null
        // The callback stores the login result so it can be checked once the screen has finished.
        DalnoNo.handleLogin(caller, callback = { logged = it })
        // The started intent becomes the DalnoNoActivity under test, as in openProfile.
        val screen = Robolectric.buildActivity(DalnoNoActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        val activity = screen.get()
        activity.view<EditText>(R.id.editLoginUsername).setText("ines@example.org")
        activity.view<View>(R.id.btnLoginContinue).performClick()
        // a free e-mail goes to the sign-up, then to the info form
        awaitUntil { activity.has(R.id.editSignUpCreationPassword) }
        activity.view<EditText>(R.id.editSignUpCreationPassword).setText("secret-pass")
        activity.view<View>(R.id.btnSignUpCreationContinue).performClick()
        awaitUntil { activity.has(R.id.btnSignUpSave) && activity.has(R.id.editEditInfoCivility) }

        // save stays off until civility, birthday and postal code are filled
        activity.view<EditText>(R.id.editEditInfoFirstName).setText("Inès")
        activity.view<EditText>(R.id.editEditInfoCivility).setText(string(R.string.dalnono_civility_woman))
        activity.view<EditText>(R.id.editEditInfoBirthday).setText(displayDate("12/09/1994"))
        // With first name, civility and birthday set, saving is still off, and only the postal
        // code enables it.
        assertFalse(activity.view<View>(R.id.btnSignUpSave).isEnabled)
        activity.view<EditText>(R.id.editEditInfoPostalCode).setText("69001")
        assertTrue(activity.view<View>(R.id.btnSignUpSave).isEnabled)
        activity.view<View>(R.id.btnSignUpSave).performClick()
        // Waits both for the screen to finish and for DalnoNo to report the login.
        awaitUntil { activity.isFinishing && DalnoNo.isLogged() }
        // Runs the rest of the activity's lifecycle before the checks.
        screen.pause().stop().destroy()

        assertEquals(true, logged)
        assertEquals("Inès", DalnoNo.getUserFirstName())
        assertEquals(APICivility.Madam.id, DalnoNo.getUserGender())
        // The birthday typed in display form is stored back in the dd/MM/yyyy form.
        assertEquals("12/09/1994", module<AuthSharedPref>().getUser()!!.info.birthday)
    }

    @Test
    fun theProfileShowsTheUserAndRefusesABadEmail() {
        completeAccount("noa@example.org", "secret-pass")
        val activity = openProfile().get()
        // The title shows the first name and the subtitle the e-mail, both from completeAccount.
        assertEquals("Noa", activity.view<TextView>(R.id.txtProfileTitle).text.toString())
        assertEquals("noa@example.org", activity.view<TextView>(R.id.txtProfileSubtitle).text.toString())
        // e-mail, first name, birthday and civility: 4 of 10
        assertEquals("40 %", activity.view<TextView>(R.id.txtProfileCompletionPercent).text.toString())

        activity.profileRow(string(R.string.dalnono_profile_modify_my_email)).performClick()
        awaitUntil { activity.has(R.id.btnModifyEmail) }
        // With the new e-mail still empty, the button starts disabled.
        assertFalse(activity.view<View>(R.id.btnModifyEmail).isEnabled)
        // The text has no at sign, so the format check refuses it.
        activity.view<EditText>(R.id.editModifyEmailNewEmail).setText("noa.example.org")
        activity.view<View>(R.id.btnModifyEmail).performClick()
        // The refusal is waited for, so it may come after the click returns.
        awaitUntil { activity.view<TextInputLayout>(R.id.tilModifyEmailNewEmail).error != null }
        assertEquals(string(R.string.dalnono_message_error_email_format), activity.view<TextInputLayout>(R.id.tilModifyEmailNewEmail).error.toString())
        // the change itself: ProfileJobsTest, from the program's start
    }

    @Test
    fun thePasswordChangeRefusesTwoDifferentEntries() {
        completeAccount("lou@example.org", "secret-pass")
        val activity = openProfile().get()

        activity.profileRow(string(R.string.dalnono_profile_change_password)).performClick()
        awaitUntil { activity.has(R.id.btnModifyPassword) }
        activity.view<EditText>(R.id.editModifyPasswordNewPassword1).setText("new-secret-1")
        activity.view<EditText>(R.id.editModifyPasswordNewPassword2).setText("new-secret-2")
        // The mismatch is reported at once, without awaitUntil, and the password screen stays
        // open.
        activity.view<View>(R.id.btnModifyPassword).performClick()
        assertEquals(string(R.string.dalnono_message_error_not_same_password),
            activity.view<TextInputLayout>(R.id.tilModifyPasswordNewPassword2).error.toString())
        assertTrue(activity.has(R.id.btnModifyPassword))
        // the change itself: ProfileJobsTest, from the program's start
    }

    @Test
    fun theInfoFormRefusesAnUnderageBirthdayAndKeepsTheEditedInfo() {
        completeAccount("eli@example.org", "secret-pass")
        val activity = openProfile().get()

        // The completion cell opens the info form on the current user.
        activity.view<View>(R.id.layoutProfileCompletionCell).performClick()
        // the form shows the account's info as the backend holds it
        awaitUntil { activity.has(R.id.editEditInfoFirstName) && activity.view<EditText>(R.id.editEditInfoFirstName).text.toString() == "Noa" }
        // The stored birthday shows in the longer display form.
        assertEquals(displayDate("04/05/1990"), activity.view<EditText>(R.id.editEditInfoBirthday).text.toString())
        activity.view<EditText>(R.id.editEditInfoTown).setText("Lyon")
        activity.view<EditText>(R.id.editEditInfoPostalCode).setText("69002")
        // A recent birthday makes the account too young.
        activity.view<EditText>(R.id.editEditInfoBirthday).setText(displayDate("01/01/2020"))
        activity.view<View>(R.id.imgModifyInfoDone).performClick()
        assertEquals(string(R.string.dalnono_message_error_account_age), activity.view<TextInputLayout>(R.id.tilEditInfoBirthday).error.toString())
        // The refusal saves nothing: the stored user still has no city.
        assertEquals(null, module<AuthSharedPref>().getUser()!!.info.city)

        // With the valid birthday restored, the same edits save and the form closes back to the
        // profile list.
        activity.view<EditText>(R.id.editEditInfoBirthday).setText(displayDate("04/05/1990"))
        activity.view<View>(R.id.imgModifyInfoDone).performClick()
        awaitUntil { !activity.has(R.id.imgModifyInfoDone) && activity.has(R.id.rvProfileData) }
        // The stored user now holds the town typed in the form.
        assertEquals("Lyon", module<AuthSharedPref>().getUser()!!.info.city)
        // e-mail, first name, birthday, civility, postal code and town
        awaitUntil { activity.view<TextView>(R.id.txtProfileCompletionPercent).text.toString() == "60 %" }
    }

    @Test
    fun deletingTheAccountAsksFirst() {
        completeAccount("zoe@example.org", "secret-pass")
        val activity = openProfile().get()

        // The row is found by its text, then the click goes to its delete text view.
        activity.profileRow(string(R.string.dalnono_profile_delete)).findViewById<View>(R.id.txtProfileDelete).performClick()
        // The latest dialog shown is the confirmation.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button cancels, so the screen stays open and the user stays logged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertTrue(DalnoNo.isLogged())
        // confirmed, the account goes: ProfileJobsTest, from the program's start
    }
}
