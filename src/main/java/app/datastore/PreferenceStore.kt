package app.datastore

import android.content.Context

/**
 * The app's preferences file (see [datastore]) as a Koin definition; no member of it is called yet.
 */
class PreferenceStore(private val context: Context)
