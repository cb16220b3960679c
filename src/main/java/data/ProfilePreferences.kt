/*
 * Keeps the profile's user id, subscription set, advertising id and per-key counters in one
 * private SharedPreferences file. Each setter writes through its own editor with apply, and
 * counters live under keys made of COUNT_PREFIX plus the caller's key.
 */
package data

import android.content.Context

/**
 * The relationship profile's values kept on the device, in their own preferences file.
 */
class ProfilePreferences(val context: Context) {

    private val prefs = context.getSharedPreferences("fr.zenrevan.relatia", Context.MODE_PRIVATE)

    var userId: String?
        get() = prefs.getString(KEY_USER_ID, null)
        set(value) = prefs.edit().putString(KEY_USER_ID, value).apply()

    var subscriptions: Set<String>
        get() = prefs.getStringSet(KEY_SUBSCRIPTIONS, emptySet()) ?: emptySet()
        set(value) = prefs.edit().putStringSet(KEY_SUBSCRIPTIONS, value).apply()

    var advertisingId: String?
        get() = prefs.getString(KEY_ADVERTISING_ID, null)
        set(value) = prefs.edit().putString(KEY_ADVERTISING_ID, value).apply()

    /**
     * A key that was never incremented reads as 0. For example "screen_home" is stored as
     * "count_screen_home" and reads 1 after one increment.
     */
    fun count(key: String): Int = prefs.getInt(COUNT_PREFIX + key, 0)

    fun increment(key: String) {
        prefs.edit().putInt(COUNT_PREFIX + key, count(key) + 1).apply()
    }

    /** Drops every count, leaving the other values. */
    fun clearCounts() {
        val editor = prefs.edit()
        // Matching keys are taken from a snapshot of all entries and removed through one editor,
        // so the other values are never touched.
        prefs.all.keys.filter { it.startsWith(COUNT_PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
    }

    private companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_SUBSCRIPTIONS = "subscriptions"
        const val KEY_ADVERTISING_ID = "advertising_id"
        const val COUNT_PREFIX = "count_"
    }
}
