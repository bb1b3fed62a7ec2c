/*
 * Runs HomeActivity against a BackendStub started for each test, whose base URL reaches the app
 * through a system property. The helpers sign in by posting to the stub directly, store the token
 * and an optional course in userPreferences before the activity is built, and record finished
 * units the same way with completeUnit; waitFor then idles the main looper until the screen shows
 * the result. pull calls the swipe-refresh listener by reflection so a test can reload after
 * changing the stub's data.
 */
package learn.programming.courses

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.home2.HomeViewModel as SharedViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.responses.course.Milestone
import learn.programming.courses.data.responses.course.Module
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.empty.EmptyActivity
import learn.programming.courses.ui.home.HomeActivity
import learn.programming.courses.ui.search.SearchPlayerActivity
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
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
import java.net.URLEncoder

/**
 * The home screens against the backend stand-in: choosing a course, the course card and milestone
 * tree, gems with retry, the pay-wall, modules to the player, search, and the no-course screen.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * A new stub per test, started before and stopped after each one.
     */
    private lateinit var stub: BackendStub
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Set by the first sign-in; until then call sends no Authorization header.
     */
    private lateinit var token: String

    @Before
    fun start() {
        stub = BackendStub.start(0)
        // Set before any activity is built, so the app's requests go to this stub's base URL.
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, stub.baseUrl())
    }

    @After
    fun stop() {
        stub.stop()
        // Cleared after each test so the property does not carry into later tests in the same JVM.
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    /**
     * Sends body with the given method and content type to a path under the stub's base URL, adds
     * the bearer token once one is known, and returns the reply text; inputStream throws on an
     * error status, which fails the test.
     */
    private fun call(method: String, path: String, body: String, type: String): String {
        val connection = URL(stub.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Needed before outputStream can be opened to write the body.
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", type)
        if (::token.isInitialized) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /**
     * Only values are URL-encoded as UTF-8, keys go as they are: "a" to "x y" gives a=x+y.
     */
    private fun form(vararg pairs: Pair<String, String>) =
        pairs.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }

    /** Signs in at the stand-in as the login screen does, stores the token (and a course) and opens home. */
    private fun home(email: String, password: String, course: String? = null): HomeActivity {
        val reply = call("POST", "user/login", form("email" to email, "password" to password,
            "platform" to "robolectric", "token" to "captcha", "source" to "app"), "application/x-www-form-urlencoded")
        // Takes the first token field out of the JSON reply; with no match the !! throws and the
        // test fails at sign-in.
        token = Regex("\"token\":\"([^\"]+)\"").find(reply)!!.groupValues[1]
        // Stored before HomeActivity is built, so its first loads already see the token and, when
        // given, the course.
        runBlocking {
            app.userPreferences.saveAuthToken(token)
            if (course != null) app.userPreferences.saveUserCourse(course)
        }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    private fun completeUnit(unitId: String) =
        call("POST", "unit/unit-history", form("unitId" to unitId, "courseId" to "c-basics"), "application/x-www-form-urlencoded")

    /**
     * Up to 1500 rounds of idling the main looper, checking and sleeping 20 ms; a check that
     * throws, such as a !! on a view not there yet, counts as not yet rather than failing.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("the screen never got there")
    }

    private fun nav(home: HomeActivity): NavController =
        (home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /**
     * Measures and lays the list out at 1000 by 4000 so its rows exist as children before they are
     * read.
     */
    private fun list(home: HomeActivity, id: Int): RecyclerView =
        home.findViewById<RecyclerView>(id)!!.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> items(home: HomeActivity, id: Int): List<T> =
        (home.findViewById<RecyclerView>(id)!!.adapter as androidx.recyclerview.widget.ListAdapter<T, *>).currentList

    private fun milestones(home: HomeActivity) = items<Milestone>(home, R.id.recyclerViewMileStones)

    /**
     * Two milestones, the size of the c-basics tree these tests use, count as loaded.
     */
    private fun treeLoaded(home: HomeActivity) = milestones(home).size == 2

    /** Pulls the home screen down, as the swipe gesture does. */
    private fun pull(home: HomeActivity) {
        // The SwipeRefreshLayout is found as the parent of linearLayout; its listener sits in the
        // private field mListener, read by reflection so onRefresh runs without a touch gesture.
        val refresh = home.findViewById<View>(R.id.linearLayout)!!.parent as SwipeRefreshLayout
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun chooseACourseInTheDialogAndInTheCourseList() {
        val home = home("student@example.com", "learn1234")
        // With no stored course, home asks for one in a list dialog.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val choices = dialog.listView
        assertEquals(listOf("Programming Basics in C", "Complete Web Development"),
            (0 until choices.adapter.count).map { choices.adapter.getItem(it).toString() })
        // Picks the second entry, Complete Web Development, which is saved as c-web.
        choices.performItemClick(choices, 1, 1)
        waitFor { runBlocking { app.userPreferences.userCourse.first() } == "c-web" }

        home.findViewById<View>(R.id.myClassesFragment)!!.performClick()
        waitFor { home.findViewById<View>(R.id.regularCourseCard) != null }
        home.findViewById<View>(R.id.regularCourseCard)!!.performClick()
        // Rows show null% until their progress is known, so the wait goes past that placeholder.
        waitFor { list(home, R.id.recyclerViewCourses).childCount == 2 &&
            list(home, R.id.recyclerViewCourses).getChildAt(0).findViewById<TextView>(R.id.downloadCompletePercent)!!.text != "null%" }
        val row = list(home, R.id.recyclerViewCourses).getChildAt(0)
        assertEquals("Programming Basics in C", row.findViewById<TextView>(R.id.courseItemName)!!.text.toString())
        assertEquals("5 Lessons", row.findViewById<TextView>(R.id.courseLessonsCount)!!.text.toString())
        assertEquals("27%", row.findViewById<TextView>(R.id.downloadCompletePercent)!!.text.toString())
        // Tapping the course row saves it and its thumbnail and returns to home with its tree.
        row.performClick()
        waitFor { nav(home).currentDestination?.id == R.id.homeFragment && treeLoaded(home) }
        assertEquals("c-basics", runBlocking { app.userPreferences.userCourse.first() })
        assertEquals("course/basics.png", runBlocking { app.userPreferences.courseThumbnail.first() })
    }

    @Test
    fun courseCardAndMilestoneTreeRefreshOnPull() {
        val home = home("student@example.com", "learn1234", "c-basics")
        waitFor { treeLoaded(home) }
        assertEquals("Programming Basics in C", home.findViewById<TextView>(R.id.textViewPopularCourseName)!!.text.toString())
        assertEquals("Kamal Uddin", home.findViewById<TextView>(R.id.textViewYourInstructorName)!!.text.toString())
        val row = list(home, R.id.recyclerViewMileStones).getChildAt(0)
        assertEquals("Milestone 1: First Steps", row.findViewById<TextView>(R.id.textViewMileStoneName)!!.text.toString())
        // The stats line joins the module count, 2, and the total length, 36 min, with a bullet.
        assertEquals("Module: 2 \u2022 36 min", row.findViewById<TextView>(R.id.textViewMileStoneStats)!!.text.toString())
        assertEquals(listOf(false, true), milestones(home).map { it.isLocked })

        // b-u-8 is completed at the stub, then the pull reloads until both milestones read
        // unlocked.
        completeUnit("b-u-8")
        pull(home)
        waitFor { milestones(home).map { it.isLocked } == listOf(false, false) }
    }

    @Test
    fun totalGemsWithRetryAfterAFailure() {
        // With gem/user-gem dropped, home shows a Retry snackbar and leaves totalGem empty; after
        // restore, Retry fills it with the stub's total for this student.
        stub.drop("gem/user-gem")
        val home = home("student@example.com", "learn1234", "c-basics")
        waitFor { home.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)?.text == "Retry" }
        assertTrue(home.findViewById<TextView>(R.id.totalGem)!!.text.isEmpty())
        stub.restore("gem/user-gem")
        home.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        waitFor { home.findViewById<TextView>(R.id.totalGem)!!.text.isNotEmpty() }
        assertEquals(stub.state().totalGem("student@example.com").toString(), home.findViewById<TextView>(R.id.totalGem)!!.text.toString())
    }

    @Test
    fun nonFreeCourseGoesToThePayWall() {
        // The stored course c-web leads home to the transaction fragment, whose text is the
        // not-free message.
        val home = home("student@example.com", "learn1234", "c-web")
        waitFor { nav(home).currentDestination?.id == R.id.transactionFragment }
        waitFor { home.findViewById<TextView>(R.id.textViewTransaction)?.isShown == true }
        assertEquals(home.getString(R.string.transaction_not_free), home.findViewById<TextView>(R.id.textViewTransaction)!!.text.toString())
        // one course request per history load, so no second result navigates from the pay-wall; the
        // bottom bar leads away, and home leads back to the pay-wall
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, stub.requests().count { it.startsWith("GET course/student-course-tree/") })
        home.findViewById<View>(R.id.myClassesFragment)!!.performClick()
        waitFor { nav(home).currentDestination?.id == R.id.myClassesFragment }
        home.findViewById<View>(R.id.homeFragment)!!.performClick()
        waitFor { nav(home).currentDestination?.id == R.id.transactionFragment }
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun milestoneOpensModulesAndAModuleOpensThePlayer() {
        val home = home("student@example.com", "learn1234", "c-basics")
        waitFor { treeLoaded(home) }
        list(home, R.id.recyclerViewMileStones).getChildAt(0).performClick()
        waitFor { nav(home).currentDestination?.id == R.id.moduleFragment && list(home, R.id.recyclerViewModules).childCount == 2 }
        val first = list(home, R.id.recyclerViewModules).getChildAt(0)
        assertEquals("Hello, C", first.findViewById<TextView>(R.id.textViewModuleName)!!.text.toString())
        assertEquals("Video: 2 \u2022 Quiz: 1 \u2022 Post: 1", first.findViewById<TextView>(R.id.textViewSubTitle)!!.text.toString())
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        first.performClick()
        // nextStartedActivity pops the recorded intent, so each tap's intent is read once.
        val player = shadowOf(home).nextStartedActivity
        assertEquals(PhitronPlayerActivity::class.java.name, player.component?.className)
        assertEquals("b-mod-1", player.getStringExtra("module_id"))
        assertEquals("c-basics", player.getStringExtra("course_id"))
        // Four units go to the player, and completed_units holds the three completed ones, sorted
        // here so their order does not matter.
        assertEquals(4, player.getParcelableArrayListExtra<learn.programming.courses.data.responses.course.Unit>("extra_units")!!.size)
        assertEquals(listOf("b-u-1", "b-u-2", "b-u-3"), player.getStringArrayExtra("completed_units")!!.sorted())

        val shared = ViewModelProvider(home)[SharedViewModel::class.java]
        // Replacing the shared HomeViewModel's modules with one module that has no units makes the
        // list redraw with one row, whose tap shows the empty_unit toast.
        shared.modules.value = listOf(Module("m-empty", "c-basics", false, false, "Empty", listOf("all"), "", arrayListOf()))
        waitFor { list(home, R.id.recyclerViewModules).childCount == 1 }
        list(home, R.id.recyclerViewModules).getChildAt(0).performClick()
        assertEquals(app.getString(R.string.empty_unit), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moduleListHidesItsSpinnerForAStudentWithNothingCompleted() {
        val home = home("starter@example.com", "start1234", "c-basics")
        waitFor { treeLoaded(home) }
        list(home, R.id.recyclerViewMileStones).getChildAt(0).performClick()
        waitFor { nav(home).currentDestination?.id == R.id.moduleFragment && list(home, R.id.recyclerViewModules).childCount > 0 }
        // The spinner must hide even when the student's history has no completed units.
        waitFor { home.findViewById<View>(R.id.progressBarParent)!!.visibility == View.GONE }
    }

    @Test
    fun lockRulesOfTheTreeAndTheModuleList() {
        val home = home("student@example.com", "learn1234", "c-basics")
        completeUnit("b-u-4")
        waitFor { treeLoaded(home) }
        // a pull brings the history with b-u-4
        pull(home)
        waitFor { milestones(home)[0].module[0].isCompleted == true }
        val (first, second) = milestones(home)
        // completed units unlock and complete their module; one open unit keeps module and milestone open
        assertEquals(listOf(false to true, true to false), first.module.map { it.isLocked to it.isCompleted })
        assertEquals(false to false, first.isLocked to first.isCompleted)
        assertEquals(true, second.isLocked)

        // the second milestone opens with its predecessor not completed
        list(home, R.id.recyclerViewMileStones).getChildAt(1).performClick()
        waitFor { nav(home).currentDestination?.id == R.id.moduleFragment && list(home, R.id.recyclerViewModules).childCount == 2 }
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        list(home, R.id.recyclerViewModules).getChildAt(0).performClick()
        val early = shadowOf(home).nextStartedActivity
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails its check too.
        assertFalse(early.getBooleanExtra("isPreviousMilestoneCompleted", true))
        assertTrue(early.getBooleanExtra("isPreviousModuleCompleted", false))
        assertTrue(early.getBooleanExtra("early-enable", false))
        // release_date must parse as an ISO-8601 instant, and a date after now shows the module
        // opens before its release.
        assertTrue(java.time.Instant.parse(early.getStringExtra("release_date")).isAfter(java.time.Instant.now()))
        list(home, R.id.recyclerViewModules).getChildAt(1).performClick()
        val later = shadowOf(home).nextStartedActivity
        assertFalse(later.getBooleanExtra("isPreviousModuleCompleted", true))
        assertFalse(later.getBooleanExtra("early-enable", true))
    }

    @Test
    fun searchVideoUnitsByName() {
        val home = home("student@example.com", "learn1234", "c-basics")
        waitFor { treeLoaded(home) }
        home.findViewById<ImageButton>(R.id.searchButton)!!.performClick()
        // The search screen starts with five video units listed.
        waitFor { nav(home).currentDestination?.id == R.id.searchFragment && list(home, R.id.recyclerViewUnits).childCount == 5 }
        val input = home.findViewById<EditText>(R.id.searchEditText)!!
        val search = home.findViewById<View>(R.id.searchButton)!!

        input.setText("zzz")
        search.performClick()
        // A query with no match is reported through a toast.
        assertEquals("No video is found", ShadowToast.getTextOfLatestToast())

        // Matches Loops explained, so the query is compared without case and without its leading
        // space.
        input.setText(" LOOP")
        search.performClick()
        waitFor { list(home, R.id.recyclerViewUnits).childCount == 1 }
        val locked = list(home, R.id.recyclerViewUnits).getChildAt(0)
        assertEquals("Loops explained", locked.findViewById<TextView>(R.id.textViewUnitName)!!.text.toString())
        locked.performClick()
        // Tapping the locked result shows a dialog with a close button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonClose) != null)

        input.setText("first")
        search.performClick()
        waitFor { list(home, R.id.recyclerViewUnits).getChildAt(0).findViewById<TextView>(R.id.textViewUnitName)!!.text == "Your first program" }
        list(home, R.id.recyclerViewUnits).getChildAt(0).performClick()
        val player = shadowOf(home).nextStartedActivity
        assertEquals(SearchPlayerActivity::class.java.name, player.component?.className)
        assertEquals("b-u-2", player.getParcelableExtra<learn.programming.courses.data.responses.course.Unit>("videoUnit")!!._id)
    }

    @Test
    fun userWithoutCoursesLandsOnTheNoCourseScreenAndLogsOut() {
        val auth = signIn("newcomer@example.com", "fresh1234")
        // The auth screen's next intent is built into a running HomeActivity.
        waitFor { shadowOf(auth).peekNextStartedActivity() != null }
        // Read from storage so call can send it and the stub can be asked whether it is still
        // active.
        token = runBlocking { app.userPreferences.authToken.first() }!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(auth).nextStartedActivity).setup().get()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val next = shadowOf(home).nextStartedActivity
        assertEquals(EmptyActivity::class.java.name, next.component?.className)

        val empty = Robolectric.buildActivity(EmptyActivity::class.java, next).setup().get()
        assertTrue(empty.findViewById<TextView>(R.id.no_course_found)!!.text.isNotEmpty())
        empty.findViewById<View>(R.id.logout)!!.performClick()
        waitFor { shadowOf(empty).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(empty).nextStartedActivity.component?.className)
        // The stub can see the logout after AuthActivity has started, so the token check is waited
        // for.
        waitFor { !stub.state().isTokenActive(token) }
        assertEquals(emptySet<String>(), stub.state().fcmTokens("newcomer@example.com"))
        assertEquals("", runBlocking { app.userPreferences.authToken.first() })
    }
}
