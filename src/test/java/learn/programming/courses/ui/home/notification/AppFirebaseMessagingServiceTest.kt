package learn.programming.courses.ui.home.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import learn.programming.courses.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push message with a notification payload is shown on the app's channel, its HTML body as
 * text, and a tap opens the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppFirebaseMessagingServiceTest {

    @Test
    fun showsThePushedNotification() {
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        val payload = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New module released")
            putString("gcm.n.body", "Module <b>7</b> is open")
        }
        service.onMessageReceived(RemoteMessage(payload))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications
        assertEquals(1, shown.size)
        val notification = shown[0]
        assertEquals("course_updates", notification.channelId)
        assertEquals("New module released", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Module 7 is open", notification.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component?.className)
    }
}
