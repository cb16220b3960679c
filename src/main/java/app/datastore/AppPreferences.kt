package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The user's choices kept on the device, in the app's preferences store. Continuous reading (going
 * on to the next media when one ends) is on until the user turns it off; HD streams are off until
 * chosen.
 */
class AppPreferences(private val context: Context) {

    fun readContinuousReadingState(): Flow<Boolean> =
        context.datastore.data.map { it[CONTINUOUS_READING] ?: true }

    suspend fun saveContinuousReadingState(on: Boolean) {
        context.datastore.edit { it[CONTINUOUS_READING] = on }
    }

    fun readHasHdState(): Flow<Boolean> =
        context.datastore.data.map { it[HAS_HD] ?: false }

    private companion object {
        val CONTINUOUS_READING = booleanPreferencesKey("continuous_reading")
        val HAS_HD = booleanPreferencesKey("has_hd")
    }
}
