/*
 * Checks two profile use cases on one set of profile preferences: category taps are counted per
 * signed-in user, and a stored advertising id is dropped when no consent decision exists. Each
 * test runs its use cases, then reads the result straight from the preferences.
 */
package app.user

import app.auth.AuthSession
import app.category.TrackCategoryType
import app.category.TrackCategoryUseCase
import data.ProfilePreferences
import data.ProfileRepository
import data.UserDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileUseCasesTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own preferences and
     * repository on the Robolectric application.
     */
    private val preferences = ProfilePreferences(RuntimeEnvironment.getApplication())
    private val repository = ProfileRepository(preferences)

    @Test
    fun categoryTapsCountForTheSignedInUserOnly() = runBlocking {
        val updateUser = UpdateUserUseCase(UserDataSource(AuthSession()), repository, preferences)
        updateUser.execute(UpdateUserUseCase.Params("42"))
        val trackCategory = TrackCategoryUseCase(repository)
        trackCategory.execute(TrackCategoryUseCase.Params("Rock", TrackCategoryType.PODCAST))
        trackCategory.execute(TrackCategoryUseCase.Params("Rock", TrackCategoryType.PODCAST))
        // Two executes with the same name and type give a count of 2 under that key.
        assertEquals(2, preferences.count("category_PODCAST_Rock"))

        // Another user's profile starts with no activity.
        updateUser.execute(UpdateUserUseCase.Params("43"))
        assertEquals("43", preferences.userId)
        assertEquals(0, preferences.count("category_PODCAST_Rock"))
    }

    @Test
    fun noAdvertisingIdIsKeptWithoutConsent() = runBlocking {
        preferences.advertisingId = "device-ad-id"
        // The consent tool has no decision from the user: advertising is refused.
        ManageAdvertisingIdUseCase(repository, preferences).execute(Unit)
        assertNull(preferences.advertisingId)
    }
}
