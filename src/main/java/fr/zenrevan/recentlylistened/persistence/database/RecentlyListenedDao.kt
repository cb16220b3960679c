/*
 * Declares the recently-listened table's queries for Room: every row newest first, one row by
 * radio id, and an insert that overwrites a radio's existing row.
 */
package fr.zenrevan.recentlylistened.persistence.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RecentlyListenedDao {

    /**
     * SQLite orders NULL below any value, so rows without a last_played_date come last.
     */
    @Query("SELECT * FROM recently_listened_table ORDER BY last_played_date DESC")
    suspend fun getAll(): List<RecentlyListenedEntity>

    /**
     * radio_id is the primary key, so at most one row matches; null when the radio has no row.
     */
    @Query("SELECT * FROM recently_listened_table WHERE radio_id = ?")
    suspend fun getById(radioId: String): RecentlyListenedEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: RecentlyListenedEntity)
}
