package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import fr.zenrevan.nrjnetwork.model.AppConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The user's choices kept on the device, in the app's preferences store. Continuous reading (going
 * on to the next media when one ends) is on until the user turns it off; HD streams are off until
 * chosen. The two writes called outside a coroutine (wall layout, last update popup) run in the
 * background.
 */
class AppPreferences(private val context: Context) {

    fun readContinuousReadingState(): Flow<Boolean> =
        context.datastore.data.map { it[CONTINUOUS_READING] ?: true }

    suspend fun saveContinuousReadingState(on: Boolean) {
        context.datastore.edit { it[CONTINUOUS_READING] = on }
    }

    fun readHasHdState(): Flow<Boolean> =
        context.datastore.data.map { it[HAS_HD] ?: false }

    fun readConsentPianoState(): Flow<Boolean> =
        context.datastore.data.map { it[CONSENT_PIANO] ?: false }

    suspend fun saveConsentPianoState(on: Boolean) {
        context.datastore.edit { it[CONSENT_PIANO] = on }
    }

    /**
     * The wall's column count, 1 until the user switches the layout.
     */
    fun readWallLayoutUserPref(): Flow<Int> =
        context.datastore.data.map { it[WALL_LAYOUT] ?: 1 }

    fun saveWallLayoutUserPref(layout: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            context.datastore.edit { it[WALL_LAYOUT] = layout }
        }
    }

    /**
     * The geoloc value sent with the wall requests: whether the user accepted geolocation,
     * "false" until answered.
     */
    fun readCurrentGeoloc(): Flow<String> =
        context.datastore.data.map { (it[GEOLOC_ACTIVE] ?: false).toString() }

    suspend fun setGeolocActive(active: Boolean) {
        context.datastore.edit { it[GEOLOC_ACTIVE] = active }
    }

    fun readUpdateRejected(): Flow<Boolean> =
        context.datastore.data.map { it[UPDATE_REJECTED] ?: false }

    suspend fun setUpdateRejected() {
        context.datastore.edit { it[UPDATE_REJECTED] = true }
    }

    fun saveLastUpdatePopup(numberLaunch: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            context.datastore.edit { it[LAST_UPDATE_POPUP] = numberLaunch }
        }
    }

    /** The launch at which the update popup last showed, 0 before it ever did. */
    fun readLastUpdatePopup(): Flow<Int> =
        context.datastore.data.map { it[LAST_UPDATE_POPUP] ?: 0 }

    /** Counts this launch of the app and returns its number (1 on the first launch). */
    suspend fun countLaunch(): Int {
        var launches = 0
        context.datastore.edit { launches = (it[NUMBER_LAUNCH] ?: 0) + 1; it[NUMBER_LAUNCH] = launches }
        return launches
    }

    fun readOnboardingFinished(): Flow<Boolean> =
        context.datastore.data.map { it[ONBOARDING_FINISHED] ?: false }

    suspend fun setOnboardingFinished() {
        context.datastore.edit { it[ONBOARDING_FINISHED] = true }
    }

    /**
     * The app configuration the start-up last loaded, kept as JSON; null until one was saved.
     */
    fun readAppConfiguration(): Flow<AppConfiguration?> =
        context.datastore.data.map { prefs -> prefs[APP_CONFIGURATION]?.let { Gson().fromJson(it, AppConfiguration::class.java) } }

    suspend fun saveAppConfiguration(configuration: AppConfiguration) {
        context.datastore.edit { it[APP_CONFIGURATION] = Gson().toJson(configuration) }
    }

    private companion object {
        val CONTINUOUS_READING = booleanPreferencesKey("continuous_reading")
        val HAS_HD = booleanPreferencesKey("has_hd")
        val CONSENT_PIANO = booleanPreferencesKey("consent_piano")
        val WALL_LAYOUT = intPreferencesKey("wall_layout")
        val GEOLOC_ACTIVE = booleanPreferencesKey("geoloc_active")
        val UPDATE_REJECTED = booleanPreferencesKey("update_rejected")
        val LAST_UPDATE_POPUP = intPreferencesKey("last_update_popup")
        val ONBOARDING_FINISHED = booleanPreferencesKey("onboarding_finished")
        val NUMBER_LAUNCH = intPreferencesKey("number_launch")
        val APP_CONFIGURATION = stringPreferencesKey("app_configuration")
    }
}
