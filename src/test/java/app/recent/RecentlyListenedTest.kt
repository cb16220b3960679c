/*
 * Tests the recently listened storage at two levels. First, the DAO and
 * RecentlyListenedRepository, which turns rows into a comma-separated id list for the API. Second,
 * the use cases that merge the API's web radios with the radios listened to. Each test opens the
 * database through RecentlyListenedModule and closes it at the end. The second test shares one
 * RecentlyListenedWebRadioRepository between the add and get use cases, and it changes
 * manager.params between reads to apply a mobile item limit.
 */
package app.recent

import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import app.recentlyplayed.RecentlyPlayedParams
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.RecentlyListenedWebRadioRepository
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RecentlyListenedTest {

    /**
     * Only the id and the name built from it vary; every other WebRadio argument is fixed.
     */
    private fun radio(id: Int) =
        WebRadio(ContentType.WebRadio, id, "Radio $id", null, null, null, false, emptyList(), null, 1, null)

    @Test
    fun databaseKeepsOneRowPerRadioAndGivesTheLatestFirst() = runBlocking {
        // Built as the program's Koin definition builds it.
        val database = RecentlyListenedModule.provideRecentlyListenedDatabase(RuntimeEnvironment.getApplication())
        val dao = database.recentlyListenedDao()
        val repository = RecentlyListenedRepository(dao)

        dao.insert(RecentlyListenedEntity("10", Date(1_000)))
        dao.insert(RecentlyListenedEntity("11", Date(3_000)))
        dao.insert(RecentlyListenedEntity("12", null))
        // Inserting id 10 again with a later date keeps a single row for it. That is why 10 ranks
        // before 11 below, and the row with a null date comes last.
        dao.insert(RecentlyListenedEntity("10", Date(5_000)))

        // The ids are ordered with the most recent first. A limit of 2 keeps 10,11, and a negative
        // limit yields an empty string, not an error.
        assertEquals("10,11,12", repository.generateApiParams(10))
        assertEquals("10,11", repository.generateApiParams(2))
        assertEquals("", repository.generateApiParams(-1))
        // The second insert of 10 left row 11 alone, so it keeps its date of 3000 ms.
        assertEquals(Date(3_000), dao.getById("11")?.lastPlayedDate)
        assertNull(dao.getById("12")?.lastPlayedDate)
        assertNull(dao.getById("99"))
        database.close()
    }

    @Test
    fun listenedRadiosComeFirstOnceEachWithinTheMobileLimit() = runBlocking {
        val database = RecentlyListenedModule.provideRecentlyListenedDatabase(RuntimeEnvironment.getApplication())
        val manager = RecentlyListenedRepository(database.recentlyListenedDao())
        val store = RecentlyListenedWebRadioRepository()
        val add = AddRecentlyListenedWebRadioUseCase(store)
        val get = GetRecentlyListenedWebRadiosUseCase(store, manager)

        // Radio 1 appears twice in the API list, and the read below shows it once.
        add.setApiWebRadios(listOf(radio(1), radio(2), radio(1), radio(3)))
        // Adding radio 3, which is also in the API list, moves it to the front, so the result is
        // 3, 1, 2 with no repeats.
        add(radio(3))
        assertEquals(listOf(3, 1, 2), get().first().map { it.id })

        manager.params = RecentlyPlayedParams(mobileItemLimit = 2)
        assertEquals(listOf(3, 1), get().first().map { it.id })

        // A limit of zero yields an empty list, not an unlimited one.
        manager.params = RecentlyPlayedParams(mobileItemLimit = 0)
        assertEquals(emptyList<Int>(), get().first().map { it.id })

        (1..25).forEach { add(radio(100 + it)) }
        // After 25 more adds, the store's size equals MAX_ITEMS and the newest add, 125, sits
        // first.
        assertEquals(AddRecentlyListenedWebRadioUseCase.MAX_ITEMS, store.items.size)
        assertEquals(125, store.items.first().id)
        database.close()
    }
}
