package sync

import android.content.Context
import data.ProfileRepository

/**
 * Reads the profile's documents for the profile module; no member of it is called yet.
 */
class FetchXmlContinuation(
    private val context: Context,
    private val profileRepository: ProfileRepository,
)
