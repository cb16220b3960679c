/*
 * Builds the Room database that holds recently listened radios, under one fixed file name.
 */
package app.recent

import android.content.Context
import androidx.room.Room
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedRoomDatabase

object RecentlyListenedModule {

    private const val DATABASE_NAME = "recently_listened_database"

    /**
     * A schema change with no migration drops every table, erasing the stored history instead of
     * failing.
     */
    fun provideRecentlyListenedDatabase(context: Context): RecentlyListenedRoomDatabase =
        Room.databaseBuilder(context, RecentlyListenedRoomDatabase::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration(true)
            .build()
}
