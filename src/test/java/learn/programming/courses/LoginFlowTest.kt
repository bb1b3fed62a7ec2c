package learn.programming.courses

import android.app.Dialog
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

/**
 * Signing in against a loopback backend: unknown e-mail and wrong password mark their field, a
 * device-limit refusal shows the warning dialog, and a good login stores the token and opens home.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        server.createContext("/api/user/login") { exchange ->
            val form = exchange.requestBody.readBytes().decodeToString()
            val (code, body) = when {
                "email=nobody" in form -> 404 to """{"message":"user not found"}"""
                "password=wrong" in form -> 401 to """{"message":"wrong password"}"""
                "email=busy" in form -> 401 to """{"message":"too many devices"}"""
                else -> 200 to """{"expiresIn":"7d","success":true,"token":"h.eyJfaWQiOiJ1MSJ9.s","user":null}"""
            }
            exchange.sendResponseHeaders(code, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    private fun settle(activity: AuthActivity, until: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun signIn(email: String, password: String): AuthActivity {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        auth.findViewById<TextInputEditText>(R.id.emailAddressForLogin)!!.setText(email)
        auth.findViewById<TextInputEditText>(R.id.passwordForLogin)!!.setText(password)
        auth.findViewById<Button>(R.id.signIn)!!.performClick()
        return auth
    }

    @Test
    fun unknownEmailMarksTheEmailField() {
        val auth = signIn("nobody@mail.example", "x")
        val layout = auth.findViewById<TextInputLayout>(R.id.emailAddressForLoginLayout)!!
        settle(auth) { layout.error != null && layout.error!!.isNotEmpty() }
        assertEquals(app.getString(R.string.login_error_warning_email), layout.error.toString())
    }

    @Test
    fun wrongPasswordMarksThePasswordField() {
        val auth = signIn("student@mail.example", "wrong")
        val layout = auth.findViewById<TextInputLayout>(R.id.passwordInputLayout)!!
        settle(auth) { layout.error != null && layout.error!!.isNotEmpty() }
        assertEquals(app.getString(R.string.login_error_warning_password), layout.error.toString())
    }

    @Test
    fun deviceLimitShowsTheWarningDialog() {
        val auth = signIn("busy@mail.example", "right")
        settle(auth) { ShadowDialog.getLatestDialog() != null }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.login_error_device_remove), dialog.findViewById<TextView>(R.id.textViewMsg)!!.text.toString())
    }

    @Test
    fun goodLoginStoresTheTokenAndOpensHome() {
        val auth = signIn("student@mail.example", "right")
        settle(auth) { shadowOf(auth).peekNextStartedActivity() != null }
        val next = shadowOf(auth).nextStartedActivity
        assertNotNull(next)
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertEquals("h.eyJfaWQiOiJ1MSJ9.s", runBlocking { app.userPreferences.authToken.first() })
    }
}
