/*
 * Sends tracker events for the account flow: gesture touches and screen views. Every gesture and
 * every tagVisit screen carries level-2 id 17. Each tagVisit method attaches the caller's custom
 * objects and the app tag vars before sending. trackUserScreen instead sends the user's civility,
 * birthday, postal code and subscription states as screen custom vars, with no level-2 id.
 * updateUserId runs at construction and on later calls, identifying the visitor by the
 * sha256-extension value of the email while logged in and clearing the identification otherwise.
 */
package fr.synonia.auth.tag

import com.atinternet.tracker.CustomVar
import com.atinternet.tracker.Tracker
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.extention.sha256
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.utils.DalnoNoDateFormatter
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class DalnoNoTag(val tracker: Tracker, val isTablet: Boolean, val appTag: String?, val screenCustomVars: HashMap<String, Any>?) {

    companion object {
        /**
         * Level-2 id set on every gesture and tagVisit screen; the screens sent by trackUserScreen
         * do not set it.
         */
        const val LEVEL2_ACCOUNT_ID: Int = 17
    }

    /**
     * Turns a birthday into eight digits, e.g. 5 March 1990 becomes 19900305.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    init {
        // Runs at construction so the visitor identification matches the login state from the
        // start.
        updateUserId()
    }

    // Sends a screen view carrying the user's profile and subscription states as custom vars
    private fun trackUserScreen(user: APIUser, screenName: String) {
        val screen = tracker.Screens().add(screenName)
        val vars = screen.CustomVars()
        val dateFormatter = DalnoNoDateFormatter()

        // Fixed slots 100, 200 and 300 hold civility, birthday and postal code; subscriptions use
        // their own ids as slots.
        vars.add(100, user.info.civility.toString(), CustomVar.CustomVarType.Screen)

        // The birthday slot is skipped when wsDateToDate returns null.
        dateFormatter.wsDateToDate(user.info.birthday)?.let {
            vars.add(200, dateFormat.format(it), CustomVar.CustomVarType.Screen)
        }

        vars.add(300, user.info.postalCode, CustomVar.CustomVarType.Screen)

        for (subscription in user.userSubscriptions) {
            // A subscribed entry sends "1" and any other sends "2", so each listed subscription
            // gets a value; an empty list adds no slots.
            if (subscription.subscribed) {
                vars.add(subscription.subscription.id, "1", CustomVar.CustomVarType.Screen)
            } else {
                vars.add(subscription.subscription.id, "2", CustomVar.CustomVarType.Screen)
            }
        }

        // One view is sent, after all vars are attached.
        screen.sendView()
    }

    fun tagClickForgetPasswordSend() {
        // The first argument is the gesture name and the second groups it under a screen-like
        // label, e.g. "envoyer" under "oubli_mdp".
        tracker.Gestures().add("envoyer","oubli_mdp").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickLoginContinue() {
        tracker.Gestures().add("continuer","connexion").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickLoginCreate() {
        tracker.Gestures().add("creer_nouveau_compte","connexion").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickLoginFacebook() {
        tracker.Gestures().add("connexion_avec_facebook","connexion").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickLoginForgetPassword() {
        tracker.Gestures().add("mdp_oublie","connexion_email").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickLoginLogin() {
        tracker.Gestures().add("se_connecter","connexion_email").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickMergeCreate() {
        tracker.Gestures().add("creer_nouveau_compte","connexion_mail_existant").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickMergeForgotPassword() {
        tracker.Gestures().add("mdp_oublie","connexion_mail_existant").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickMergeMerge() {
        tracker.Gestures().add("associer_compte","connexion_mail_existant").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickModifyEmail() {
        tracker.Gestures().add("envoyer","modifier_mail").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickModifyInfo() {
        tracker.Gestures().add("envoyer","modifier_informations").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickModifyPassword() {
        tracker.Gestures().add("envoyer","modifier_mdp").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickProfileDelete() {
        tracker.Gestures().add("supprimer_compte","mon_compte").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickProfileDeleteResult(delete: Boolean) {
        // Records the answer to the delete confirmation as "oui" or "non" under
        // "supprimer_compte".
        tracker.Gestures().add(if (delete) "oui" else "non", "supprimer_compte").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickProfileDisconnect() {
        tracker.Gestures().add("deconnexion","mon_compte").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickProfileDisconnectResult(disconnect: Boolean) {
        // Records the answer to the sign-out confirmation as "oui" or "non" under "deconnexion".
        tracker.Gestures().add(if (disconnect) "oui" else "non", "deconnexion").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickSignUpCGU() {
        tracker.Gestures().add("cgu","inscription").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickSignUpContinue() {
        tracker.Gestures().add("continuer","inscription").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagClickSignUpInfo() {
        tracker.Gestures().add("inscription","informations_personnnelles").setLevel2(LEVEL2_ACCOUNT_ID).sendTouch()
    }

    fun tagScreenModifyInfo(user: APIUser) {
        // Sends the user's profile vars on the profile-change confirmation screen.
        trackUserScreen(user, "confirmation_modification_profil")
    }

    fun tagScreenSignUpInfo(user: APIUser) {
        // Sends the same profile vars on the sign-up confirmation screen.
        trackUserScreen(user, "confirmation_inscription")
    }

    fun tagVisitCheckEmail() {
        // Custom objects are added first, then the app vars; each helper returns the screen
        // unchanged when its argument is null.
        tracker.Screens().add("log_compte").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitForgetPassword() {
        tracker.Screens().add("oubli_mdp").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitLogin() {
        tracker.Screens().add("connexion").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitMergeAccount() {
        tracker.Screens().add("connexion_mail_existant").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitModifyInformation() {
        tracker.Screens().add("modifier_mes_informations").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitModifyMail() {
        tracker.Screens().add("modifier_mail").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitModifyPassword() {
        tracker.Screens().add("modifier_mdp").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitProfile() {
        tracker.Screens().add("mon_compte").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitSignUpCreation() {
        tracker.Screens().add("inscription").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun tagVisitSignUpInformation() {
        tracker.Screens().add("informations_personnnelles").setLevel2(LEVEL2_ACCOUNT_ID).let {
            it.addMobileAppCustomVars(screenCustomVars)
            it.addAppScreenVars(appTag)

            it.sendView()
        }
    }

    fun updateUserId() {
        // Both an email and a logged-in state are needed; if either is missing the identification
        // is cleared, so signing out removes it.
        val userId = DalnoNo.userEmail
        if (userId != null && DalnoNo.isLogged) {
            // Sends the email through the sha256 extension rather than as is.
            tracker.IdentifiedVisitor().set(userId.sha256())
        } else {
            tracker.IdentifiedVisitor().unset()
        }
    }

}
