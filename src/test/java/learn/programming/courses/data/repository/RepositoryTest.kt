/*
 * Runs AuthRepository against a JDK HttpServer on a free loopback port, and BaseRepository against
 * the FirebaseFirestore instance, whose contents each test writes itself. serve registers the
 * login handler, starts the server and points RemoteDataSource.BASE_URL_PROPERTY at it, so it runs
 * before RemoteDataSource is created. stop undoes the server, the property and the store after
 * every test. The login handler logs each request's Authorization header and form body into
 * requests for later checks.
 */
package learn.programming.courses.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.AuthApi
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.LoginResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

/**
 * The repositories over a loopback HTTP server and the in-memory notification store: results and
 * HTTP failures become Resources, the token goes as a bearer header, and notifications of the user's topics newer than
 * the user's last look are reported.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    /**
     * JUnit creates a fresh instance per test, so each test gets its own server; port 0 lets the
     * system choose the port, read back later from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val requests = mutableListOf<String>()

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
        FirebaseFirestore.getInstance().clear()
    }

    private fun serve() {
        server.createContext("/api/user/login") { exchange ->
            val form = exchange.requestBody.readBytes().decodeToString()
            requests += "${exchange.requestHeaders.getFirst("Authorization")} $form"
            // The form body is URL-encoded, so the match is on the literal pair password=right;
            // any other password gets 401.
            val (code, body) = if ("password=right" in form) {
                200 to """{"expiresIn":"1d","success":true,"token":"t.payload.s","user":null}"""
            } else {
                401 to """{"message":"wrong password"}"""
            }
            // body.length equals the byte count only because both bodies are ASCII.
            exchange.sendResponseHeaders(code, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")
    }

    @Test
    fun loginResultsBecomeResources() = runBlocking {
        serve()
        // The API is built with old-token, and the check on requests[0] shows it is sent as Bearer
        // old-token.
        val api = RemoteDataSource().buildApi(AuthApi::class.java, "old-token")
        val repository = AuthRepository(api, UserPreferences(RuntimeEnvironment.getApplication()))

        val ok = repository.login("a@mail.example", "right", "Robolectric(x)", "captcha", "app")
        assertEquals("t.payload.s", (ok as Resource.Success<LoginResponse>).value.token)

        val wrong = repository.login("a@mail.example", "wrong", "Robolectric(x)", "captcha", "app")
        // An HTTP error response comes back as a Failure that is not a network error and carries
        // the status code and body.
        wrong as Resource.Failure
        assertEquals(false, wrong.isNetworkError)
        assertEquals(401, wrong.errorCode)
        assertTrue(wrong.errorBody!!.string().contains("password"))

        // The @ in the email is encoded as %40; startsWith is used because further form fields
        // follow.
        assertTrue(requests[0].startsWith("Bearer old-token email=a%40mail.example&password=right"))
    }

    @Test
    fun unreachableBackendIsANetworkError() = runBlocking {
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:9/api/")
        val api = RemoteDataSource().buildApi(AuthApi::class.java, null)
        val result = AuthRepository(api, UserPreferences(RuntimeEnvironment.getApplication()))
            .login("a", "b", "c", "d", "app")
        // With nothing answering at that address, the result is a Failure flagged as a network
        // error, with no code and no body.
        assertEquals(Resource.Failure(true, null, null), result)
    }

    @Test
    fun reportsNotificationsNewerThanTheLastLook() = runBlocking {
        // Trace: n0 at time 1000 and n1 at 3000 follow topic all, while other at 4000 follows only
        // course-c-web. With no history for u1, both all notifications come back newest first, n1
        // then n0; once lastWatch is 2000, only n1 is newer.
        val store = FirebaseFirestore.getInstance().apply { clear() }
        listOf(1000L, 3000L).forEachIndexed { i, time ->
            store.collection("notification").document("n$i").set(
                mapOf("time" to time, "title" to "T$i", "type" to "info", "topic" to listOf("all"), "body" to "B$i")
            )
        }
        // Newer, but for a topic the user does not follow.
        store.collection("notification").document("other").set(mapOf("time" to 4000L, "title" to "O", "redirect" to "",
            "type" to "info", "topic" to listOf("course-c-web"), "body" to "O"))
        // BaseRepository is abstract, so an empty anonymous subclass is enough to call its
        // methods.
        val repository = object : BaseRepository() {}
        val all = repository.getNotifications(listOf("all"), "u1").first()!!
        assertEquals(listOf("n1", "n0"), all.map { it.id })
        // A field the document lacks (here redirect) stays null.
        assertEquals(listOf(null, null), all.map { it.redirect })

        store.collection("userNotificationHistory").document("u1").set(mapOf("userId" to "u1", "lastWatch" to 2000L))
        assertEquals(listOf("n1"), repository.getNotifications(listOf("all"), "u1").first()!!.map { it.id })

        // After setNotificationLastWatch reports success, no notification is newer, so the
        // recorded time is no earlier than 3000.
        assertTrue(repository.setNotificationLastWatch("u1"))
        assertEquals(emptyList<String>(), repository.getNotifications(listOf("all"), "u1").first()!!.map { it.id })
    }
}
