/*
 * Checks the My classes tab and the notification list under Robolectric, with a fresh BackendStub
 * for each test and the shared Firestore instance cleared and seeded in start(). myClasses logs in
 * with a raw HTTP POST and stores the token and course as the sign-in screen would. It then
 * empties the Room user table, builds HomeActivity, waits until the profile is back in Room and
 * opens the tab. Tests poll with waitFor and read views, the NavController destination and the
 * notification store. screen keeps the controller, so stop() can take the activity through pause,
 * stop and destroy before the server stops.
 */
package learn.programming.courses

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendStub
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * My classes from the bottom bar against the backend stand-in and the seeded notification store:
 * the user's name, gems and the badge of unseen notifications; the bell opens the paged
 * notification list, which marks them seen, so the badge is gone back on my classes; the cards
 * open the course lists.
 */
@RunWith(RobolectricTestRunner::class)
class MyClassesTest {
    /**
     * Assigned in start(), before any test body runs.
     */
    private lateinit var stub: BackendStub
    /**
     * Stays null when a test fails before myClasses builds the activity, and stop() allows for
     * that.
     */
    private var screen: ActivityController<HomeActivity>? = null
    private val store = FirebaseFirestore.getInstance()

    @Before
    fun start() {
        stub = BackendStub.start(0)
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, stub.baseUrl())
        store.clear()
        store.seed()
    }

    @After
    fun stop() {
        // The safe calls skip the lifecycle teardown when no activity was built.
        screen?.pause()?.stop()?.destroy()
        stub.stop()
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    /**
     * runCatching counts a check that throws as false, so checks may read views that are not
     * inflated yet or tasks that are not finished. It gives up after about 30 seconds.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(20)
        }
    }

    /** Signs in at the stand-in as the login screen does, stores the token and a course, and opens my classes. */
    private fun myClasses(email: String, password: String): HomeActivity {
        val login = URL(stub.baseUrl() + "user/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        // Only the e-mail is URL-encoded; the password goes in as it is, so test passwords must
        // not contain characters such as &, = or +.
        login.outputStream.use { it.write("email=${URLEncoder.encode(email, "UTF-8")}&password=$password&platform=p&token=t&source=app".toByteArray()) }
        // The regex takes the first "token" string value from the JSON reply. HttpURLConnection
        // throws on an error status and !! fails when no token is found, so a refused login stops
        // the test here.
        val token = Regex("\"token\":\"([^\"]+)\"").find(login.inputStream.use { it.readBytes().decodeToString() })!!.groupValues[1]
        val app = RuntimeEnvironment.getApplication() as App
        runBlocking {
            // The table is emptied so that the wait below can only succeed once HomeActivity has
            // fetched and stored the user itself.
            app.getDatabase().userDao().deleteAll()
            app.userPreferences.saveAuthToken(token)
            app.userPreferences.saveUserCourse("c-basics")
        }
        screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = screen!!.get()
        waitFor { runBlocking { app.getDatabase().userDao().getUser() } != null }
        // The bottom-bar item view has the same id as the destination it opens.
        home.findViewById<View>(R.id.myClassesFragment)!!.performClick()
        return home
    }

    /**
     * With no real window, Robolectric does not lay out views. Measuring and laying out into 1000
     * by 4000 pixels forces the RecyclerView to create rows, so getChildAt works; call it again
     * after every scroll.
     */
    private fun list(home: HomeActivity) =
        home.findViewById<RecyclerView>(R.id.recyclerViewNotifications)!!.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }

    /**
     * index is a child view position, and it matches the adapter position only while the first
     * child is item 0.
     */
    private fun title(list: RecyclerView, index: Int) =
        list.getChildAt(index).findViewById<TextView>(R.id.textViewNotificationTitle)!!.text.toString()

    @Test
    fun showsDashboardAndNotifications() {
        val home = myClasses("student@example.com", "learn1234")
        val nav = (home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        // The seeded store holds 30 notices, all unseen by this user, and the badge is expected to
        // read "9+" rather than the full count.
        waitFor { home.findViewById<TextView>(R.id.totalGem)?.text?.isNotEmpty() == true &&
            home.findViewById<TextView>(R.id.titleView)?.text == "9+" }

        assertEquals(R.id.myClassesFragment, nav.currentDestination?.id)
        assertEquals("Nadia Rahman", home.findViewById<TextView>(R.id.textViewUserName)!!.text.toString())
        assertEquals("6", home.findViewById<TextView>(R.id.totalGem)!!.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<FrameLayout>(R.id.notificationBadge)!!.visibility)
        assertEquals("9+", home.findViewById<TextView>(R.id.titleView)!!.text.toString())

        // The list: newest first, the second page of the store fetched on scrolling to the end.
        home.findViewById<ImageView>(R.id.imageViewNotification)!!.performClick()
        // The first page loads at least 25 items, and the hidden progress bar shows that loading
        // has ended.
        waitFor { (home.findViewById<RecyclerView>(R.id.recyclerViewNotifications)?.adapter?.itemCount ?: 0) >= 25 &&
            home.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        assertEquals(R.id.notificationListFragment, nav.currentDestination?.id)
        assertEquals("Notice 30", title(list(home), 0))
        assertEquals(View.GONE, home.findViewById<View>(R.id.progressBar)!!.visibility)
        // Each round scrolls to the current last item, which makes the list fetch the next page,
        // until all 30 are loaded.
        waitFor {
            list(home).scrollToPosition(list(home).adapter!!.itemCount - 1)
            list(home).adapter!!.itemCount == 30
        }
        val all = list(home)
        // scrollToPosition only takes effect at the next layout. After that layout, the last child
        // is item 29, the oldest notice.
        all.scrollToPosition(29); all.layout(0, 0, 1000, 4000)
        assertEquals(30, all.adapter!!.itemCount)
        assertEquals("Notice 1", title(all, all.childCount - 1))
        // The store gets a history document keyed by the user's id once the visit is recorded.
        // Reading result on a task that is not finished throws, which waitFor counts as not yet.
        waitFor { store.collection("userNotificationHistory").document(stub.state().userId("student@example.com")).get().result.exists() }

        // Back from the toolbar: the visit is recorded, so the badge is gone.
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The badge is refreshed asynchronously when my classes shows again.
        waitFor { home.findViewById<FrameLayout>(R.id.notificationBadge)?.visibility == View.GONE }
        assertEquals(R.id.myClassesFragment, nav.currentDestination?.id)
        assertEquals(View.GONE, home.findViewById<FrameLayout>(R.id.notificationBadge)!!.visibility)

        home.findViewById<View>(R.id.regularCourseCard)!!.performClick()
        // Navigation from the card click is synchronous, so the destination can be checked without
        // waiting.
        assertEquals(R.id.regularCourseFragment, nav.currentDestination?.id)
        nav.popBackStack()
        // Popping back recreates the my classes view, so the next card is only clickable once it
        // has been inflated again.
        waitFor { home.findViewById<View>(R.id.conceptualSessionCard) != null }
        home.findViewById<View>(R.id.conceptualSessionCard)!!.performClick()
        assertEquals(R.id.conceptualSessionFragment, nav.currentDestination?.id)
    }

    @Test
    fun showsTheEmptyList() {
        // The store is cleared again after the seeding in start(), so this user has no
        // notifications at all.
        store.clear()
        val home = myClasses("teammate@example.com", "team1234")
        waitFor { home.findViewById<View>(R.id.imageViewNotification) != null }
        home.findViewById<ImageView>(R.id.imageViewNotification)!!.performClick()
        // The empty view is expected, with the progress bar gone, once the empty fetch has
        // finished.
        waitFor { home.findViewById<View>(R.id.emptyView)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.emptyView)!!.visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.progressBar)!!.visibility)
    }
}
