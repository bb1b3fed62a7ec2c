/*
 * Tests the assignment screens against a BackendStub whose time comes from MovableClock, so the
 * countdown can be checked to the second. Each test signs in over raw HTTP, which also points the
 * app at the stub, opens AssignmentActivity with the unit id, type and name extras, and polls with
 * waitFor until the nav destination, views or dialogs reach the expected state. Assertions then
 * read the screen, toasts and dialogs, and the stub's recorded requests and per-student state.
 */
package learn.programming.courses.ui.assignment

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import assignment.AssignmentViewModel
import assignment.start.coroutines.TeamMemberAdapter
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.first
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
        /**
         * instant() returns now on every call, so assigning now moves the stub's time at once.
         */
        override fun instant() = now
        /**
         * Always reports UTC and withZone returns the same clock, so every time the stub computes
         * is in UTC whatever zone a caller asks for.
         */
        override fun getZone() = ZoneOffset.UTC
        override fun withZone(zone: java.time.ZoneId?) = this
    }

    /**
     * Seed times in the stub are relative to this starting instant; the countdown test moves it
     * forward before opening the screen.
     */
    private val clock = MovableClock(Instant.parse("2024-03-01T10:00:00Z"))
    private val stub = BackendStub.start(0, clock)
    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun stop() {
        // Stops the stub and clears the base URL that signIn set, so the next test starts with
        // neither.
        stub.stop()
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    private fun signIn(email: String, password: String) {
        // Screens opened later reach the stub only through this property, so each test signs in
        // before opening one.
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, stub.baseUrl())
        val http = URL(stub.baseUrl() + "user/login").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write("email=$email&password=$password&platform=test".toByteArray()) }
        // Pulls the token out of the raw reply text with a regex rather than parsing JSON; a reply
        // without a token makes the !! throw.
        val token = Regex("\"token\":\"([^\"]+)\"").find(http.inputStream.readBytes().decodeToString())!!.groupValues[1]
        runBlocking { app.userPreferences.saveAuthToken(token) }
    }

    private fun open(unitId: String, type: String, name: String): AssignmentActivity =
        Robolectric.buildActivity(AssignmentActivity::class.java, Intent(app, AssignmentActivity::class.java)
            .putExtra("unit_id", unitId).putExtra("unit_type", type).putExtra("unit_name", name)).setup().get()

    /**
     * Up to 1500 rounds of draining the main looper and sleeping 20 ms, about 30 s of real time.
     * Unlike PlayerHarness.waitFor it runs only tasks already due and does not move the looper
     * clock forward. It returns quietly if check never holds, leaving the assertions that follow
     * to report the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(1500) {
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
        // The last seconds digit is filled once the countdown is drawn, so it marks the screen as
        // loaded.
        waitFor { screen.text(R.id.textViewSeconds2)?.isNotEmpty() == true }

        // The unit's mark must read 60.
        assertEquals("60", screen.text(R.id.textViewMark))
        val digits = listOf(R.id.textViewDays1, R.id.textViewDays2, R.id.textViewDays3, R.id.textViewHours1, R.id.textViewHours2,
            R.id.textViewMinutes1, R.id.textViewMinutes2, R.id.textViewSeconds1, R.id.textViewSeconds2).joinToString("") { screen.text(it)!! }
        // The deadline is 5 d (432000 s) after the seed; after moving 3723 s, 432000 − 3723 =
        // 428277 s remain, which is 4 d 22 h 57 min 57 s, shown as the digits 004, 22, 57 and 57.
        assertEquals("004225757", digits)
        // ViewModelProvider on the activity returns the activity-scoped AssignmentViewModel, the
        // existing instance if the screen already created one.
        val shared = ViewModelProvider(screen)[AssignmentViewModel::class.java]
        assertEquals(false, shared.assignmentLocked.value)
    }

    private fun AssignmentActivity.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun AssignmentActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    /**
     * Reads the message view of the newest dialog; it stays null until such a dialog exists, which
     * the tests use to detect the reward dialog.
     */
    private val dialogText get() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.textViewMsg)?.text?.toString()

    /**
     * Opens the unit, waits for the countdown, taps the main button and waits until the submit
     * destination shows with its progress bar hidden, so the form is ready for input.
     */
    private fun startSubmit(unitId: String): AssignmentActivity {
        val screen = open(unitId, "assignment", "Assignment: number patterns")
        waitFor { screen.text(R.id.textViewSeconds2)?.isNotEmpty() == true }
        screen.click(R.id.buttonAssignment)
        waitFor { screen.nav().currentDestination?.id == R.id.assignmentSubmitFragment && screen.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        return screen
    }

    @Test
    fun submitsTheTrimmedLinkThenShowsTheRewardAndTheResult() {
        signIn("student@example.com", "learn1234")
        val screen = startSubmit("b-u-6")
        // A blank entry is tried first; only one non-GET assignment-history request is expected
        // below, so this click must not submit.
        screen.type(R.id.editTextSubmit, "   ")
        screen.click(R.id.buttonAssignment)
        // Surrounding spaces and the newline must be trimmed before sending, as the stored answer
        // checked below shows.
        screen.type(R.id.editTextSubmit, "  https://code.example/nadia/triangle \n")
        screen.click(R.id.buttonAssignment)
        waitFor { dialogText != null }

        assertEquals("You are awarded for awesome performance and your today's attendance has been counted", dialogText)
        // The reward dialog must show 5 gems.
        assertEquals("5", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.gemNumber)!!.text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonClose)!!.performClick()
        // After the dialog is closed the result screen waits for grading, so the score view is
        // hidden and the waiting text is shown.
        waitFor { screen.nav().currentDestination?.id == R.id.assignmentResultFragment && screen.findViewById<View>(R.id.textViewScoreCount)?.visibility == View.GONE }
        assertEquals(screen.getString(R.string.assignment_result_waiting), screen.text(R.id.textViewQuestion))
        assertEquals(listOf("POST assignment/assignment-history"), stub.requests().filter { it.contains("assignment-history") && !it.startsWith("GET") })
        val history = stub.state().assignmentHistory("student@example.com", "b-u-6")
        assertEquals("https://code.example/nadia/triangle", history.get("answer").asString)
        // Submitting must also mark b-u-6 completed.
        assertTrue("b-u-6" in stub.state().completedUnits("student@example.com"))
        // back leaves the result for the player, not for the start screen that would reopen it
        screen.onBackPressedDispatcher.onBackPressed()
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun offlineSubmitOpensTheInternetRequiredDialog() {
        signIn("student@example.com", "learn1234")
        val screen = startSubmit("b-u-6")
        // The default network is reported inactive only after the form is ready; the submit tap
        // must then open the internet-required dialog and send nothing, leaving no history at the
        // stub.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(false)
        screen.type(R.id.editTextSubmit, "https://code.example/x")
        screen.click(R.id.buttonAssignment)
        waitFor { screen.nav().currentDestination?.id == R.id.internetRequiredDialog }

        assertEquals(R.id.internetRequiredDialog, screen.nav().currentDestination?.id)
        assertEquals(null, stub.state().assignmentHistory("student@example.com", "b-u-6"))
    }

    @Test
    fun aCheckedSubmissionOpensItsResultWithFeedbackAndMarks() {
        signIn("student@example.com", "learn1234")
        // w-u-4 already has a graded submission at the stub, so the screen must go straight to the
        // result with its feedback and 52/60 marks.
        val screen = open("w-u-4", "assignment", "Assignment: portfolio page")
        waitFor { screen.text(R.id.textViewScoreCount)?.contains("/") == true }

        assertEquals(R.id.assignmentResultFragment, screen.nav().currentDestination?.id)
        assertEquals("Clean layout. Add alt text to the images.", screen.text(R.id.textViewQuestion)?.trim())
        assertEquals("52/60", screen.text(R.id.textViewScoreCount))
        // the toolbar's arrow leaves the result for the player
        val toolbar = screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        // The toolbar's navigation arrow is its first ImageButton child; tapping it must finish
        // the activity.
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun joinsATeamThenSeesItsMembersAndTheirDetails() {
        signIn("student@example.com", "learn1234")
        val screen = open("b-u-7", "teamAssignment", "Team project: calculator")
        // A student who is not yet in a team sees this label; tapping the button opens the team
        // dialog.
        waitFor { screen.text(R.id.buttonAssignment) == "Assign me to a team" }
        screen.click(R.id.buttonAssignment)
        waitFor { screen.nav().currentDestination?.id == R.id.teamAssignmentDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // Saving before ticking the agreement box must be refused with a toast while the dialog
        // stays open for the next attempt.
        dialog.findViewById<Button>(R.id.buttonSave)!!.performClick()
        assertEquals("you must agree", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<CheckBox>(R.id.checkboxAgree)!!.isChecked = true
        for ((id, text) in listOf(R.id.editTextName to "Nadia", R.id.editTextContactInfo to "nadia on chat",
                R.id.editTextEmail to "student@example.com", R.id.editTextPhone to "01700000001")) dialog.findViewById<EditText>(id)!!.setText(text)
        dialog.findViewById<Button>(R.id.buttonSave)!!.performClick()
        val list = { screen.findViewById<RecyclerView>(R.id.recyclerView)!! }
        // Saving returns to the start destination, whose list must then hold two members, and the
        // button must switch to starting the assignment.
        waitFor { screen.nav().currentDestination?.id == R.id.assignmentStartFragment && list().adapter?.itemCount == 2 }

        assertEquals("Start assignment", screen.text(R.id.buttonAssignment))
        assertEquals(listOf("Arif Chowdhury", "Nadia Rahman"), (list().adapter as TeamMemberAdapter).currentList.map { it.user.fullName })
        assertEquals("Arif Chowdhury", list().getChildAt(0).findViewById<TextView>(R.id.textViewName)!!.text.toString())
        // Tapping the first member must open the details dialog with that teammate's email and
        // phone.
        list().getChildAt(0).performClick()
        waitFor { screen.nav().currentDestination?.id == R.id.teamMemberDetailsDialog }
        val details = ShadowDialog.getLatestDialog()
        assertEquals("teammate@example.com", details.findViewById<TextView>(R.id.textViewMemberEmail)!!.text.toString())
        assertEquals("01700000004", details.findViewById<TextView>(R.id.textViewMemberPhone)!!.text.toString())
    }

    @Test
    fun skipNeedsTheRightSumThenCompletesTheUnit() {
        signIn("student@example.com", "learn1234")
        val screen = open("b-u-6", "assignment", "Assignment: number patterns")
        waitFor { screen.text(R.id.textViewSeconds2)?.isNotEmpty() == true }
        screen.click(R.id.buttonSkip)
        waitFor { screen.nav().currentDestination?.id == R.id.assignmentSkipDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.button)!!.performClick()
        // The prompt holds a sum such as 3 + 4; the regex reads both numbers so the test can
        // answer one too high (8), then non-numeric (x), then correctly (7).
        val (a, b) = Regex("(\\d+) \\+ (\\d+)").find(dialog.findViewById<TextView>(R.id.textView)!!.text)!!.destructured
        val answer = dialog.findViewById<EditText>(R.id.editTextConfirmed)!!
        answer.setText("${a.toInt() + b.toInt() + 1}")
        dialog.findViewById<Button>(R.id.button)!!.performClick()
        assertEquals("Sum of two number not matched!", ShadowToast.getTextOfLatestToast())
        answer.setText("x")
        dialog.findViewById<Button>(R.id.button)!!.performClick()
        assertEquals("Invalid input!", ShadowToast.getTextOfLatestToast())
        answer.setText("${a.toInt() + b.toInt()}")
        // The right sum must record a skip at the stub and complete the unit.
        dialog.findViewById<Button>(R.id.button)!!.performClick()
        // The reward dialog keeps the screen open until it is closed.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.buttonClose) != null }
        // The reward dialog appears first, and the screen must stay open until it is closed.
        assertFalse(screen.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonClose)!!.performClick()
        waitFor { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertTrue("b-u-6" in stub.state().completedUnits("student@example.com"))
        // The stored history must have skip set to true.
        assertEquals(true, stub.state().assignmentHistory("student@example.com", "b-u-6").get("skip").asBoolean)
    }

    /** A skipped assignment reopens locked with no countdown, and its later submission is a PATCH that also completes the unit. */
    @Test
    fun afterASkipTheAssignmentIsLockedAndASubmitPatches() {
        signIn("student@example.com", "learn1234")
        // Skips through the API rather than the dialog, so the screen opens fresh on an already
        // skipped assignment.
        skipByApi("b-u-6")
        val screen = open("b-u-6", "assignment", "Assignment: number patterns")
        val shared = ViewModelProvider(screen)[AssignmentViewModel::class.java]
        // The lock state arrives asynchronously; null means it has not loaded yet.
        waitFor { shared.assignmentLocked.value != null }
        assertEquals(true, shared.assignmentLocked.value)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.textViewSeconds2)!!.visibility)

        screen.click(R.id.buttonAssignment)
        waitFor { screen.nav().currentDestination?.id == R.id.assignmentSubmitFragment && screen.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        screen.type(R.id.editTextSubmit, "https://code.example/late")
        screen.click(R.id.buttonAssignment)
        waitFor { dialogText != null }
        // Because the skip already created a history, the submission must update it with a PATCH
        // on the unit's path, and a separate unit-history POST must complete the unit.
        assertTrue("PATCH assignment/assignment-history/b-u-6" in stub.requests())
        assertTrue("POST unit/unit-history" in stub.requests())
        assertTrue(stub.state().assignmentHistory("student@example.com", "b-u-6").get("isSubmitted").asBoolean)
    }

    private fun skipByApi(unitId: String) {
        val token = runBlocking { app.userPreferences.authToken.first() }
        val http = URL(stub.baseUrl() + "assignment/assignment-history").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Authorization", "Bearer $token")
        http.setRequestProperty("Content-Type", "application/json")
        // The JSON body marks the assignment as skipped and not submitted.
        http.outputStream.use { it.write("{\"unitId\":\"$unitId\",\"skip\":true,\"isSubmitted\":false}".toByteArray()) }
        // Reading responseCode sends the request, and asserting 200 makes a refused skip fail here
        // rather than later in the test.
        assertEquals(200, http.responseCode)
    }
}
