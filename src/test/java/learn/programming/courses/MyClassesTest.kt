package learn.programming.courses

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.responses.User
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * My classes from the bottom bar: the user's name, gems and the badge of unseen notifications; the
 * bell opens the paged notification list, which marks them seen; the cards open the course lists.
 */
@RunWith(RobolectricTestRunner::class)
class MyClassesTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
        FirebaseFirestore.getInstance().clear()
    }

    private fun reply(path: String, body: String) = server.createContext(path) { exchange ->
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun showsDashboardAndNotifications() {
        reply("/api/user/me", """{"data":{"_id":"user-1","email":"other@mail.example","fullName":"Other","notificationTopic":[]}}""")
        reply("/api/gem/user-gem", """{"success":true,"data":{"gemUsedFor":[],"totalGem":7,"usedGem":0}}""")
        server.start()
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")
        val store = FirebaseFirestore.getInstance()
        (1..12).forEach {
            store.collection("notification").document("n$it").set(mapOf("time" to it * 1000L, "title" to "Notice $it",
                "redirect" to "", "type" to "info", "topic" to listOf("batch-7"), "body" to "Body $it"))
        }
        val app = RuntimeEnvironment.getApplication() as App
        runBlocking {
            app.userPreferences.saveAuthToken("h.eyJfaWQiOiJ1c2VyLTEifQ.s")
            app.getDatabase().userDao().deleteAll()
            app.getDatabase().userDao().insert(User("user-1", "student@mail.example", "Student One", null, null, null, null, listOf("batch-7")))
        }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = (home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        home.findViewById<View>(R.id.myClassesFragment)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.myClassesFragment && home.findViewById<TextView>(R.id.totalGem)?.text?.isNotEmpty() == true &&
            home.findViewById<TextView>(R.id.titleView)?.text == "9+" }

        assertEquals(R.id.myClassesFragment, nav.currentDestination?.id)
        assertEquals("Student One", home.findViewById<TextView>(R.id.textViewUserName)!!.text.toString())
        assertEquals("7", home.findViewById<TextView>(R.id.totalGem)!!.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<FrameLayout>(R.id.notificationBadge)!!.visibility)
        assertEquals("9+", home.findViewById<TextView>(R.id.titleView)!!.text.toString())

        home.findViewById<ImageView>(R.id.imageViewNotification)!!.performClick()
        waitFor { (home.findViewById<RecyclerView>(R.id.recyclerViewNotifications)?.adapter?.itemCount ?: 0) >= 10 }
        assertEquals(R.id.notificationListFragment, nav.currentDestination?.id)
        val list = home.findViewById<RecyclerView>(R.id.recyclerViewNotifications)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val first = list.getChildAt(0)
        assertEquals("Notice 12", first.findViewById<TextView>(R.id.textViewNotificationTitle)!!.text.toString())
        waitFor { store.collection("userNotificationHistory").document("user-1").get().result.exists() }
        assertEquals(true, store.collection("userNotificationHistory").document("user-1").get().result.exists())

        nav.popBackStack()
        waitFor { home.findViewById<View>(R.id.regularCourseCard) != null }
        home.findViewById<View>(R.id.regularCourseCard)!!.performClick()
        assertEquals(R.id.regularCourseFragment, nav.currentDestination?.id)
        nav.popBackStack()
        waitFor { home.findViewById<View>(R.id.conceptualSessionCard) != null }
        home.findViewById<View>(R.id.conceptualSessionCard)!!.performClick()
        assertEquals(R.id.conceptualSessionFragment, nav.currentDestination?.id)
    }
}
