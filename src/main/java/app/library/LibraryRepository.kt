package app.library

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.libraryDataStore by preferencesDataStore(name = "library")

/** The library tab the user last opened, kept on the device; 0 (the first tab) until one is chosen. */
class LibraryRepository(private val context: Context) {

    fun readLastLibTab(): Flow<Int> = context.libraryDataStore.data.map { it[LAST_LIB_TAB] ?: 0 }

    suspend fun saveLastLibTab(index: Int) {
        context.libraryDataStore.edit { it[LAST_LIB_TAB] = index }
    }

    private companion object {
        val LAST_LIB_TAB = intPreferencesKey("last_lib_tab")
    }
}
