package fr.synonia.auth.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.atinternet.tracker.Tracker
import fr.synonia.auth.di.AuthKoinContext
import fr.synonia.auth.di.registerKoinApp
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.setting.AuthSharedPref
import fr.synonia.auth.tag.DalnoNoTag
import fr.synonia.auth.ui.DalnoNoActivity
import fr.synonia.auth.utils.DalnoNoDateFormatter
import listener.AuthEventListener
import timber.log.Timber
import java.util.Date

/**
 * Entry of the account library: set it up once from the Application, then open the login or
 * profile screens and read the logged user.
 */
object DalnoNo {

    /**
     * Where the account backend and the brands list are served; a run or test points them at
     * another host through [setup].
     */
    const val DEFAULT_ACCOUNT_URL = "https://account.webradio.example/"
    const val DEFAULT_BRANDS_URL = "https://players.webradio.example/"

    @get:JvmName("idSiteValue")
    var idSite: Int = 0
        private set

    var supportInscOrigin: String = ""
        private set

    var opportunityInscOrigin: String = ""
        private set

    var appPackage: String = ""
        private set

    var accountUrl: String = DEFAULT_ACCOUNT_URL
        private set

    var brandsUrl: String = DEFAULT_BRANDS_URL
        private set

    var debug: Boolean = false
        private set

    var tagger: DalnoNoTag? = null
        private set

    var appEventListener: AuthEventListener? = null
        private set

    private var appLoginListener: DalnoNoLoginListener? = null

    /**
     * Callbacks of the login screen that is open, told when it closes.
     */
    private val pendingResults = ArrayList<(Boolean) -> Unit>()

    private var successLogin = false

    /**
     * Starts the library's own Koin app; every other call needs it.
     */
    @JvmStatic
    @JvmOverloads
    fun setup(
        context: Context,
        idSite: Int,
        supportInscOrigin: String,
        opportunityInscOrigin: String,
        accountUrl: String = DEFAULT_ACCOUNT_URL,
        brandsUrl: String = DEFAULT_BRANDS_URL,
        tracker: Tracker? = null,
        isTablet: Boolean = false,
        appTag: String? = null,
        screenCustomVars: HashMap<String, Any>? = null,
        debug: Boolean = false
    ) {
        this.idSite = idSite
        this.supportInscOrigin = supportInscOrigin
        this.opportunityInscOrigin = opportunityInscOrigin
        this.appPackage = context.packageName
        this.accountUrl = accountUrl
        this.brandsUrl = brandsUrl
        this.debug = debug
        registerKoinApp(context.applicationContext)
        tagger = tracker?.let { DalnoNoTag(it, isTablet, appTag, screenCustomVars) }
    }

    private val authSharedPref: AuthSharedPref?
        get() = AuthKoinContext.koinApp?.koin?.getOrNull<AuthSharedPref>()

    private val user: APIUser?
        get() = authSharedPref?.getUser()

    fun getIdSite(): Int = idSite

    @get:JvmName("isLoggedValue")
    val isLogged: Boolean
        get() = authSharedPref?.isLogged() ?: false

    fun isLogged(): Boolean = isLogged

    @get:JvmName("userTokenValue")
    val userToken: String?
        get() = authSharedPref?.getApiToken()

    fun getUserToken(): String? = userToken

    @get:JvmName("userEmailValue")
    val userEmail: String?
        get() = user?.email

    fun getUserEmail(): String? = userEmail

    @get:JvmName("userTagValue")
    val userTag: String?
        get() = user?.tag

    fun getUserTag(): String? = userTag

    fun getUserId(): Int? = user?.id

    fun getUserFirstName(): String? = user?.info?.firstName

    fun getUserLastName(): String? = user?.info?.lastName

    fun getUserFullName(): String? {
        val info = user?.info ?: return null
        return listOfNotNull(info.firstName, info.lastName).joinToString(" ").ifBlank { null }
    }

    fun getUserGender(): Int = user?.info?.civility ?: APICivility.Undefined.id

    fun getUserBirthdate(): Date? = DalnoNoDateFormatter().wsDateToDate(user?.info?.birthday)

    /**
     * Ids of the newsletters the user is subscribed to; null when logged out.
     */
    fun getUserSubscriptions(): List<Int>? =
        user?.userSubscriptions?.filter { it.subscribed }?.map { it.subscription.id }

    /**
     * Share of the profile that is filled, in tens: the e-mail and the nine profile fields.
     */
    fun getAccountCompletion(): Int {
        val user = user ?: return 0
        val info = user.info
        val fields = listOf(
            user.email, info.firstName, info.lastName, info.birthday, info.address, info.postalCode,
            info.city, info.phone, info.countryName
        )
        val filled = fields.count { !it.isNullOrEmpty() } +
                (if (info.civility != APICivility.Undefined.id) 1 else 0)
        return filled * 100 / (fields.size + 1)
    }

    /**
     * Civility and birthday are asked before an account is used.
     */
    fun isProfileNeedCompletion(user: APIUser): Boolean =
        user.info.civility == APICivility.Undefined.id || user.info.birthday.isNullOrEmpty()

    fun setAppEventListener(listener: AuthEventListener?) {
        appEventListener = listener
    }

    fun setAppLoginListener(listener: DalnoNoLoginListener?) {
        appLoginListener = listener
    }

    /**
     * Opens the login screen; [completion] hears whether the user is logged when it closes.
     */
    fun login(activity: Activity, completion: (Boolean) -> Unit) {
        synchronized(pendingResults) { pendingResults.add(completion) }
        successLogin = false
        activity.startActivity(
            Intent(activity, DalnoNoActivity::class.java)
                .putExtra(DalnoNoActivity.EXTRA_SCREEN, DalnoNoActivity.SCREEN_LOGIN)
        )
    }

    /**
     * Runs the callbacks at once when logged (unless [forceLogin]), else after the login screen.
     * [onResult] gets the token, a failure reason and the user.
     */
    fun handleLogin(
        activity: Activity,
        forceLogin: Boolean = false,
        callback: ((Boolean) -> Unit)? = null,
        onSuccess: ((Any?) -> Unit)? = null,
        onResult: ((String?, String?, APIUser?) -> Unit)? = null
    ) {
        val deliver: (Boolean) -> Unit = { logged ->
            callback?.invoke(logged)
            if (logged) onSuccess?.invoke(user)
            onResult?.invoke(userToken, if (logged) null else "not_logged", user)
        }
        if (isLogged && !forceLogin) {
            deliver(true)
        } else {
            login(activity, deliver)
        }
    }

    fun displayProfile(activity: Activity) {
        activity.startActivity(
            Intent(activity, DalnoNoActivity::class.java)
                .putExtra(DalnoNoActivity.EXTRA_SCREEN, DalnoNoActivity.SCREEN_PROFILE)
        )
    }

    /**
     * Marks the open login screen as ended by a login, before it finishes.
     */
    fun setSuccessLogin() {
        successLogin = true
        user?.let { appLoginListener?.onLogin(it.id?.toString() ?: "") }
    }

    /**
     * Called when the login screen closes; tells the waiting callbacks.
     */
    fun onAuthResult(closedByLogin: Boolean) {
        val logged = (closedByLogin || successLogin) && isLogged
        successLogin = false
        val results = synchronized(pendingResults) {
            ArrayList(pendingResults).also { pendingResults.clear() }
        }
        results.forEach { it(logged) }
    }

    fun logout() {
        authSharedPref?.signOut()
        appLoginListener?.onLogout()
    }

    fun logD(message: String) {
        if (debug) Timber.d(message)
    }
}
