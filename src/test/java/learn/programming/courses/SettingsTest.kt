package learn.programming.courses

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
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
 * The settings tab: profile and gems from the backend, a quote, and the night-mode switch stored.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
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

    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun showsProfileAndStoresNightMode() {
        reply("/api/user/me", """{"data":{"_id":"user-1","email":"student@mail.example","fullName":"Student One","phone":"0123","notificationTopic":[]}}""")
        reply("/api/gem/user-gem", """{"success":true,"data":{"gemUsedFor":[],"totalGem":11,"usedGem":0}}""")
        server.start()
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")
        val app = RuntimeEnvironment.getApplication() as App
        runBlocking { app.userPreferences.saveAuthToken("h.eyJfaWQiOiJ1c2VyLTEifQ.s") }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = (home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        waitFor { runBlocking { app.getDatabase().userDao().getUser() } != null }
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.settingsFragment
        waitFor { nav.currentDestination?.id == R.id.settingsFragment &&
            home.findViewById<TextView>(R.id.textViewUserEmail)?.text?.isNotEmpty() == true &&
            home.findViewById<TextView>(R.id.totalGem)?.text == "11" }

        assertEquals("Student One", home.findViewById<TextView>(R.id.textViewUserName)!!.text.toString())
        assertEquals("student@mail.example", home.findViewById<TextView>(R.id.textViewUserEmail)!!.text.toString())
        assertEquals("0123", home.findViewById<TextView>(R.id.textViewUserPhone)!!.text.toString())
        assertEquals("11", home.findViewById<TextView>(R.id.totalGem)!!.text.toString())
        assertEquals(true, home.findViewById<TextView>(R.id.textViewQuote)!!.text.startsWith("“"))

        home.findViewById<SwitchCompat>(R.id.dayNightMode)!!.performClick()
        waitFor { runBlocking { app.userPreferences.nightMode.first() } == true }
        assertEquals(true, runBlocking { app.userPreferences.nightMode.first() })
    }
}
