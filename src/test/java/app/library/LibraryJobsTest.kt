package app.library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import app.cast.PlayerSourceManager
import app.cast2.toQueueItem
import app.main.MainViewModel
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.AuthKoinContext
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.ui.signup.SignUpCreateAccountSuccessStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountViewModel
import fr.synonia.auth.ui.signup.SignUpFillAccountViewModel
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The library's jobs from the program's start, against the backend stand-in: the signed-out
 * library, a signed-in user's favourites, an episode and a mixtape downloaded by their workers for
 * offline listening, and the listening history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [TransportBridge::class, fr.zenrevan.nrj.player.MetadataBridge::class, fr.zenrevan.nrj.player.ControllerRegistry::class],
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

    private fun <T> LiveData<T>.record(): MutableList<T> = ArrayList<T>().also { list -> observeForever { list.add(it) } }

    /** The screen last opened, for the messages. */
    private var shown: View? = null

    private fun awaitUntil(seconds: Long = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out on ${shown?.let { texts(it) }}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Signs up and completes the profile in the account module, as its screens do: logged from then on. */
    private fun logIn(email: String): String {
        val koin = AuthKoinContext.koinApp!!.koin
        val signUp = koin.get<SignUpCreateAccountViewModel>()
        val created = signUp.screenStatus.record()
        signUp.createUser(email, "secret-pass")
        awaitUntil { created.any { it is SignUpCreateAccountSuccessStatus } }
        koin.get<SignUpFillAccountViewModel>().run {
            load((created.last() as SignUpCreateAccountSuccessStatus).user)
            fillInfo(APIUserInfo(firstName = "Noa", birthday = "04/05/1990", civility = APICivility.Madam.id), emptyList())
        }
        awaitUntil { DalnoNo.isLogged() }
        return "Bearer " + DalnoNo.getUserToken()
    }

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
        shown = root
        awaitUntil(60) { ProgramStart.allTexts(root).contains(app.getString(R.string.menu_library)) }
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
        val bearer = logIn("fan@example.org")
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
        val bearer = logIn("offline@example.org")
        val api = GlobalContext.get().get<ApiService>()
        val episode = runBlocking { api.getEpisodesByPodcastId(100, bearer).body()!!.data.first { it.id == 1000 } }
        val (activity, root) = open(null)
        // An episode card's download button opens the episode's sheet, whose download row starts it.
        activity.getViewModel<MainViewModel>().downloadEpisode(episode)
        ProgramStart.settle(root, 10)
        tap(root, app.getString(R.string.episode_bottom_sheet_action_download))
        awaitUntil(30) { runBlocking { GlobalContext.get().get<DownloadManager>().isEpisodeDownloaded(1000).first() } }
        ProgramStart.settle(root, 10)
        assertTrue(texts(root).contains(app.getString(R.string.episode_bottom_sheet_action_download_done)))

        val file = DownloadManager.getEpisodePodcastFile(app, "1000")
        assertTrue(file.length() > 0)
        // The player's queue takes the file, not the stream.
        assertEquals(Uri.fromFile(file).toString(), episode.toQueueItem(app).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
    }

    @Test
    fun aMixtapeDownloadedByTheWorkerIsListedOfflineWithItsFiles() {
        val bearer = logIn("mix@example.org")
        val api = GlobalContext.get().get<ApiService>()
        val mixtape = runBlocking { api.getMixtapes(bearer).body()!!.data.first { it.id == 600 } }
        val (activity, root) = open("library")
        tap(root, app.getString(R.string.webradios_title))
        // What a mixtape's download button does once tapped.
        activity.getViewModel<app.download.DownloadController>().startMixtapeDownload(activity, mixtape)
        tap(root, app.getString(R.string.upload_mixtape))
        awaitUntil(30) { runBlocking { GlobalContext.get().get<DownloadManager>().isMixtapeDownloaded(600).first() } }
        ProgramStart.settle(root, 10)
        assertTrue(texts(root).contains("Mix Club Hiver"))
        // Its tracks and audio come from the unpacked archive, which the offline player plays.
        val downloaded = runBlocking { GlobalContext.get().get<DownloadManager>().getMixtape(600) }!!
        assertEquals(listOf("Intro Hiver", "Snow Dance"), downloaded.metadataMixtape.playlist!!.map { it.title })
        assertTrue(java.io.File(downloaded.metadataMixtape.audio).length() > 0)
    }

    @Test
    fun theHistoryListsTheRadioPlayed() {
        val (_, root) = open(null)
        // A radio's card opens its sheet, whose "Écouter" plays it.
        tap(root, "Chérie Love Songs")
        tap(root, "Écouter")
        awaitUntil { GlobalContext.get().get<PlayerSourceManager>().currentWebRadio.value?.id == 21 }
        val (_, history) = open("listen_history")
        assertTrue(texts(history).toString(), texts(history).contains("Chérie Love Songs"))
    }
}
