/*
 * Gives each account test a fresh account backend and a DalnoNo setup pointed at its URL. The
 * module's Koin app is closed before and after each test so no state crosses tests. Subclasses
 * resolve view models with module and wait with awaitUntil.
 */
package fr.synonia.auth

import android.os.Looper
import backend.AccountBackend
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.AuthKoinContext
import fr.synonia.auth.di.closeKoinApp
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The account module as DalnoNo.setup starts it, against the account backend stand-in, for its tests. */
abstract class AccountModuleTest {

    private lateinit var backend: AccountBackend

    protected val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        closeKoinApp()
        backend = AccountBackend()
        DalnoNo.setup(context, 7, "app_android", "login", accountUrl = backend.start())
    }

    @After
    fun tearDown() {
        closeKoinApp()
        backend.stop()
    }

    internal inline fun <reified T : Any> module(): T = AuthKoinContext.koinApp!!.koin.get()

    /**
     * Each round sleeps 10 ms of real time for background work, then runs 20 ms of main looper
     * tasks. The test fails after 10 s.
     */
    protected fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }
}
