/*
 * Writes downloaded episodes and a mixtape through the download DAO, then reads them back through
 * its flow queries, taking one emission each with first(). Entities hold whole Episode and Mixtape
 * objects, which must come back equal. That includes the podcast set on an episode after
 * construction, so these objects have to survive storage intact. Deletes by id follow, and the
 * lists are checked again.
 */
package app.library

import androidx.room.Room
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrj.download.MixtapeMetadata
import fr.zenrevan.nrj.download.MixtapeTrack
import fr.zenrevan.nrjnetwork.model.ContentRef
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.ResumePoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DownloadedContentTest {

    /**
     * Builds an identical episode for the same arguments, so a stored copy can be compared with a
     * fresh one. The podcast is not a constructor argument, so it is set afterwards.
     */
    private fun episode(id: Int, podcastId: Int, name: String) =
        Episode(
            ContentType.Episode, id, name, null, "an-$id", null, 90_000, Date(1_000), "https://x/$id.mp3",
            ContentRef(ContentType.Podcast, podcastId), ResumePoint(id, 5_000, false, Date(2_000)),
        ).also { it.podcast = Podcast(ContentType.Podcast, podcastId, "Podcast $podcastId", null, null, null, 3, null, null, null) }

    @Test
    fun downloadedEpisodesAndMixtapesComeBackFromTheAppDatabase() = runBlocking {
        // Opened as AppProviders.provideDatabase opens it.
        val database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), NrjRoomDatabase::class.java, "downloads-test")
            .fallbackToDestructiveMigration()
            .build()
        val dao = database.downloadDao()

        dao.insertDownloadedEpisode(DownloadedPodcastEpisodeEntity(1, 7, Date(10), episode(1, 7, "Morning show")))
        // This row is stored with a null date, and reading it back must give null, not a default.
        dao.insertDownloadedEpisode(DownloadedPodcastEpisodeEntity(2, 7, null, episode(2, 7, "Evening show")))
        dao.insertDownloadedEpisode(DownloadedPodcastEpisodeEntity(3, 8, Date(30), episode(3, 8, "Night talk")))
        val metadata = MixtapeMetadata(listOf(MixtapeTrack("/m/cover.jpg", "Artist", 30, "Song")), "/m/audio.mp3")
        val mixtape = Mixtape(ContentType.Mixtape, 4, "Mix", null, null, null, 60_000, Date(4_000), "https://x/4.mp3", null)
        dao.insertDownloadedMixtape(DownloadedMixtapeEntity(4, Date(40), mixtape, metadata))

        val first = dao.findDownloadedEpisodesById(1).first()!!
        assertEquals(episode(1, 7, "Morning show"), first.episode)
        assertEquals("Podcast 7", first.episode.podcast?.name)
        assertEquals(Date(10), first.date)
        assertNull(dao.findDownloadedEpisodesById(2).first()!!.date)
        // The comparison is not sorted, so the query's order (ids 1 then 2) is part of what is
        // checked.
        assertEquals(listOf(1, 2), dao.findDownloadedEpisodesByPodcastId(7).first().map { it?.episodeId })
        // Sorted before comparing, so order does not matter. Podcast 7 has two episodes but must
        // appear once.
        assertEquals(listOf(7, 8), dao.listPodcastIdWithDownloadedEpisode.first().sorted())
        assertEquals(DownloadedMixtapeEntity(4, Date(40), mixtape, metadata), dao.findDownloadedMixtapeById(4).first())

        // All three stored episodes come back, sorted because the query's order is not checked
        // here.
        assertEquals(listOf(1, 2, 3), dao.findDownloadedEpisodes().first().map { it.episodeId }.sorted())

        // The episode delete is called from Dispatchers.IO, unlike the mixtape delete on the next
        // line.
        withContext(Dispatchers.IO) { dao.deleteDownloadedEpisodeById(1) }
        dao.deleteDownloadedMixtapeById(4)
        // A deleted id makes the flow emit null instead of failing.
        assertNull(dao.findDownloadedEpisodesById(1).first())
        assertEquals(listOf(2, 3), dao.listDownloadedEpisodeId.first().sorted())
        // With its only mixtape deleted, the list is empty rather than null.
        assertEquals(emptyList<DownloadedMixtapeEntity>(), dao.findDownloadedMixtapes().first())
        database.close()
    }
}
