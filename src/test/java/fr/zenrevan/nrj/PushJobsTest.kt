package fr.zenrevan.nrj

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import fr.synonia.nrj.push.NRJFirebaseMessagingService
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Push notifications and a deep link the app does not know from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class PushJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    /** A received push is shown; tapping it opens the app with the push's message. */
    @Test fun aPushIsShownAndItsTapOpensTheApp() {
        ProgramStart.settle(ProgramStart.launch(null).get().window.decorView, 30)
        val push = RemoteMessage.Builder("push@fcm").addData("title", "Ce soir").addData("message", "Concert en direct").build()
        Robolectric.setupService(NRJFirebaseMessagingService::class.java).onMessageReceived(push)

        val app = RuntimeEnvironment.getApplication()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications
            .single { it.notification.channelId == "nrj_push" }.notification
        assertEquals("Ce soir", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Concert en direct", shown.extras.getString(Notification.EXTRA_TEXT))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("Concert en direct", tap.getStringExtra("notificationMessage"))
        val texts = ProgramStart.settle(Robolectric.buildActivity(MainActivity::class.java, tap).setup().get().window.decorView, 30)
        assertTrue(texts.toString(), texts.contains("Nos webradios"))
    }

    /** A link to a route the app does not have is no deep link: the program starts as without one. */
    @Test fun anUnknownLinkStartsAsWithoutALink() {
        val texts = ProgramStart.settle(ProgramStart.launch("nowhere/42").get().window.decorView, 30)
        assertTrue(texts.toString(), texts.contains("Nos webradios"))
    }
}
