/*
 * Exercises the settings tab and the screens it opens under Robolectric, against a BackendStub
 * whose clock a test can shift. signIn logs in with a raw HTTP POST, stores the token and course,
 * empties the Room user table and turns night mode off; stop() shuts the server and empties the
 * table again. openSettings builds HomeActivity, waits for the home destination, switches the
 * bottom bar to settings and waits for the profile fields; clickRow clicks a row and returns the
 * intent it started. The support session screen is drawn with Compose, so nodes, node and click
 * search the semantics trees under a view and click by text.
 */
package learn.programming.courses

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.AboutUsActivity
import learn.programming.courses.ui.CreditsActivity
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.faq.FaqActivity
import learn.programming.courses.ui.home.HomeActivity
import learn.programming.courses.ui.releaselog.ui.ReleaseLogActivity
import learn.programming.courses.ui.supportSession.SupportSessionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub
import java.net.HttpURLConnection
import java.net.URL
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * The settings tab and the screens it opens, against the backend stand-in, signed in as the seeded
 * student the way the app is (token stored).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /** The stand-in's clock; a test moves it to leave the support session's hours. */
    private var shift = Duration.ZERO
    /**
     * The clock reads shift on every call, so changing the field during a test moves the server's
     * time from then on. Each test instance starts with a zero shift.
     */
    private val stub = BackendStub.start(0, object : Clock() {
        override fun instant() = Instant.now().plus(shift)
        override fun getZone() = ZoneOffset.UTC
        // withZone returns the same UTC clock whatever zone is asked for.
        override fun withZone(zone: ZoneId?) = this
    })
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var token: String

    /**
     * Returns the reply body. HttpURLConnection throws on an error status, so a refused call fails
     * the test right here.
     */
    private fun post(path: String, body: String, type: String, auth: String? = null): String {
        val c = URL(stub.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", type)
        auth?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.readBytes().decodeToString()
    }

    @Before
    fun signIn() {
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, stub.baseUrl())
        // The body is already form-encoded, with the @ written as %40.
        val login = post("user/login", "email=student%40example.com&password=learn1234&platform=test&token=captcha&source=app",
            "application/x-www-form-urlencoded")
        // The token is the "token" field of the JSON reply; the same value is later checked
        // against the server's active tokens.
        token = JsonParser.parseString(login).asJsonObject["token"].asString
        runBlocking {
            app.userPreferences.saveAuthToken(token)
            app.userPreferences.saveUserCourse("c-basics")
            app.getDatabase().userDao().deleteAll()
            // Night mode is stored as off before any activity is built, so each test starts in the
            // day theme.
            app.userPreferences.toggleNightMode(false)
        }
    }

    @After
    fun stop() {
        stub.stop()
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
        runBlocking { app.getDatabase().userDao().deleteAll() }
    }

    /**
     * Unlike the other test classes' pollers, an exception in check is not caught here, so it
     * fails the test at once.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    private fun openSettings(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = (home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        // The bottom bar is switched only once the nav graph has reached its home start
        // destination.
        waitFor { nav.currentDestination?.id == R.id.homeFragment }
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.settingsFragment
        // Email, phone and gems all being filled shows that both the profile call and the gem call
        // have returned.
        waitFor { home.findViewById<TextView>(R.id.totalGem)?.text?.isNotEmpty() == true &&
            home.findViewById<TextView>(R.id.textViewUserEmail)?.text?.isNotEmpty() == true &&
            home.findViewById<TextView>(R.id.textViewUserPhone)?.text?.isNotEmpty() == true }
        return home
    }

    /**
     * Returns null when nothing was started within the wait; callers apply !! so that case fails
     * the test.
     */
    private fun clickRow(home: HomeActivity, id: Int): Intent? {
        home.findViewById<View>(id)!!.performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun profileCardShowsTheSignedInUserAndStoresIt() {
        val home = openSettings()
        assertEquals("Nadia Rahman", home.findViewById<TextView>(R.id.textViewUserName)!!.text.toString())
        assertEquals("student@example.com", home.findViewById<TextView>(R.id.textViewUserEmail)!!.text.toString())
        assertEquals("01700000001", home.findViewById<TextView>(R.id.textViewUserPhone)!!.text.toString())
        assertEquals("6", home.findViewById<TextView>(R.id.totalGem)!!.text.toString())
        assertTrue(home.findViewById<TextView>(R.id.textViewQuote)!!.text.startsWith("“"))
        // The user is stored in Room under the _id read from the token.
        val id = stub.state().userId("student@example.com")
        waitFor { runBlocking { app.getDatabase().userDao().getAllUsers().first() }.any { it._id == id } }
        assertTrue(runBlocking { app.getDatabase().userDao().getAllUsers().first() }.any { it._id == id })
        // Pull to refresh loads the profile and gems again and stops the spinner.
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        // A programmatic call to the listener does not start the spinner, so it is turned on by
        // hand; the listener is then read by reflection from the private mListener field and
        // called.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The screen turning the spinner off shows that the reload has finished.
        waitFor { !refresh.isRefreshing }
        assertEquals("Nadia Rahman", home.findViewById<TextView>(R.id.textViewUserName)!!.text.toString())
    }

    @Test
    fun nightModeSwitchesTheThemeAndStaysAfterARestart() {
        val home = openSettings()
        val switch = home.findViewById<SwitchCompat>(R.id.dayNightMode)!!
        switch.performClick()
        // The default night mode is static AppCompat state that outlives the activity, so it is
        // shared by all later tests in the process.
        waitFor { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(true, runBlocking { app.userPreferences.nightMode.first() })
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A new process starts from the system's mode; opening settings applies the stored one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val again = openSettings()
        waitFor { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The switch of the new screen reflects the stored preference, not only the applied mode.
        assertTrue(again.findViewById<SwitchCompat>(R.id.dayNightMode)!!.isChecked)
        // Back to day, so that the screens of later tests are not recreated.
        again.findViewById<SwitchCompat>(R.id.dayNightMode)!!.performClick()
        // The wait makes sure the day mode is applied before the next test starts.
        waitFor { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO }
    }

    @Test
    fun rateDialogOpensTheStoreAndMailGoesToSupport() {
        val home = openSettings()
        home.findViewById<View>(R.id.linerLayoutRateUs)!!.performClick()
        // The cast fails the test if the latest dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.buttonRateUs)!!.performClick()
        // This is the intent the rate button started, which opens the store link.
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(app.getString(R.string.rate_us_link), store.dataString)
        // The button also closes the dialog.
        assertFalse(dialog.isShowing)

        val chooser = clickRow(home, R.id.linerLayoutSupportMail)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the mail intent in EXTRA_INTENT, and its extras are checked there.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals(app.getString(R.string.support_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Device Model: " + Build.MODEL))
    }

    @Test
    fun aboutCreditsAndFaqOpenWithTheirContent() {
        val home = openSettings()
        val aboutIntent = clickRow(home, R.id.cardViewAboutUs)!!
        assertEquals(AboutUsActivity::class.java.name, aboutIntent.component?.className)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, aboutIntent).setup().get()
        about.findViewById<View>(R.id.textViewYoutube)!!.performClick()
        // The link on the about screen is opened as a view intent.
        assertEquals("https://youtube.com/c/ExampleChannel", shadowOf(about).nextStartedActivity.dataString)

        val creditsIntent = clickRow(home, R.id.linerLayoutCredits)!!
        val credits = Robolectric.buildActivity(CreditsActivity::class.java, creditsIntent).setup().get()
        assertTrue(credits.findViewById<TextView>(R.id.textViewCredits)!!.text.isNotEmpty())

        val faqIntent = clickRow(home, R.id.cardViewFaq)!!
        val faq = Robolectric.buildActivity(FaqActivity::class.java, faqIntent).setup().get()
        val list = faq.findViewById<RecyclerView>(R.id.recyclerViewFaq)!!
        // The FAQ rows only exist after this forced layout.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Five entries are expected; each answer starts hidden and toggles on each click of its
        // question.
        assertEquals(5, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        val answer = row.findViewById<View>(R.id.expandText)!!
        assertEquals(View.GONE, answer.visibility)
        row.findViewById<View>(R.id.questionContainer)!!.performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        row.findViewById<View>(R.id.questionContainer)!!.performClick()
        assertEquals(View.GONE, answer.visibility)
    }

    @Test
    fun releaseLogShowsTheUpcomingAndReleasedVersionsAndCachesThem() {
        val home = openSettings()
        val intent = clickRow(home, R.id.cardViewAnnouncement)!!
        assertEquals(ReleaseLogActivity::class.java.name, intent.component?.className)
        val log = Robolectric.buildActivity(ReleaseLogActivity::class.java, intent).setup().get()
        waitFor { log.findViewById<TextView>(R.id.textViewVersion)?.text?.isNotEmpty() == true }
        // "0.04" is the upcoming version shown on the first page.
        assertEquals("0.04", log.findViewById<TextView>(R.id.textViewVersion)!!.text.toString())
        assertEquals("Support sessions in the app\nQuicker downloads", log.findViewById<TextView>(R.id.textViewDescription)!!.text.toString())
        // Page 1 of the pager holds the list of released versions.
        log.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val released = log.findViewById<RecyclerView>(R.id.recycler)!!
        waitFor { released.adapter?.itemCount == 2 }
        assertEquals(2, released.adapter!!.itemCount)
        // Three rows are cached, as many as the one upcoming and two released versions shown.
        assertEquals(3, runBlocking { app.getDatabase().calveVexDao().getAll() }.size)
    }

    @Test
    fun clearingDownloadsNeedsTheWordConfirm() {
        val home = openSettings()
        home.findViewById<View>(R.id.cardDeleteDownload)!!.performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val delete = dialog.findViewById<View>(R.id.buttonDelete)!!
        // The first click only reveals the confirm field and deletes nothing.
        delete.performClick()
        val field = dialog.findViewById<EditText>(R.id.editTextConfirm)!!
        assertEquals(View.VISIBLE, field.visibility)
        field.setText("confirm")
        delete.performClick()
        // Lower-case text is refused with a toast and the dialog stays open; only the exact
        // upper-case word closes it.
        assertEquals("Please type CONFIRM to clear all download", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        field.setText("CONFIRM")
        delete.performClick()
        waitFor { !dialog.isShowing }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun logOutEndsOnSignInAndTheOldTokenIsRefused() {
        // This is the top-level signIn from LoginFlowTest.kt. It replaces the token stored in
        // setup with one from the real login screen, so the server also holds this device's FCM
        // token.
        val auth = signIn("student@example.com", "learn1234")
        waitFor { shadowOf(auth).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        token = runBlocking { app.userPreferences.authToken.first() }!!
        val fcm = runBlocking { app.userPreferences.fcmToken.first() }!!
        val home = openSettings()
        val next = clickRow(home, R.id.linerLayoutLogout)!!
        assertEquals(AuthActivity::class.java.name, next.component?.className)
        // Logout clears the stored token to an empty string and removes the FCM token at the
        // server, and the two happen separately, so both are waited for together.
        waitFor { runBlocking { app.userPreferences.authToken.first() } == "" && fcm !in stub.state().fcmTokens("student@example.com") }
        // The old token has been deactivated at the server, not only removed from the device.
        assertFalse(stub.state().isTokenActive(token))
        assertFalse(fcm in stub.state().fcmTokens("student@example.com"))
        assertEquals("", runBlocking { app.userPreferences.authToken.first() })
    }

    /**
     * Walks the view tree depth first; every view that is a Compose root adds its whole unmerged
     * semantics tree in pre-order. Unmerged nodes keep each text on its own node, so labels inside
     * buttons can be matched exactly.
     */
    private fun nodes(root: View): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(v: View) {
            if (v is RootForTest) {
                fun add(n: SemanticsNode) { out.add(n); n.children.forEach { add(it) } }
                add(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Several text parts are joined with ", ", so a node with more than one part never equals a
     * single string; a node without text yields "".
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: ""

    /**
     * root is a function, so each search fetches the current view, for example the newest dialog's
     * window.
     */
    private fun node(root: () -> View, text: String): SemanticsNode? = nodes(root()).firstOrNull { it.text() == text }

    /**
     * Waits until a node with the text exists, calls its OnClick action directly without any touch
     * events, then idles the looper so the effects run.
     */
    private fun click(root: () -> View, text: String) {
        waitFor { node(root, text) != null }
        node(root, text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun supportSessionQueuesAQuestionAndLeaves() {
        val home = openSettings()
        val intent = clickRow(home, R.id.supportSession)!!
        val session = Robolectric.buildActivity(SupportSessionActivity::class.java, intent).setup().get()
        val screen = { session.window.decorView }
        // The lambda resolves the latest dialog at call time, so after each confirmation it refers
        // to whichever dialog is now showing.
        val dialog = { ShadowDialog.getLatestDialog().window!!.decorView }
        waitFor { node(screen, "Write your question") != null }
        assertTrue(node(screen, "mentor.kamal") != null)

        click(screen, "Assignment")
        // The first node accepting SetText is the question field.
        nodes(screen()).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("My form does not submit."))
        shadowOf(Looper.getMainLooper()).idle()
        // The counter reads 24/250 because "My form does not submit." has 24 characters.
        assertTrue(node(screen, "24/250") != null)
        click(screen, "SUBMIT")
        click(dialog, "YES")
        waitFor { node(screen, "JOIN NOW") != null }
        assertTrue("student@example.com" in stub.state().supportQueue())
        // Which line shows depends on the place in the queue, so either one is accepted.
        assertTrue(nodes(screen()).any { it.text().startsWith("Your serial is") || it.text() == "Hurry up..." })

        click(screen, "JOIN NOW")
        // JOIN NOW opens the meeting link as a view intent.
        assertEquals("https://meet.example/support-room-1", shadowOf(session).nextStartedActivity.dataString)

        // reopened while queued, the screen leaves the queue, and OK brings back the form with SUBMIT
        val reopened = Robolectric.buildActivity(SupportSessionActivity::class.java, intent).setup().get()
        // A second screen built from the same intent finds the user still queued, so it offers
        // LEAVE.
        val again = { reopened.window.decorView }
        click(again, "LEAVE")
        click(dialog, "YES")
        waitFor { "student@example.com" !in stub.state().supportQueue() }
        assertTrue("student@example.com" !in stub.state().supportQueue())
        // OK closes the result dialog, and the form with SUBMIT comes back.
        click(dialog, "OK")
        waitFor { node(again, "SUBMIT") != null }
        assertTrue(node(again, "SUBMIT") != null && node(again, "LEAVE") == null)
    }

    @Test
    fun supportSessionOutsideItsHoursSaysThereIsNoRunningSession() {
        // Five hours ahead is outside the session's hours for this server; the shift is set before
        // the screen is built, so its first request already sees the moved clock.
        shift = Duration.ofHours(5)
        // The screen is built without an intent, straight from Robolectric, and needs no settings
        // tab.
        val session = Robolectric.buildActivity(SupportSessionActivity::class.java).setup().get()
        val screen = { session.window.decorView }
        waitFor { node(screen, "There is no running session.") != null }
        assertTrue(node(screen, "There is no running session.") != null)
        assertTrue(node(screen, "SUBMIT") == null)
    }
}
