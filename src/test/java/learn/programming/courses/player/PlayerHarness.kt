/*
 * Builds a Robolectric test world for the player screens. Constructing the harness starts the
 * backend and video-host stubs, points the app's base-URL property at the backend, clears the
 * SDK's offline database singleton and registers the SDK's download-service binder. Tests then
 * call signIn, optionally readyForDownloads, and drive activities from home and nav, while waitFor
 * advances the main looper and simulated clock until a condition holds. The companion's exo
 * reaches from a VdoPlayerSupportFragment down to its ExoPlayer. stop must run after each test: it
 * releases every player it can reach, stops both stubs and undoes the global settings.
 */
package learn.programming.courses.player

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.ralronia.aegis.offline.VdoDlService
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.playback.BasePlayer
import download.worker.OfflineDatabase
import com.google.android.exoplayer2.Player
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment
import app.playback.VideoPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.JsonParser
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.responses.User
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendStub
import stubs.videohost.VideoHostStub
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The backend and video host stand-ins, a signed-in student, and ways to wait on the player. */
class PlayerHarness {
    /**
     * Both stubs start at construction, so each harness instance gets fresh ones; stop shuts them
     * down again.
     */
    val backend: BackendStub = BackendStub.start(0)
    val videoHost: VideoHostStub = VideoHostStub.start(0)
    /**
     * Read on every access, because Robolectric creates a new application for each test and a
     * stored reference would point at an earlier one.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    init {
        ShadowLog.stream = System.out
        // Routes the app to this harness's backend through its base-URL system property; stop
        // clears it so the value does not carry over to other tests in the same JVM.
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, backend.baseUrl())
        // Undone by clearSettings in stop.
        videoHost.applySettings()
        // The SDK's store (saved positions) is a process-wide singleton: each test starts on its own app's.
        OfflineDatabase.instance = null
        // Robolectric binds services only to binders it is given: hand it the SDK's download service.
        val intent = Intent(app, VdoDlService::class.java)
        // The binder comes from a real service instance created by Robolectric's setupService, so
        // binding this intent hands the app that instance's onBind result.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, VdoDlService::class.java),
            Robolectric.setupService(VdoDlService::class.java).onBind(intent))
    }

    /** Signs the student in at the backend and stores the token and user as the login screen does. */
    fun signIn(email: String = "student@example.com", password: String = "learn1234") {
        // Logs in over plain HTTP directly against the stub, outside the app's own network code,
        // so the test does not depend on the login screen.
        val conn = URL(backend.baseUrl() + "user/login").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.outputStream.use { it.write("email=$email&password=$password&platform=android".toByteArray()) }
        // The reply must be a JSON object with a token string and a user object carrying _id and
        // fullName; any other shape throws here or in the lines below.
        val reply = JsonParser.parseString(conn.inputStream.reader().readText()).asJsonObject
        val user = reply.getAsJsonObject("user")
        // runBlocking makes the token and user writes finish before signIn returns, so screens
        // built afterwards see the signed-in state.
        runBlocking {
            app.userPreferences.saveAuthToken(reply.get("token").asString)
            // Clearing the user table first leaves exactly one stored user, the one just signed
            // in, even if an earlier sign-in in the same test stored another.
            app.getDatabase().userDao().deleteAll()
            app.getDatabase().userDao().insert(User(user.get("_id").asString, email, user.get("fullName").asString,
                null, null, null, null, listOf()))
        }
    }

    /** Mounted storage and a validated network, which ExoPlayer's downloads require. */
    fun readyForDownloads() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Attaches the capabilities to whichever network is currently active, so code asking about
        // the active network sees a validated Wi-Fi link with internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Call once after each test: players are released while their activities still exist, then the
     * stubs and the global state set in init are torn down.
     */
    fun stop() {
        // Players left open would post their next test's events with this test's clock.
        Stage.values().filter { it != Stage.DESTROYED }.flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }
            .filterIsInstance<FragmentActivity>().forEach { players(it.supportFragmentManager).forEach { exo(it)?.release() } }
        backend.stop()
        videoHost.stop()
        videoHost.clearSettings()
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    /** Runs the main looper (and Robolectric's clock, step by step) until check holds. */
    var describe: () -> String = { "" }

    /**
     * Each pass advances the main looper by step of simulated time, runs check, then sleeps 10 ms
     * of real time for other threads. The loop continues while fewer than 400 passes have run or
     * 30 s of wall time remain, so it gives up only when both are used: with the default 50 ms
     * step that is at least 20 s of simulated time. On timeout it fails with the video host's
     * request log and whatever describe returns.
     */
    fun waitFor(what: String, step: Duration = Duration.ofMillis(50), check: () -> Boolean) {
        // At least 400 steps of the clock and, for background threads slowed by a loaded machine, 30 s.
        val deadline = System.nanoTime() + 30_000_000_000L
        var steps = 0
        while (steps++ < 400 || System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what; video host saw ${videoHost.requests}; ${describe()}")
    }

    /** Signs in, opens the first season from the conceptual-session list and waits for its first video to play. */
    fun openSeason(): Pair<ConceptualPlayerFragment, VdoPlayerSupportFragment> {
        signIn()
        val home = home()
        val nav = nav(home)
        nav.navigate(R.id.conceptualSessionFragment)
        waitFor("the season list") { (home.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler)!!
        // Measuring and laying out the list by hand into a 1000 by 4000 px area makes it create
        // row views, so getChildAt(0) has a row to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.getChildAt(0).performClick()
        waitFor("the conceptual player") { nav.currentDestination?.id == R.id.conceptualPlayerFragment }
        val host = home.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        // Once navigation completes the conceptual player is the nav host's primary navigation
        // fragment; the cast throws if another screen is there.
        val screen = host.childFragmentManager.primaryNavigationFragment as ConceptualPlayerFragment
        val sdk = screen.childFragmentManager.findFragmentById(R.id.vdo_player_fragment) as VdoPlayerSupportFragment
        // Returns only once the SDK's ExoPlayer reports READY, so callers get a screen whose first
        // video is loaded and ready to play.
        waitFor("playback") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        return screen to sdk
    }

    /**
     * setup takes the activity through create, start, resume and visible, so its views and nav
     * host exist on return.
     */
    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    fun nav(home: HomeActivity): NavController =
        (home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /**
     * Walks the fragment tree depth first, listing each fragment's nested players before the
     * fragment itself, so SDK fragments hosted inside other fragments are found too.
     */
    private fun players(fm: FragmentManager): List<VdoPlayerSupportFragment> =
        fm.fragments.flatMap { players(it.childFragmentManager) + listOfNotNull(it as? VdoPlayerSupportFragment) }

    companion object {
        /**
         * Null at any step (no fragment, controller or player) yields null, so waitFor checks can
         * poll before the player exists.
         */
        fun videoPlayer(fragment: VdoPlayerSupportFragment?): VideoPlayer? = fragment?.controller?.player

        /**
         * The cast accepts a null engine but throws ClassCastException if the engine is some other
         * player type.
         */
        fun exo(fragment: VdoPlayerSupportFragment?): ExoPlayer? =
            (videoPlayer(fragment)?.session?.engine as BasePlayer?)?.exoPlayer
    }
}
