package app.user.session

import androidx.room.Room
import app.auth.AuthSession
import app.category.TrackCategoryType
import app.category.TrackCategoryUseCase
import app.di2.AppModules
import app.resume.ResumePointDao
import app.session.SessionProvider
import data.ProfilePreferences
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrj.database.entity.ResumePointEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UserSessionManagerTest {

    private lateinit var database: NrjRoomDatabase

    @Before
    fun startProfileModule() {
        val app = RuntimeEnvironment.getApplication()
        database = Room.inMemoryDatabaseBuilder(app, NrjRoomDatabase::class.java).allowMainThreadQueries().build()
        startKoin {
            androidContext(app)
            // The profile module as the Application loads it; the session and the resume points come
            // from the app's main module, stood for here by the same classes.
            modules(AppModules.relatiaModule, module {
                single<SessionProvider> { AuthSession() }
                single<ResumePointDao> { database.resumePointDao() }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        database.close()
    }

    private fun <T> await(read: suspend () -> T, done: (T) -> Boolean): T = runBlocking {
        var value = read()
        repeat(50) {
            if (done(value)) return@runBlocking value
            Thread.sleep(100)
            value = read()
        }
        value
    }

    @Test
    fun signingOutForgetsThePlacesInEpisodesAndTheRecordedActivity() = runBlocking {
        val koin = GlobalContext.get()
        val dao = koin.get<ResumePointDao>()
        dao.insert(ResumePointEntity(7, 42, 30_000, false, 60_000, Date(), false))
        koin.get<TrackCategoryUseCase>().execute(TrackCategoryUseCase.Params("Rock", TrackCategoryType.PODCAST))
        val preferences = koin.get<ProfilePreferences>()
        assertEquals(1, preferences.count("category_PODCAST_Rock"))

        koin.get<UserSessionManager>().onUserLoggedOut()

        assertTrue(await({ dao.loadAllResumePoint(42).first() }) { it.isEmpty() }.isEmpty())
        assertEquals(0, await({ preferences.count("category_PODCAST_Rock") }) { it == 0 })
    }

    @Test
    fun signUpIsRecordedAndNoAdvertisingIdIsKeptWithoutConsent() {
        val koin = GlobalContext.get()
        val preferences = koin.get<ProfilePreferences>()
        preferences.advertisingId = "device-ad-id"
        val manager = koin.get<UserSessionManager>()

        manager.onUserSignedUp()
        // The consent tool has no decision from the user: advertising is refused.
        manager.onConsentChanged(false)

        assertTrue(await({ preferences.accountCreated }) { it })
        assertNull(await({ preferences.advertisingId }) { it == null })
    }
}
