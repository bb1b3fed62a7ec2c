/*
 * Drives sign-in under Robolectric against a BackendStub server on a free port, whose base URL
 * each test passes to RemoteDataSource through a system property before any activity is built.
 * signIn builds AuthActivity, types the credentials and clicks sign in. Each test then polls the
 * main looper with settle until the outcome it expects appears: a field error, the latest dialog
 * or a started activity. The good-login test also reads the stored preferences and the server's
 * state, then builds HomeActivity from the captured intent and waits for the topics recorded by
 * ShadowFirebaseMessaging. The last test skips sign-in and stores a token directly.
 */
package learn.programming.courses

import android.app.Dialog
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.home.HomeActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub
import stubs.device.ShadowFirebaseMessaging

/** Fills the sign-in screen and taps sign in, as a user does. */
internal fun signIn(email: String, password: String): AuthActivity {
    // setup() takes the activity through create, start and resume, and the idle that follows runs
    // the main-thread work posted on launch, so the fields exist before they are filled.
    val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    auth.findViewById<TextInputEditText>(R.id.emailAddressForLogin)!!.setText(email)
    auth.findViewById<TextInputEditText>(R.id.passwordForLogin)!!.setText(password)
    // The click only starts the request and the answer arrives later on another thread, so every
    // caller must poll the main looper before asserting.
    auth.findViewById<Button>(R.id.signIn)!!.performClick()
    return auth
}

/**
 * Signing in against the backend stand-in: unknown e-mail and wrong password mark their field, a
 * device-limit refusal shows the warning dialog, a good login stores the token, registers the FCM
 * token at the backend and opens home, which subscribes the user's topics, and a
 * 401 outside the sign-in screen logs out to it.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    /**
     * Port 0 lets the server pick a free port, which baseUrl() then reports. JUnit builds a new
     * instance for each test, so each test gets its own server, stopped in stop().
     */
    private val backend = BackendStub.start(0)
    /**
     * This is a getter, so the application is looked up at each use, after Robolectric has created
     * it for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        // This has to be set before signIn builds an activity, so that its requests go to this
        // test's server.
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        backend.stop()
        // Clearing the property keeps later tests from being pointed at a server that is already
        // stopped.
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    /**
     * Polls at most 1500 times with 20 ms sleeps, about 30 seconds in all. Each round first runs
     * queued main-looper tasks, so results posted from background work get delivered. If the
     * condition never holds, it returns quietly and the assertion that follows reports the
     * failure.
     */
    private fun settle(activity: AuthActivity, until: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }


    @Test
    fun unknownEmailMarksTheEmailField() {
        val auth = signIn("nobody@example.com", "x")
        val layout = auth.findViewById<TextInputLayout>(R.id.emailAddressForLoginLayout)!!
        // The wait is for non-empty text, because an error set to an empty value would not yet
        // show the message.
        settle(auth) { layout.error != null && layout.error!!.isNotEmpty() }
        assertEquals(app.getString(R.string.login_error_warning_email), layout.error.toString())
    }

    @Test
    fun wrongPasswordMarksThePasswordField() {
        val auth = signIn("student@example.com", "wrong")
        val layout = auth.findViewById<TextInputLayout>(R.id.passwordInputLayout)!!
        settle(auth) { layout.error != null && layout.error!!.isNotEmpty() }
        assertEquals(app.getString(R.string.login_error_warning_password), layout.error.toString())
    }

    @Test
    fun deviceLimitShowsTheWarningDialog() {
        val auth = signIn("busy@example.com", "limit1234")
        // getLatestDialog stays null until the screen shows a dialog, so its first non-null value
        // is the warning.
        settle(auth) { ShadowDialog.getLatestDialog() != null }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.login_error_device_remove), dialog.findViewById<TextView>(R.id.textViewMsg)!!.text.toString())
    }

    @Test
    fun goodLoginStoresTheTokenAndOpensHome() {
        val auth = signIn("student@example.com", "learn1234")
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the next
        // line can still take it.
        settle(auth) { shadowOf(auth).peekNextStartedActivity() != null }
        val next = shadowOf(auth).nextStartedActivity
        assertNotNull(next)
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertTrue(runBlocking { app.userPreferences.authToken.first() }!!.isNotEmpty())
        val fcm = runBlocking { app.userPreferences.fcmToken.first() }!!
        // The server must hold exactly one FCM token for the user, and it must be the one stored
        // on the device.
        assertEquals(setOf(fcm), backend.state().fcmTokens("student@example.com"))

        // Home is built from the captured intent, so it gets the extras that the login screen put
        // there.
        Robolectric.buildActivity(HomeActivity::class.java, next).setup()
        // These are the shared topic plus two course topics that the server reports for this
        // student. The match is on the whole set, so an extra subscription fails it.
        val topics = setOf("all-students", "course-c-basics", "course-c-web")
        settle(auth) { ShadowFirebaseMessaging.subscribedTopics() == topics }
        assertEquals(topics, ShadowFirebaseMessaging.subscribedTopics())
    }

    @Test
    fun unauthorizedCallOutsideSignInLogsOut() {
        runBlocking {
            // This token was never issued by the server's login, so home's first call is answered
            // as unauthorized. There is no sign-in screen involved, so the loop below polls by
            // hand rather than through settle.
            app.userPreferences.saveAuthToken("h.eyJfaWQiOiJub2JvZHkifQ.s")
            app.userPreferences.saveUserCourse("none")
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(home).peekNextStartedActivity() != null) break
            Thread.sleep(20)
        }
        // The safe calls mean that when no activity was started, the result is an assertion
        // mismatch rather than a NullPointerException.
        assertEquals(AuthActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }
}
