package data

/**
 * The user's relationship profile: who is signed in, the newsletters they take, their advertising
 * id, and how often they open each screen and category. Activity counts belong to the signed-in
 * user and are dropped when another user signs in.
 */
class ProfileRepository(private val preferences: ProfilePreferences) {

    fun setUser(userId: String?, subscriptions: List<Int>) {
        if (userId != preferences.userId) preferences.clearCounts()
        preferences.userId = userId
        preferences.subscriptions = subscriptions.map { it.toString() }.toSet()
    }

    fun setAdvertisingId(advertisingId: String?) {
        preferences.advertisingId = advertisingId
    }

    fun recordScreen(screen: String) = preferences.increment("screen_$screen")

    fun recordCategory(name: String, type: String) = preferences.increment("category_${type}_$name")
}
