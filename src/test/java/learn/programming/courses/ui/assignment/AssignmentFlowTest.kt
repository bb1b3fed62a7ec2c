package learn.programming.courses.ui.assignment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import assignment.AssignmentViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.phitron.R
import org.junit.After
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
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

/**
 * The assignment screens as the course player opens them (AssignmentActivity with unit_id,
 * unit_type and unit_name), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentFlowTest {
    /** The stand-in's clock: seed times are relative to its start; tests move it on. */
    private class MovableClock(var now: Instant) : Clock() {
        override fun instant() = now
        override fun getZone() = ZoneOffset.UTC
        override fun withZone(zone: java.time.ZoneId?) = this
    }

    private val clock = MovableClock(Instant.parse("2024-03-01T10:00:00Z"))
    private val stub = BackendStub.start(0, clock)
    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun stop() {
        stub.stop()
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    private fun signIn(email: String, password: String) {
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, stub.baseUrl())
        val http = URL(stub.baseUrl() + "user/login").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write("email=$email&password=$password&platform=test".toByteArray()) }
        val token = Regex("\"token\":\"([^\"]+)\"").find(http.inputStream.readBytes().decodeToString())!!.groupValues[1]
        runBlocking { app.userPreferences.saveAuthToken(token) }
    }

    private fun open(unitId: String, type: String, name: String): AssignmentActivity =
        Robolectric.buildActivity(AssignmentActivity::class.java, Intent(app, AssignmentActivity::class.java)
            .putExtra("unit_id", unitId).putExtra("unit_type", type).putExtra("unit_name", name)).setup().get()

    private fun waitFor(check: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    private fun AssignmentActivity.nav() =
        (supportFragmentManager.findFragmentById(R.id.assignmentNavHost) as NavHostFragment).navController

    private fun AssignmentActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun opensWithMarkCountdownFromServerTimeAndLockState() {
        signIn("student@example.com", "learn1234")
        // Server time moves on 1 h 2 min 3 s after the seed: the "+5d" deadline is 4 d 22:57:57 away.
        clock.now = clock.now.plus(Duration.ofSeconds(3723))
        val screen = open("b-u-6", "assignment", "Assignment: number patterns")
        waitFor { screen.text(R.id.textViewSeconds2)?.isNotEmpty() == true }

        assertEquals("60", screen.text(R.id.textViewMark))
        val digits = listOf(R.id.textViewDays1, R.id.textViewDays2, R.id.textViewDays3, R.id.textViewHours1, R.id.textViewHours2,
            R.id.textViewMinutes1, R.id.textViewMinutes2, R.id.textViewSeconds1, R.id.textViewSeconds2).joinToString("") { screen.text(it)!! }
        assertEquals("004225757", digits)
        val shared = ViewModelProvider(screen)[AssignmentViewModel::class.java]
        assertEquals(false, shared.assignmentLocked.value)
    }
}
