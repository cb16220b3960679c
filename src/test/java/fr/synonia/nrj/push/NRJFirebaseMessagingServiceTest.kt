/*
 * Checks how the app's Firebase messaging service turns a push's data into a notification. receive
 * builds a fresh service and hands it a RemoteMessage made of string pairs. Each test then reads
 * the posted notification, and the intent saved in its content PendingIntent, through
 * Robolectric's shadows.
 */
package fr.synonia.nrj.push

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import fr.synonia.nrj.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's own application class is used, so its onCreate runs before each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class NRJFirebaseMessagingServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read wraps the current application's notification manager.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Registers a launcher activity with the package manager so a launch intent can be resolved
     * for the notification to open.
     */
    @Before
    fun launcher() {
        // the activity the launcher starts, which the notification opens
        val launcher = ComponentName(app, "fr.zenrevan.nrj.MainActivity")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(NRJFirebaseMessagingService::class.java).create().get()
        // Every pair becomes a string extra in the Bundle that the RemoteMessage reads its data
        // from.
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
    }

    @Test
    fun pushWithTitleAndMessageShowsANotificationThatOpensTheApp() {
        receive("title" to "Live", "message" to "On air now", "button" to "Listen", "PushRequestId" to "42")

        // Reads the notification posted with id 0 and no tag.
        val notification = notifications.getNotification(0)
        assertEquals("Live", shadowOf(notification).contentTitle)
        assertEquals("On air now", shadowOf(notification).contentText)
        assertEquals("nrj_push", notification.channelId)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals("On air now", intent.getStringExtra("notificationMessage"))
        assertEquals("Listen", intent.getStringExtra("notificationButton"))
        // Message, button and request id all reach the tapped intent as extras.
        assertEquals("42", intent.getStringExtra("PushRequestId"))
    }

    @Test
    fun aSecondPushIsShownWithAnIconAndItsTapCarriesItsOwnMessage() {
        receive("title" to "Live", "message" to "First")
        receive("title" to "Live", "message" to "Second")

        // Both pushes are read under id 0, so the second replaces the first there and the intent
        // carries its own message.
        val notification = notifications.getNotification(0)
        assertNotNull(notification.smallIcon)
        assertEquals("Second", shadowOf(notification.contentIntent).savedIntent.getStringExtra("notificationMessage"))
    }

    @Test
    fun pushWithoutMessageOrWithEmptyOptionalsIsHandledAsWritten() {
        receive("title" to "Live")
        // A push with only a title posts nothing.
        assertTrue(notifications.allNotifications.isEmpty())

        receive("title" to "Live", "message" to "On air", "button" to "")
        val intent = shadowOf(notifications.getNotification(0).contentIntent).savedIntent
        // An empty button and a missing request id both leave no extra on the intent.
        assertTrue(!intent.hasExtra("notificationButton") && !intent.hasExtra("PushRequestId"))
    }
}
