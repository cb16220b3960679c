package app.recent

import app.core.CoreRepository
import app.recentlyplayed.RecentlyPlayedParams
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedDao
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedEntity
import java.util.Date

/**
 * The web radios listened to on this device, kept in their own database, and the limits the
 * remote config sets for showing them.
 */
class RecentlyListenedRepository(
    private val dao: RecentlyListenedDao,
) : CoreRepository {
    /** Set once the remote config is fetched; until then the default limit applies. */
    var params: RecentlyPlayedParams? = null

    val mobileItemLimit: Int
        get() = params?.mobileItemLimit ?: DEFAULT_MOBILE_ITEM_LIMIT

    /**
     * The ids of the radios last listened to, newest first, at most [limit] of them, joined by
     * commas as the API takes them.
     */
    suspend fun generateApiParams(limit: Int): String =
        dao.getAll().take(limit.coerceAtLeast(0)).joinToString(",") { it.radioId }

    /** Keeps [radioId] as the radio listened to last. */
    suspend fun add(radioId: Int) {
        dao.insert(RecentlyListenedEntity(radioId.toString(), Date()))
    }

    companion object {
        const val DEFAULT_MOBILE_ITEM_LIMIT = 10
    }
}
