/*
 * Reads the first stored app configuration, which may be null, from sharedPrefs, then suspends
 * while ConfigUpdateCoroutine runs with it on the main dispatcher.
 */
package app.settings

import fr.zenrevan.nrjnetwork.model.AppConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun SettingsViewModel.loadConfiguration() {
    val configuration: AppConfiguration? = sharedPrefs.readAppConfiguration().first()
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, ConfigUpdateCoroutine(configuration, this, null) as suspend CoroutineScope.() -> Any?)
}
