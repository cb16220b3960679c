package prefs

import android.content.Context

/**
 * Holds the context whose "fr.zenrevan.relatia" shared preferences the profile module reads.
 */
class PreferencesHolder(val context: Context)
