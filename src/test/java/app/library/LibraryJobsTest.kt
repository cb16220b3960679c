package app.library

import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LiveData
import app.cast.PlayerSourceManager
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
import fr.zenrevan.nrj.player.PlaybackController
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
 * library, a signed-in user's favourites, an episode and a mixtape downloaded by their workers and
 * played from the files, and the listening history.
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

    private fun <T> LiveData<T>.record(): MutableList<T> = ArrayList<T>().also { list -> observeForever { list.add(it) } }

    /** The screen last opened, for the messages. */
    private var shown: View? = null

    private fun awaitUntil(seconds: Long = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            assertTrue("timed out on ${shown?.let { ProgramStart.allTexts(it) }}", System.currentTimeMillis() < end)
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

    private fun open(route: String?): Pair<ComponentActivity, View> {
        val activity = ProgramStart.launch(route).get() as ComponentActivity
        shown = activity.window.decorView
        ProgramStart.settle(activity.window.decorView, 30)
        return activity to activity.window.decorView
    }

    private fun tap(root: View, text: String): List<String> {
        assertTrue("$text on ${ProgramStart.allTexts(root)}", ProgramStart.click(root, text))
        return ProgramStart.settle(root, 20)
    }

    /**
     * Taps the play button of the card showing [title] (the card's first tappable part; it has no
     * text of its own), as a user would.
     */
    private fun tapPlayOf(root: View, title: String) {
        fun nodes(view: View): List<SemanticsNode> =
            (if (view is ViewRootForTest) listOf(view.semanticsOwner.rootSemanticsNode) else emptyList()) +
                (if (view is ViewGroup) (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) } else emptyList())
        fun SemanticsNode.all(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.all() }
        fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null
        val titleNode = nodes(root).asSequence().flatMap { it.all() }.first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title }
        }
        val card = generateSequence(titleNode) { it.parent }.first { it.clickable() }
        val play = card.children.asSequence().flatMap { it.all() }.first { it.clickable() }
        play.config[SemanticsActions.OnClick].action!!.invoke()
        ProgramStart.settle(root, 10)
    }

    /** The audio service plays [mediaId] from the queue item the app built for it; its uri. */
    private fun playingUri(mediaId: String): String {
        val koin = GlobalContext.get()
        val controller = koin.get<PlaybackController>()
        awaitUntil {
            controller.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING &&
                controller.currentMediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
        }
        return koin.get<PlayerSourceManager>().items
            .first { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
            .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
    }

    @Before
    fun mainProcess() {
        // Robolectric's process has no name: WorkManager would take it for another of the app's
        // processes and run no work in it.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        timber.log.Timber.plant(timber.log.Timber.DebugTree()); org.robolectric.shadows.ShadowLog.stream = System.out
    }

    @Test
    fun signedOutLibraryInvitesToSignIn() {
        val (_, root) = open("library")
        val texts = ProgramStart.allTexts(root)
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.mpt_need_connexion_20)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.menu_connexion)))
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
        assertTrue(ProgramStart.allTexts(root).toString(), ProgramStart.allTexts(root).contains("NRJ Hits"))
        assertTrue(tap(root, app.getString(R.string.podcast_title)).contains("Histoires d'Amour"))
    }

    @Test
    fun anEpisodeDownloadedByTheWorkerPlaysFromItsFile() {
        val bearer = logIn("offline@example.org")
        val api = GlobalContext.get().get<ApiService>()
        val episode = runBlocking { api.getEpisodesByPodcastId(100, bearer).body()!!.data.first { it.id == 1000 } }
        val (activity, root) = open(null)
        // An episode card's download button opens the episode's sheet, whose download row starts it.
        activity.getViewModel<MainViewModel>().downloadEpisode(episode)
        ProgramStart.settle(root, 10)
        tap(root, app.getString(R.string.episode_bottom_sheet_action_download))
        awaitUntil(30) { ProgramStart.allTexts(root).contains(app.getString(R.string.episode_bottom_sheet_action_download_done)) }

        val (_, library) = open("library")
        tap(library, app.getString(R.string.podcast_title))
        tap(library, app.getString(R.string.download))
        tapPlayOf(library, "Le réveil de lundi")
        val uri = playingUri("100,1000")
        assertEquals("file", android.net.Uri.parse(uri).scheme)
        assertTrue(java.io.File(android.net.Uri.parse(uri).path!!).length() > 0)
    }

    @Test
    fun aMixtapeDownloadedByTheWorkerPlaysFromItsFiles() {
        val bearer = logIn("mix@example.org")
        val api = GlobalContext.get().get<ApiService>()
        val mixtape = runBlocking { api.getMixtapes(bearer).body()!!.data.first { it.id == 600 } }
        val (activity, root) = open("library")
        // What a mixtape's download button does once tapped.
        activity.getViewModel<app.download.DownloadController>().startMixtapeDownload(activity, mixtape)
        tap(root, app.getString(R.string.upload_mixtape))
        awaitUntil(30) { ProgramStart.allTexts(root).contains("Mix Club Hiver").also { if (!it) println("WORK " + androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("mixtape_600").get()) } }
        tapPlayOf(root, "Mix Club Hiver")
        val uri = playingUri("600")
        assertTrue(uri, java.io.File(uri).isFile)
    }

    @Test
    fun theHistoryListsTheRadioPlayed() {
        val (_, root) = open(null)
        // A radio's card opens its sheet, whose "Écouter" plays it.
        tap(root, "Chérie Love Songs")
        tap(root, "Écouter")
        awaitUntil { GlobalContext.get().get<PlayerSourceManager>().currentWebRadio.value?.id == 21 }
        println("STORE " + GlobalContext.get().get<storage.RecentlyListenedWebRadioRepository>().items.map { it.id } + " " + runBlocking { GlobalContext.get().get<app.radio.recent.GetRecentlyListenedWebRadiosUseCase>()().first() }.map { it.id })
        val (_, history) = open("listen_history")
        assertTrue(ProgramStart.allTexts(history).toString(), ProgramStart.allTexts(history).contains("Chérie Love Songs"))
    }
}
