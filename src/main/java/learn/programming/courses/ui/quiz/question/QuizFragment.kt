/*
 * Runs one quiz unit by showing its questions one at a time in a pager that users cannot swipe.
 * The submit button becomes enabled once an option is picked. onViewCreated reads saved
 * preferences synchronously and fills the activity-shared view model with the course and with the
 * unit id from the launching intent. It then starts loading that unit and requests an in-app
 * review in the background. Observers and click listeners are helper objects built with this
 * fragment and a number that tells them which role to play. loadQuiz ends the quiz by setting
 * completed, which the completed observer reacts to.
 */
package learn.programming.courses.ui.quiz.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.quiz.QuizNavigationClickListener
import app.quiz.QuizObserver
import app.quiz.QuizViewModel
import app.quiz.UnitContentLoader
import app.quiz.answer.QuizQuestionAdapter
import app.quiz.unlock.UnlockObserver
import app.ui.binding.FragmentQuizBinding
import app.util2.setVisible
import app.util2.setEnabledWithAlpha
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.room.UnitCompletedDao
import learn.programming.courses.phitron.R
import quiz.QuizViewModel as QuizSharedViewModel
import ui.base.BaseFragment

class QuizFragment : BaseFragment<QuizViewModel, FragmentQuizBinding, UserRepository>() {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyDao: UnitCompletedDao
    val sharedViewModel by activityViewModels<QuizSharedViewModel>()

    lateinit var quizPagerAdapter: QuizQuestionAdapter

    private lateinit var reviewManager: ReviewManager
    /**
     * Public and lateinit, with no assignment in this class; launchReviewFlow checks isInitialized
     * before using it.
     */
    lateinit var reviewInfo: ReviewInfo

    companion object {
        const val INITIAL_INDEX = 0
        const val defaultState = 0
    }

    /**
     * If reviewInfo was never set, nothing launches and onSuccess is never called. The complete
     * listener fires whether the review task succeeds or fails, so onSuccess runs in both cases.
     */
    fun launchReviewFlow(onSuccess: () -> Unit = {}) {
        if (::reviewInfo.isInitialized) {
            val flow = reviewManager.launchReviewFlow(requireActivity(), reviewInfo)
            flow.addOnCompleteListener { onSuccess.invoke() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        historyDao = (requireActivity().applicationContext as App).database.historyDao()

        reviewManager = ReviewManagerFactory.create(requireContext())
        // The request runs asynchronously, and its result goes to the listener added on the next
        // line.
        val request = reviewManager.requestReviewFlow()

        request.addOnCompleteListener(QuizObserver(this, 0))
        // The loaded questions go to the pager and to the shared view model.
        viewModel.unitLiveData.observe(viewLifecycleOwner, QuizObserver(this, 0))
        // Both preferences are read once here, blocking the main thread until each flow emits;
        // later changes are not seen by the unlock observer.
        val lastUnitId = runBlocking { userPreferences.lastUnitId.first() }
        val isReviewSubmitted = runBlocking { userPreferences.isReviewSubmitted().first() }
        // The submission goes to the user's course for this unit.
        sharedViewModel.quizId.value = runBlocking { userPreferences.userCourse.first() }

        sharedViewModel.questionIds.observe(viewLifecycleOwner, Observer { })

        viewModel.unlockLiveData.observe(viewLifecycleOwner, UnlockObserver(this, lastUnitId, isReviewSubmitted))
        // With no "unit_id" extra, the shared ids stay unset and no unit content is loaded. title
        // gets the same unit id, which QuizAnswerFragment later uses as its result id.
        requireActivity().intent.getStringExtra("unit_id")?.let {
            sharedViewModel.unitId.value = it
            sharedViewModel.title.value = it
            UnitContentLoader(viewModel, it).start()
        }
        // true, set once the answers are marked, leaves for the score screen.
        sharedViewModel.completed.observe(viewLifecycleOwner, QuizObserver(this, 1))

        // The callback ignores its arguments, so any option selection on any question enables
        // submit.
        quizPagerAdapter = QuizQuestionAdapter(requireContext()) { quiz, optionIndex, answerId ->
            binding.buttonQuizSubmit.setEnabledWithAlpha(true)
        }
        // With swiping off, pages change only through code, such as the submit listener.
        binding.viewPagerQuestion.isUserInputEnabled = false
        binding.viewPagerQuestion.adapter = quizPagerAdapter

        // Stays disabled until the first option is picked, so a question cannot be submitted
        // blank.
        binding.buttonQuizSubmit.setEnabledWithAlpha(false)

        // Submit and toolbar navigation share one listener class; 0 and 1 choose which action it
        // performs.
        binding.buttonQuizSubmit.setOnClickListener(QuizNavigationClickListener(this, 0))

        binding.toolbar.setNavigationOnClickListener(QuizNavigationClickListener(this, 1))
    }

    /** Leaves the questions for the score screen. */
    fun loadQuiz() {
        // The toolbar is hidden before completed changes, so the score screen opens without it.
        binding.toolbar.setVisible(false)
        sharedViewModel.completed.value = true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentQuizBinding {
        val view = inflater.inflate(R.layout.quiz_fragment, container, false)
        // Remember which view is being looked up so a missing one can be reported by name
        var id = R.id.buttonQuizSubmit
        val buttonQuizSubmit = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.buttonQuizSubmit)
        if (buttonQuizSubmit != null) {
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
            if (progressBar != null) {
                id = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    id = R.id.viewPagerQuestion
                    val viewPagerQuestion = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPagerQuestion)
                    if (viewPagerQuestion != null) {
                        // The cast assumes the layout root is a ConstraintLayout; any other root
                        // throws ClassCastException.
                        return FragmentQuizBinding(view as ConstraintLayout, buttonQuizSubmit, progressBar, toolbar, viewPagerQuestion)
                    }
                }
            }
        }
        // For example, if the button, progress bar and toolbar exist but the pager does not, id is
        // viewPagerQuestion, and that name is reported.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): UserRepository {
        val token = runBlocking { userPreferences.authToken.first() }
        val remoteDataSource = remoteDataSource.buildApi(UserApi::class.java, token)
        val userDao = (requireActivity().applicationContext as App).database.userDao()
        // Fetches historyDao() from the database again here, separate from the historyDao field
        // set in onViewCreated.
        val answerDao = (requireActivity().applicationContext as App).database.historyDao()
        return UserRepository(remoteDataSource, userDao, answerDao)
    }

    override fun getViewModelClass() = QuizViewModel::class.java
}
