package learn.programming.courses

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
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
 * The home screen against a loopback backend: the chosen course's tree with lock and completed
 * states from the unit history, the course title and the gem total.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    private fun reply(path: String, body: String) = server.createContext(path) { exchange ->
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun unit(id: String) =
        """{"__v":0,"_id":"$id","courseId":"course-1","module":"m","name":"Unit $id","slug":"$id","unitType":"video"}"""

    @Test
    fun showsTheCourseTreeWithProgress() {
        reply("/api/unit/unit-history-list/course-1",
            """{"success":true,"data":[{"__v":0,"_id":"h1","courseId":"course-1","created_at":"x","unitId":"u1","updated_at":"x","user":"user-1"}]}""")
        reply("/api/course/student-course-tree/course-1", """{"currentDate":"2024-05-01T10:00:00.000Z","progress":10,
            "upcomingPreRelease":"","upcomingRelease":"","data":{"_id":"course-1","courseId":"course-1","isOpenCourse":false,
            "title":"Web Development","milestone":[
              {"_id":"ms1","courseId":"course-1","title":"Milestone 1","module":[{"_id":"mo1","courseId":"course-1",
                "isEarlyReleaseEnable":false,"isLast":false,"name":"Module 1","releaseUserType":[],"releasedDate":"x",
                "unit":[${unit("u1")}]}]},
              {"_id":"ms2","courseId":"course-1","title":"Milestone 2","module":[{"_id":"mo2","courseId":"course-1",
                "isEarlyReleaseEnable":false,"isLast":true,"name":"Module 2","releaseUserType":[],"releasedDate":"x",
                "unit":[${unit("u2")}]}]}]}}""")
        reply("/api/user/me", """{"data":{"_id":"user-1","email":"s@mail.example","fullName":"Student","notificationTopic":[]}}""")
        reply("/api/gem/user-gem", """{"success":true,"data":{"gemUsedFor":[],"totalGem":42,"usedGem":0}}""")
        server.start()
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")

        val app = RuntimeEnvironment.getApplication() as App
        runBlocking {
            app.userPreferences.saveAuthToken("header.eyJfaWQiOiJ1c2VyLTEifQ.signature")
            app.userPreferences.saveUserCourse("course-1")
        }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recyclerViewMileStones)!!
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) == 2 &&
                home.findViewById<TextView>(R.id.totalGem)!!.text.isNotEmpty()) return@repeat
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Milestone 1 [done]", "Milestone 2 [locked]"), rows)
        assertEquals("Web Development", home.findViewById<TextView>(R.id.textViewPopularCourseName)!!.text.toString())
        assertEquals("42", home.findViewById<TextView>(R.id.totalGem)!!.text.toString())
    }
}
