package learn.programming.courses.ui.quiz

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.play.core.review.testing.FakeReviewManager
import io.github.kbiakov.codeview.CodeView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.AuthApi
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.AuthRepository
import learn.programming.courses.data.responses.LoginResponse
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.quiz.question.QuizFragment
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
import stubs.backend.BackendStub

/**
 * A quiz unit (the web course's "Quiz: tags": a multiple-choice question with code, then a
 * fill-in-the-blank) taken against the backend stand-in, through QuizActivity started with the
 * extras the course player gives it.
 */
@RunWith(RobolectricTestRunner::class)
class QuizFlowTest {
    private lateinit var stub: BackendStub
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun signIn() {
        stub = BackendStub.start(0)
        System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, stub.baseUrl())
        runBlocking {
            val api = RemoteDataSource().buildApi(AuthApi::class.java, null)
            val login = AuthRepository(api, UserPreferences(app)).login("student@example.com", "learn1234", "Robolectric", "captcha", "app")
            app.userPreferences.saveAuthToken((login as Resource.Success<LoginResponse>).value.token)
            app.userPreferences.saveUserCourse("c-web")
        }
    }

    @After
    fun stop() {
        runCatching { stub.stop() }
        System.clearProperty(RemoteDataSource.BASE_URL_PROPERTY)
    }

    private fun waitFor(check: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    private fun open(unitId: String = "w-u-2", questions: Int = 2): QuizActivity {
        val intent = Intent(app, QuizActivity::class.java).putExtra("unit_id", unitId)
            .putExtra("unit_type", "quiz").putExtra("unit_name", "Quiz")
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
        waitFor { quiz.pager().adapter?.itemCount == questions }
        return quiz
    }

    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> android.app.Dialog.v(id: Int): T = findViewById<T>(id)!!

    private fun QuizActivity.pager() = findViewById<ViewPager2>(R.id.viewPagerQuestion)!!
    private fun QuizActivity.submit() = findViewById<Button>(R.id.buttonQuizSubmit)!!

    /** The page of the pager's current question, laid out. */
    private fun QuizActivity.page(): View {
        val list = pager().getChildAt(0) as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        val page = list.findViewHolderForAdapterPosition(pager().currentItem)!!.itemView
        val options = page.v<RecyclerView>(R.id.recyclerViewQuizOptions)
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 1000, options.measuredHeight)
        return page
    }

    private fun QuizActivity.choose(index: Int) =
        page().v<RecyclerView>(R.id.recyclerViewQuizOptions).getChildAt(index).v<RadioButton>(R.id.textViewOption).performClick()

    private fun QuizActivity.next(page: Int) {
        submit().performClick()
        waitFor { pager().currentItem == page }
    }

    /** Answers the first question right ("a") and the blank wrong, and submits. */
    private fun answerAndSubmit(quiz: QuizActivity) {
        quiz.choose(0)
        quiz.next(1)
        quiz.page().v<EditText>(R.id.editTextBlank).setText("colour")
        quiz.submit().performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    private fun toScore(quiz: QuizActivity) {
        ShadowDialog.getLatestDialog().v<View>(R.id.buttonClose).performClick()
        waitFor { quiz.findViewById<TextView>(R.id.textViewScoreCount)?.text?.isNotEmpty() == true }
    }

    @Test
    fun loadsOneUnswipeablePageAQuestion() {
        val quiz = open()
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.progressBar)!!.visibility)
        assertEquals(View.VISIBLE, quiz.pager().visibility)
        assertFalse(quiz.pager().isUserInputEnabled)
        assertEquals("1.", quiz.page().v<TextView>(R.id.textViewQuizCount).text.toString())
    }

    @Test
    fun answersChoiceAndBlankPagesWithCode() {
        val quiz = open()
        val first = quiz.page()
        val content = first.v<android.view.ViewGroup>(R.id.mcq_view_container)
        assertEquals("Which tag makes a link?", (content.getChildAt(0) as TextView).text.toString().trim())
        assertEquals("<? href=\"/home\">Home</?>\n", (content.getChildAt(1) as CodeView).text.toString())
        val options = first.v<RecyclerView>(R.id.recyclerViewQuizOptions)
        assertEquals(listOf("a", "link", "href", "nav"), (0 until options.childCount).map {
            options.getChildAt(it).v<RadioButton>(R.id.textViewOption).text.toString() })
        assertFalse(quiz.submit().isEnabled)

        options.getChildAt(1).v<RadioButton>(R.id.textViewOption).performClick()
        assertTrue(quiz.submit().isEnabled)
        quiz.submit().performClick()
        waitFor { quiz.pager().currentItem == 1 }
        assertEquals("Submit", quiz.submit().text.toString())
        assertFalse(quiz.submit().isEnabled)
        val blank = quiz.page()
        assertEquals(View.VISIBLE, blank.v<View>(R.id.fillInTheBlank).visibility)
        assertEquals("The CSS property that sets text colour is ", blank.v<TextView>(R.id.textViewBlankFirstPart).text.toString())
        blank.v<EditText>(R.id.editTextBlank).setText("color")
        assertTrue(quiz.submit().isEnabled)
    }

    @Test
    fun submitMarksTheAnswersAndShowsTheReward() {
        val quiz = open()
        answerAndSubmit(quiz)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1", dialog.v<TextView>(R.id.gemNumber).text.toString())
        assertEquals("You are awarded for awesome performance and your today's attendance has been counted",
            dialog.v<TextView>(R.id.textViewMsg).text.toString())
        assertEquals("1", stub.state().quizHistory("student@example.com", "w-u-2").get("obtainMark").asString)
        waitFor { runBlocking { app.getDatabase().historyDao().getAllHistories().first() }.any { it.unitId == "w-u-2" } }
        assertTrue(runBlocking { app.getDatabase().historyDao().getAllHistories().first() }.any { it.unitId == "w-u-2" })
    }

    @Test
    fun scoreScreenShowsObtainedOverMark() {
        val quiz = open()
        answerAndSubmit(quiz)
        toScore(quiz)
        assertEquals("1/2", quiz.findViewById<TextView>(R.id.textViewScoreCount)!!.text.toString())
        // laid out in the window, the score and the review button below it lie within its height
        val review = quiz.findViewById<View>(R.id.buttonNext)!!
        waitFor { review.height > 0 }
        val at = IntArray(2).also { review.getLocationInWindow(it) }
        assertTrue("review at ${at[1]}+${review.height} in ${quiz.window.decorView.height}", at[1] + review.height <= quiz.window.decorView.height)
    }

    @Test
    fun reviewMarksTheChosenAndTheCorrectAnswers() {
        val quiz = open()
        answerAndSubmit(quiz)
        toScore(quiz)
        quiz.findViewById<View>(R.id.buttonNext)!!.performClick()
        waitFor { (quiz.findViewById<RecyclerView>(R.id.recyclerViewQuizAnswers)?.adapter?.itemCount ?: 0) == 2 }
        val answers = quiz.findViewById<RecyclerView>(R.id.recyclerViewQuizAnswers)!!
        answers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        answers.layout(0, 0, 1000, 4000)
        val choice = answers.getChildAt(0)
        assertTrue(choice.v<RadioButton>(R.id.radioButtonOption1).isChecked)
        assertEquals("a", choice.v<TextView>(R.id.textViewYourAnswer).text.toString())
        val blank = answers.getChildAt(1)
        assertEquals("colour", blank.v<TextView>(R.id.textViewYourAnswer).text.toString())
        assertEquals(0xFFFF284F.toInt(), blank.v<TextView>(R.id.textViewYourAnswer).currentTextColor)
        assertEquals("color", blank.v<TextView>(R.id.textViewCorrectAnswer).text.toString())
    }

    @Test
    fun failedSubmitToastsAndLetsTheUserTryAgain() {
        val quiz = open()
        quiz.choose(0)
        quiz.next(1)
        quiz.page().v<EditText>(R.id.editTextBlank).setText("color")
        stub.stop()
        quiz.submit().performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong. try again", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(quiz.submit().isEnabled)
    }

    @Test
    fun reviewIsAskedOnTheLastUnitBeforeTheScore() {
        runBlocking { app.userPreferences.setLastUnitId("w-u-2") }
        val quiz = open()
        // Play grants a review (its test manager's no-op review stands in for the store).
        val fragment = quiz.supportFragmentManager.findFragmentById(R.id.quizNavHost)!!.childFragmentManager.fragments[0] as QuizFragment
        fragment.reviewInfo = FakeReviewManager(app).requestReviewFlow().result
        answerAndSubmit(quiz)
        ShadowDialog.getLatestDialog().v<View>(R.id.buttonClose).performClick()
        waitFor { shadowOf(quiz).peekNextStartedActivity() != null }
        // Play's review dialog opens; the user leaves it.
        val review = shadowOf(quiz).nextStartedActivity
        assertEquals("com.google.android.play.core.common.PlayCoreDialogWrapperActivity", review.component!!.className)
        review.getParcelableExtra<android.os.ResultReceiver>("result_receiver")!!.send(1, null)
        waitFor { quiz.findViewById<TextView>(R.id.textViewScoreCount)?.text?.isNotEmpty() == true }
        assertEquals("Thanks for your rating.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals("1/2", quiz.findViewById<TextView>(R.id.textViewScoreCount)!!.text.toString())
    }

    @Test
    fun scoreFailureOffersRetry() {
        val quiz = open()
        answerAndSubmit(quiz)
        stub.stop()
        ShadowDialog.getLatestDialog().v<View>(R.id.buttonClose).performClick()
        val retry = com.google.android.material.R.id.snackbar_action
        waitFor { quiz.findViewById<TextView>(retry) != null }
        assertEquals("Something went wrong.", quiz.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())
        assertEquals("Retry", quiz.findViewById<TextView>(retry)!!.text.toString())
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.groupQuizResult)!!.visibility)
    }

    /** Code blocks and the blank split out of a question's HTML; each answer goes as a choice or as the typed blank. */
    @Test
    fun questionsSplitIntoTextCodeAndBlankAndAnswersGoPerType() {
        val quiz = open("b-u-3", 3)
        val code = quiz.page().v<android.view.ViewGroup>(R.id.mcq_view_container).getChildAt(1) as CodeView
        assertEquals("int x = 3;\nprintf(\"%d\", x << 1);\n", code.text.toString())
        quiz.choose(2)
        quiz.next(1)
        val blank = quiz.page()
        assertEquals("The keyword ", blank.v<TextView>(R.id.textViewBlankFirstPart).text.toString())
        assertEquals(" ends main and hands back a value:", blank.v<TextView>(R.id.textViewBlankSecondPart).text.toString().trim('\n'))
        assertEquals("int main() {\n    /* here */ 0;\n}\n", (blank.v<android.view.ViewGroup>(R.id.mcq_view_container).getChildAt(0) as CodeView).text.toString())
        blank.v<EditText>(R.id.editTextBlank).setText(" Return")
        quiz.next(2)
        // An escaped tag in the text stays text.
        assertEquals("Which <header> declares printf?", (quiz.page().v<android.view.ViewGroup>(R.id.mcq_view_container).getChildAt(0) as TextView).text.toString().trim())
        quiz.choose(0)
        quiz.submit().performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val marked = stub.state().quizHistory("student@example.com", "b-u-3").getAsJsonArray("quizList").map { it.asJsonObject }
        assertEquals(2, marked[0].get("wrongIndex").asInt)
        assertEquals(" Return", marked[1].get("filledBlank").asString)
        assertEquals(true, marked[1].get("rightFilledBlank").asBoolean)
        assertFalse(marked[2].has("wrongIndex"))
    }

    @Test
    fun withoutAPlayReviewTheLastUnitGoesStraightToTheScore() {
        runBlocking { app.userPreferences.setLastUnitId("w-u-2") }
        val quiz = open()
        answerAndSubmit(quiz)
        toScore(quiz)
        assertEquals("1/2", quiz.findViewById<TextView>(R.id.textViewScoreCount)!!.text.toString())
        assertEquals(null, runBlocking { app.userPreferences.isReviewSubmitted().first() })
    }
}
