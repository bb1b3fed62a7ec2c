/*
 * Drives MainActivity under Robolectric and checks where it routes. launchAndRoute polls the main
 * looper until the launcher starts another activity, then returns that intent. Each test seeds
 * UserPreferences first and then compares the intent's target class. The token-less case goes on
 * to build AuthActivity from that intent and toggles the form fields to check when the sign-in
 * button is enabled.
 */
package learn.programming.courses

import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.runBlocking
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start through the real App and MainActivity: the launcher routes by the stored token
 * to sign-in or home, and the sign-in form enables its button only with both fields filled.
 */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {

    /**
     * Read on each access; the cast throws ClassCastException if the test application is not App.
     */
    private val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Starts the launcher and waits until it has started its next screen. */
    private fun launchAndRoute(): Intent {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs up to 1500 rounds of 20 ms, roughly 30 s, before giving up. Because repeat is
        // inline, the return inside let returns the intent from launchAndRoute itself.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(launcher).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the launcher started no screen")
    }

    @Test
    fun withoutTokenEndsOnLoginForm() {
        // Clears the first-user flag before launching; with no token saved in this test, the
        // launcher is expected to start AuthActivity.
        runBlocking { app.userPreferences.setIsFirstUser(false) }
        val next = launchAndRoute()
        assertEquals(AuthActivity::class.java.name, next.component?.className)

        // Built from the launcher's intent, so any extras it carries reach AuthActivity.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val title = auth.findViewById<TextView>(R.id.textViewAppName)!!
        val email = auth.findViewById<TextInputEditText>(R.id.emailAddressForLogin)!!
        val password = auth.findViewById<TextInputEditText>(R.id.passwordForLogin)!!
        val signIn = auth.findViewById<Button>(R.id.signIn)!!

        assertEquals("Login to " + app.getString(R.string.app_name), title.text.toString())
        assertEquals(View.VISIBLE, email.visibility)
        assertFalse(signIn.isEnabled)

        // Trace: with only the email filled the button is disabled, and with both filled it is
        // enabled. Emptying the email disables it and refilling enables it. A password of two
        // spaces disables it again, so a whitespace-only field counts as empty.
        email.setText("student@mail.example")
        assertFalse(signIn.isEnabled)
        password.setText("secret")
        assertTrue(signIn.isEnabled)
        email.setText("")
        assertFalse(signIn.isEnabled)
        email.setText("student@mail.example")
        assertTrue(signIn.isEnabled)
        password.setText("  ")
        assertFalse(signIn.isEnabled)
    }

    @Test
    fun withTokenEndsOnHome() {
        // The token has the three dot-separated parts of a JWT. Its middle part is URL-safe Base64
        // with no padding or line breaks, encoding a JSON object that holds an _id.
        val payload = Base64.encodeToString(
            """{"_id":"user-1"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        runBlocking {
            app.userPreferences.saveAuthToken("header.$payload.signature")
            app.userPreferences.saveUserCourse("course-1")
        }
        val next = launchAndRoute()
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task when home starts, so back does not
        // return to the launcher.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
