/*
 * Exercises the account module's view models directly rather than through its screens, plus one
 * login through DalnoNoActivity. Helpers record every status a view model's LiveData posts, start
 * an action, and wait with awaitUntil for a final status. Sign-up, login, forgotten password,
 * e-mail change and logout are checked against what the backend accepts or refuses, and DalnoNo's
 * getters are read afterwards.
 */
package fr.synonia.auth

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LiveData
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIParamUserSubscription
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.ui.DalnoNoActivity
import fr.synonia.auth.ui.forgotten.ForgottenPasswordBusyStatus
import fr.synonia.auth.ui.forgotten.ForgottenPasswordErrorStatus
import fr.synonia.auth.ui.forgotten.ForgottenPasswordSuccessStatus
import fr.synonia.auth.ui.forgotten.ForgottenPasswordViewModel
import fr.synonia.auth.ui.login.LoginDisplayLoginStatus
import fr.synonia.auth.ui.login.LoginErrorStatus
import fr.synonia.auth.ui.login.LoginStatus
import fr.synonia.auth.ui.login.LoginSuccessStatus
import fr.synonia.auth.ui.login.LoginViewModel
import fr.synonia.auth.ui.modifyemail.ModifyEmailBusyStatus
import fr.synonia.auth.ui.modifyemail.ModifyEmailSuccessStatus
import fr.synonia.auth.ui.modifyemail.ModifyEmailViewModel
import fr.synonia.auth.ui.profile.ProfileViewModel
import fr.synonia.auth.ui.signup.SignUpCreateAccountErrorStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountSuccessStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountViewModel
import fr.synonia.auth.ui.signup.SignUpFillAccountViewModel
import fr.synonia.auth.utils.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The account module's view models, resolved from its own Koin app after DalnoNo.setup, against
 * the account backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AccountModuleTest() {

    /**
     * observeForever keeps the observer for the rest of the test, so the returned list keeps
     * growing after the helper returns. LiveData also delivers a value it already holds.
     */
    private fun <T> LiveData<T>.record(): MutableList<T> = ArrayList<T>().also { list -> observeForever { list.add(it) } }

    /**
     * Returns whichever status came last once a success or an error has arrived.
     */
    private fun signUp(email: String, password: String): SignUpCreateAccountStatus {
        val model = module<SignUpCreateAccountViewModel>()
        val seen = model.screenStatus.record()
        model.createUser(email, password)
        awaitUntil { seen.any { it is SignUpCreateAccountSuccessStatus || it is SignUpCreateAccountErrorStatus } }
        return seen.last()
    }

    /**
     * Returns every recorded status, since callers look at more than the last one.
     */
    private fun logIn(email: String, password: String): List<LoginStatus> {
        val model = module<LoginViewModel>()
        val seen = model.screenStatus.record()
        model.login(email, password)
        awaitUntil { seen.any { it is LoginSuccessStatus || it is LoginErrorStatus } }
        return seen
    }

    @Test
    fun logInSucceedsWithThePasswordAndIsRefusedWithAnother() {
        // The first sign-up must succeed for the login checks below to mean anything.
        assertTrue(signUp("lea@example.org", "secret-pass") is SignUpCreateAccountSuccessStatus)

        val success = logIn("lea@example.org", "secret-pass").last() as LoginSuccessStatus
        assertEquals("lea@example.org", success.user.email)
        // A successful login carries a non-empty API token.
        assertFalse(success.user.apiToken.isNullOrEmpty())
        // a new account has no civility nor birthday yet: it goes to profile completion, unstored
        assertTrue(success.needCompletion)
        // needCompletion holds the user back, so DalnoNo does not yet report a login.
        assertFalse(DalnoNo.isLogged())

        val refused = logIn("lea@example.org", "wrong-pass")
        // The list is live: the error is second to last, and the last status sends the screen back
        // to the login step.
        val error = (refused[refused.size - 2] as LoginErrorStatus).error as DalnoNoApiError
        // The refusal comes back as the backend's 401 with a translated message.
        assertEquals(401, error.code)
        assertEquals(context.getString(R.string.dalnono_message_translated_01), error.displayMessage)
        assertTrue(refused.last() is LoginDisplayLoginStatus)
    }

    @Test
    fun signUpWithATakenEmailIsRefusedOnTheEmailField() {
        signUp("max@example.org", "first-pass")

        // Only the letter case differs, yet the address still counts as taken, and only on the
        // e-mail field.
        val status = signUp("MAX@example.org", "other-pass") as SignUpCreateAccountErrorStatus
        val fieldError = (status.error as DalnoNoFieldErrors).fieldErrors.single()
        assertEquals(DalnoNoField.Email, fieldError.field)
        assertEquals(context.getString(R.string.dalnono_message_translated_02), fieldError.displayMessage)
    }

    @Test
    fun forgottenPasswordIsSentOnlyForAKnownEmail() {
        signUp("eva@example.org", "secret-pass")
        val model = module<ForgottenPasswordViewModel>()
        val seen = model.screenStatus.record()

        // An unknown e-mail ends in an error status with its translated message.
        model.resetPassword("nobody@example.org")
        // Waits until the last status is no longer the busy one.
        awaitUntil { seen.last() !is ForgottenPasswordBusyStatus }
        val error = (seen.last() as ForgottenPasswordErrorStatus).error as DalnoNoApiError
        assertEquals(context.getString(R.string.dalnono_message_translated_06), error.displayMessage)

        model.resetPassword("eva@example.org")
        awaitUntil { seen.last() !is ForgottenPasswordBusyStatus }
        // The known e-mail ends in success.
        assertTrue(seen.last() is ForgottenPasswordSuccessStatus)
    }

    @Test
    fun anEmptyEmailIsRefusedBeforeAnyCall() {
        val model = module<LoginViewModel>()
        val seen = model.screenStatus.record()

        // The error is already the last status when login returns, so no waiting is needed.
        model.login("", "secret-pass")

        val fieldError = ((seen.last() as LoginErrorStatus).error as DalnoNoFieldErrors).fieldErrors.single()
        assertEquals(DalnoNoField.Email, fieldError.field)
        assertEquals(context.getString(R.string.dalnono_message_error_email_empty), fieldError.displayMessage)
    }

    /**
     * Signs up and completes the profile, which stores the user: logged from then on.
     */
    private fun completeAccount(email: String, password: String) {
        val created = signUp(email, password) as SignUpCreateAccountSuccessStatus
        module<SignUpFillAccountViewModel>().run {
            load(created.user)
            fillInfo(APIUserInfo(firstName = "Noa", birthday = "04/05/1990", civility = APICivility.Madam.id), listOf(APIParamUserSubscription(2, true)))
        }
        // Waits until DalnoNo reports both the login and the one subscription sent with the info.
        awaitUntil { DalnoNo.isLogged() && DalnoNo.getUserSubscriptions() == listOf(2) }
    }

    @Test
    fun handleLoginOpensTheLoginScreenAndTellsTheCallerOnceLogged() {
        completeAccount("ana@example.org", "secret-pass")
        // The account exists, but the user is logged out before handleLogin.
        DalnoNo.logout()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var logged: Boolean? = null

        DalnoNo.handleLogin(caller, callback = { logged = it })
        // Robolectric records the intent handleLogin started, and the activity under test is built
        // from it.
        val screen = Robolectric.buildActivity(DalnoNoActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        val activity = screen.get()
        activity.requireViewById<EditText>(R.id.editLoginUsername).setText("ana@example.org")
        activity.requireViewById<View>(R.id.btnLoginContinue).performClick()
        // the e-mail has an account on this site: the password step shows
        awaitUntil { activity.requireViewById<View>(R.id.btnLoginConnect).visibility == View.VISIBLE }
        activity.requireViewById<EditText>(R.id.editLoginPassword).setText("secret-pass")
        activity.requireViewById<View>(R.id.btnLoginConnect).performClick()
        // Waits for the screen to finish after the password is accepted.
        awaitUntil { activity.isFinishing }
        // Finishes the lifecycle before checking the callback.
        screen.pause().stop().destroy()

        assertEquals(true, logged)
        // The e-mail DalnoNo reports is the one just logged in with.
        assertEquals("ana@example.org", DalnoNo.getUserEmail())
    }

    @Test
    fun changedEmailIsKeptByTheBackendAndLogOutForgetsTheUser() {
        completeAccount("noa@example.org", "secret-pass")

        val model = module<ModifyEmailViewModel>()
        val seen = model.screenStatus.record()
        model.modifyEmail("noa.b@example.org")
        // The change is done once the status moves past busy.
        awaitUntil { seen.last() !is ModifyEmailBusyStatus }

        assertTrue(seen.last() is ModifyEmailSuccessStatus)
        // DalnoNo's e-mail getter reflects the change.
        assertEquals("noa.b@example.org", DalnoNo.getUserEmail())
        // Logging in with the new e-mail and the old password shows that the backend kept the
        // change.
        assertTrue(logIn("noa.b@example.org", "secret-pass").last() is LoginSuccessStatus)

        // Disconnecting clears both the logged flag and the token.
        module<ProfileViewModel>().disconnectUser()
        assertFalse(DalnoNo.isLogged())
        assertEquals(null, DalnoNo.getUserToken())
    }

    @Test
    fun aBrandIconTheServerDoesNotHaveIsReportedOnTheMainThread() {
        // the merge screen's brand slots hide their spinner in onLoadFailed, which touches views
        var failedOn: Thread? = null
        // The URL points at an icon the backend does not have, so the load fails, and the listener
        // records the thread that reports it.
        module<ImageLoader>().loadImage(DalnoNo.accountUrl + "icons/missing.png", object : ImageLoader.SliceImageLoaderListener {
            override fun onLoadSucceeded(bitmap: Bitmap) {}
            override fun onLoadFailed(filePath: String?) { failedOn = Thread.currentThread() }
        })
        // awaitUntil idles the main looper, which is where a callback posted to it runs.
        awaitUntil { failedOn != null }
        // The failure callback must arrive on the main thread.
        assertEquals(Looper.getMainLooper().thread, failedOn)
    }
}
