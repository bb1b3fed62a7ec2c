package learn.programming.courses.ui.home.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * A push message with a notification payload is shown on the app's channel, its HTML body as
 * text, and a tap opens the home screen on the notification list.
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

        // The tap, for a signed-in student, lands on the notification list.
        val stub = BackendStub.start(0)
        try {
            System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, stub.baseUrl())
            val login = URL(stub.baseUrl() + "user/login").openConnection() as HttpURLConnection
            login.requestMethod = "POST"
            login.doOutput = true
            login.outputStream.use { it.write("email=student%40example.com&password=learn1234&platform=p&token=t&source=app".toByteArray()) }
            val token = Regex("\"token\":\"([^\"]+)\"").find(login.inputStream.use { it.readBytes().decodeToString() })!!.groupValues[1]
            runBlocking {
                (RuntimeEnvironment.getApplication() as App).userPreferences.saveAuthToken(token)
                (RuntimeEnvironment.getApplication() as App).userPreferences.saveUserCourse("c-basics")
            }
            val screen = Robolectric.buildActivity(HomeActivity::class.java, tap).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val nav = (screen.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
            assertEquals(R.id.notificationListFragment, nav.currentDestination?.id)
            screen.pause().stop().destroy()
        } finally {
            stub.stop()
            System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
        }
    }
}
