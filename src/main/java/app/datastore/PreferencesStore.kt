/*
 * One preferences DataStore under this name, created on first access and shared through every
 * Context.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

public val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = "sharedpreferences.nrj")
