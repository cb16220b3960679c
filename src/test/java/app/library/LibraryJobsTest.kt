package app.library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import androidx.activity.ComponentActivity
import app.alarm.NavRoutes
import app.cast.PlayerSourceManager
import app.cast2.toQueueItem
import app.main.MainViewModel
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.ProgramStart
import fr.zenrevan.nrj.R
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrjnetwork.api.ApiService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The library's jobs from the program's start, against the backend stand-in: the signed-out
 * library, a signed-in user's favourites, an episode and a mixtape downloaded by their workers for
 * offline listening, and the listening history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [TransportBridge::class],
)
class LibraryJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend.Backend.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The texts on screen once a frame is drawn (lazy lists place their rows as they are laid out). */
    private fun texts(root: View): List<String> {
        val frame = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(frame))
        frame.recycle()
        return ProgramStart.allTexts(root)
    }

    /** Starts the program on [route] and waits for the start-up to end on the main screen's tab bar. */
    private fun open(route: String?): Pair<ComponentActivity, View> {
        val activity = ProgramStart.launch(route).get() as ComponentActivity
        val root = activity.window.decorView
        ProgramStart.awaitUntil(60, root) { ProgramStart.allTexts(root).contains(app.getString(R.string.menu_library)) }
        ProgramStart.settle(root, 30)
        return activity to root
    }

    private fun tap(root: View, text: String): List<String> {
        assertTrue("$text on ${texts(root)}", ProgramStart.click(root, text))
        ProgramStart.settle(root, 20)
        return texts(root)
    }

    @Before
    fun mainProcess() {
        // Robolectric's process has no name: WorkManager would take it for another of the app's
        // processes and run no work in it.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        // Each test starts signed out (the account library keeps its user between them).
        DalnoNo.logout()
    }

    @Test
    fun signedOutLibraryInvitesToSignIn() {
        val (_, root) = open("library")
        val shown = texts(root)
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.mpt_need_connexion_20)))
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.menu_connexion)))
    }

    @Test
    fun signedInLibraryListsTheFollowedWebradiosAndPodcasts() {
        val bearer = ProgramStart.signUp("fan@example.org")
        val api = GlobalContext.get().get<ApiService>()
        runBlocking {
            api.createUserWebRadioBookmark(11, bearer)
            api.createUserPodcastBookmark(101, bearer)
        }
        val (_, root) = open("library")
        assertTrue(texts(root).toString(), texts(root).contains("NRJ Hits"))
        assertTrue(tap(root, app.getString(R.string.podcast_title)).contains("Histoires d'Amour"))
    }

    @Test
    fun anEpisodeDownloadedByTheWorkerIsQueuedFromItsFile() {
        val bearer = ProgramStart.signUp("offline@example.org")
        val api = GlobalContext.get().get<ApiService>()
        val episode = runBlocking { api.getEpisodesByPodcastId(100, bearer).body()!!.data.first { it.id == 1000 } }
        val (activity, root) = open(null)
        // An episode card's download button opens the episode's sheet, whose download row starts it.
        activity.getViewModel<MainViewModel>().downloadEpisode(episode)
        ProgramStart.settle(root, 10)
        tap(root, app.getString(R.string.episode_bottom_sheet_action_download))
        ProgramStart.awaitUntil(30) { runBlocking { GlobalContext.get().get<DownloadManager>().isEpisodeDownloaded(1000).first() } }
        ProgramStart.settle(root, 10)
        assertTrue(texts(root).contains(app.getString(R.string.episode_bottom_sheet_action_download_done)))

        val file = DownloadManager.getEpisodePodcastFile(app, "1000")
        assertTrue(file.length() > 0)
        // The player's queue takes the file, not the stream.
        assertEquals(Uri.fromFile(file).toString(), episode.toQueueItem(app).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
    }

    @Test
    fun aMixtapeDownloadedByTheWorkerIsListedOfflineWithItsFiles() {
        val bearer = ProgramStart.signUp("mix@example.org")
        val api = GlobalContext.get().get<ApiService>()
        val mixtape = runBlocking { api.getMixtapes(bearer).body()!!.data.first { it.id == 600 } }
        val (activity, root) = open("library")
        tap(root, app.getString(R.string.webradios_title))
        // What a mixtape's download button does once tapped.
        activity.getViewModel<app.download.DownloadController>().startMixtapeDownload(activity, mixtape)
        tap(root, app.getString(R.string.upload_mixtape))
        ProgramStart.awaitUntil(30) { runBlocking { GlobalContext.get().get<DownloadManager>().isMixtapeDownloaded(600).first() } }
        ProgramStart.settle(root, 10)
        assertTrue(texts(root).contains("Mix Club Hiver"))
        // Its tracks and audio come from the unpacked archive, which the offline player plays.
        val downloaded = runBlocking { GlobalContext.get().get<DownloadManager>().getMixtape(600) }!!
        assertEquals(listOf("Intro Hiver", "Snow Dance"), downloaded.metadataMixtape.playlist!!.map { it.title })
        assertTrue(java.io.File(downloaded.metadataMixtape.audio).length() > 0)
    }

    @Test
    fun aMixtapeLikedOnItsWallIsDownloadedAndThenOfferedForDeletion() {
        ProgramStart.signUp("like@example.org")
        // The mixtapes' wall, by the route the program builds for it.
        val (_, root) = open(NavRoutes.buildDiscoverMixtapeWallRoute())
        ProgramStart.settle(root, 10)
        val downloads = GlobalContext.get().get<DownloadManager>()
        fun downloaded() = runBlocking { downloads.isMixtapeDownloaded(600).first() }
        // The card's download ("like") button is its first icon button.
        assertTrue(texts(root).toString(), ProgramStart.clickInside(root, "Mix Club Hiver", 0))
        ProgramStart.awaitUntil(30, root) { downloaded() }
        ProgramStart.settle(root, 5)
        // Once downloaded, the same button asks before deleting it.
        assertTrue(ProgramStart.clickInside(root, "Mix Club Hiver", 0))
        ProgramStart.settle(root, 5)
        val popup = ProgramStart.windows().last()
        assertTrue(ProgramStart.allTexts(popup).toString(), ProgramStart.allTexts(popup).contains(app.getString(R.string.delete_item_caption)))
        assertTrue(ProgramStart.click(popup, app.getString(R.string.delete_item_yes)))
        ProgramStart.awaitUntil(20, root) { !downloaded() }
    }

    @Test
    fun aMixtapesCardOnItsWallShowsItsActionSheet() {
        ProgramStart.signUp("sheet@example.org")
        val (_, root) = open(NavRoutes.buildDiscoverMixtapeWallRoute())
        // The card itself, not its buttons: the mixtape's actions, as the library's rows show them.
        val texts = tap(root, "Mix Club Hiver")
        assertTrue("$texts", texts.contains(app.getString(R.string.delete_download)))
    }

    @Test
    fun theHistoryListsTheRadioPlayed() {
        val (_, root) = open(null)
        // A radio's card opens its sheet, whose "Écouter" plays it.
        tap(root, "Chérie Love Songs")
        assertTrue(ProgramStart.click(root, "Écouter"))
        // The radio plays (the player's spinner may run while it buffers): the looper is stepped,
        // and the radio paused before the next start, whose launch idles it.
        assertTrue(ProgramStart.stepUntil(20) { GlobalContext.get().get<PlayerSourceManager>().currentWebRadio.value?.id == 21 })
        assertTrue(ProgramStart.pauseAndQuiet())
        val (_, history) = open("listen_history")
        assertTrue(texts(history).toString(), texts(history).contains("Chérie Love Songs"))
    }
}

/**
 * Playing what was downloaded, each in a class (a JVM) of its own: the player plays on
 * and later program starts in its JVM read an empty screen. The download is enqueued as its button
 * does (LibraryJobsTest runs the buttons); the row's play button plays the file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class OfflineEpisodePlayJobTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    @Test
    fun aDownloadedEpisodePlaysFromItsFileInTheOfflineList() {
        val episode = downloadedOnStart { api, bearer ->
            val episode = runBlocking { api.getEpisodesByPodcastId(100, bearer).body()!!.also { it.resolve(emptyList()) }.data.first { it.id == 1000 } }
            // Resolved as the app's repository does: the episode knows its podcast.
            GlobalContext.get().get<DownloadManager>().enqueuePodcastEpisodeDownload(episode)
            ProgramStart.awaitUntil(30) { runBlocking { GlobalContext.get().get<DownloadManager>().isEpisodeDownloaded(1000).first() } }
            episode
        }
        val root = ProgramStart.launch("offlineEpisodes").get().window.decorView
        ProgramStart.awaitUntil(60, root) { episode.name in ProgramStart.settle(root, 2) }
        // The row's play button is its first icon button.
        assertTrue(ProgramStart.clickInside(root, episode.name, 0))
        val player = TransportBridge.service!!.currentPlayer
        ProgramStart.awaitUntil(20, root) { player.currentMediaItem != null }
        assertEquals(Uri.fromFile(DownloadManager.getEpisodePodcastFile(RuntimeEnvironment.getApplication(), "1000")).toString(),
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class OfflineMixtapePlayJobTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    @Test
    fun aDownloadedMixtapePlaysItsTracksFromTheOfflineList() {
        // One start (a later one in this JVM would keep the first one's media browser): the
        // offline list shows the mixtape once downloaded.
        downloadedOnStart("offlineMixtapes") { api, bearer ->
            GlobalContext.get().get<DownloadManager>().enqueueMixtapeDownload(runBlocking { api.getMixtapes(bearer).body()!!.data.first { it.id == 600 } })
            ProgramStart.awaitUntil(30) { runBlocking { GlobalContext.get().get<DownloadManager>().isMixtapeDownloaded(600).first() } }
        }
        val root = ProgramStart.windows().last()
        ProgramStart.awaitUntil(60, root) { "Mix Club Hiver" in ProgramStart.settle(root, 2) }
        assertTrue(ProgramStart.clickInside(root, "Mix Club Hiver", 0))
        val service = TransportBridge.service!!
        ProgramStart.awaitUntil(20, root) { service.currentPlayer.currentMediaItem != null }
        val audio = runBlocking { GlobalContext.get().get<DownloadManager>().getMixtape(600) }!!.metadataMixtape.audio
        assertEquals(audio, service.currentPlayer.currentMediaItem!!.localConfiguration!!.uri.path)
        // The session (notification, player screens) names the mixtape's track at the position played.
        ProgramStart.awaitUntil(20) {
            service.mediaSession.controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Intro Hiver"
        }
        // Its playlist as the user opens it: the mini player (the mixtape's name and release date)
        // paused, as the served audio lasts seconds, and tapped, then the full player's playlist
        // icon; the list's rows are the mixtape's tracks.
        val mini = "Mix Club Hiver • 01 décembre 2026"
        ProgramStart.awaitUntil(20, root) { mini in ProgramStart.allTexts(root) }
        assertTrue(ProgramStart.clickInside(root, mini, 0))
        ProgramStart.settle(root, 5)
        assertTrue(ProgramStart.click(root, mini))
        ProgramStart.settle(root, 5)
        assertTrue(ProgramStart.clickLast(root, "Ajouter à la file de lecture"))
        val playlist = ProgramStart.settle(root, 10)
        assertTrue("$playlist", playlist.containsAll(listOf("Intro Hiver", "Snow Dance")))
    }
}

/** A mixtape played from its wall: streamed, the mixtape its one track; once downloaded, from its file. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class WallMixtapePlayJobTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    @Test
    fun aMixtapePlaysStreamedFromItsWallAndFromItsFileOnceDownloaded() {
        downloadedOnStart(NavRoutes.buildDiscoverMixtapeWallRoute()) { api, bearer ->
            GlobalContext.get().get<DownloadManager>().enqueueMixtapeDownload(runBlocking { api.getMixtapes(bearer).body()!!.data.first { it.id == 600 } })
            ProgramStart.awaitUntil(30) { runBlocking { GlobalContext.get().get<DownloadManager>().isMixtapeDownloaded(600).first() } }
        }
        val root = ProgramStart.windows().last()
        ProgramStart.awaitUntil(60, root) { "Love Mix" in ProgramStart.settle(root, 2) }
        val player = TransportBridge.service!!.currentPlayer
        // A card's play button is its second icon button (after the download one).
        assertTrue(ProgramStart.clickInside(root, "Love Mix", 1))
        ProgramStart.awaitUntil(20, root) { player.currentMediaItem?.mediaId == "601" }
        assertEquals(backend.Backend.start() + "media/mixtapes/601.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The mini player names the mixtape, its one track, and its release date.
        ProgramStart.awaitUntil(20, root) { "Love Mix • 20 novembre 2026" in ProgramStart.allTexts(root) }
        assertTrue(ProgramStart.clickInside(root, "Mix Club Hiver", 1))
        ProgramStart.awaitUntil(20, root) { player.currentMediaItem?.mediaId == "600" }
        val audio = runBlocking { GlobalContext.get().get<DownloadManager>().getMixtape(600) }!!.metadataMixtape.audio
        assertEquals(audio, player.currentMediaItem!!.localConfiguration!!.uri.path)
    }
}

/** Starts the program signed in (on [route]) and runs [download] once its WorkManager runs; its result. */
private fun <T> downloadedOnStart(route: String? = null, download: (ApiService, String) -> T): T {
    val app = RuntimeEnvironment.getApplication()
    // Robolectric's process has no name: WorkManager would take it for another process and run no work.
    ShadowApplication.setProcessName(app.packageName)
    app.applicationInfo.processName = app.packageName
    val bearer = ProgramStart.signUp("offline-play@example.org")
    ProgramStart.launch(route)
    return download(GlobalContext.get().get(), bearer)
}
