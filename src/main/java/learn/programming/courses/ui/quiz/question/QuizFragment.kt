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
import app.quiz.QuizViewModel
import app.quiz.answer.QuizQuestionAdapter
import app.quiz.shared.QuizSharedViewModel
import app.quiz.unlock.UnlockObserver
import app.ui.binding.FragmentQuizBinding
import app.util2.gone
import app.util2.setEnabledWithAlpha
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.UserTypes
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.room.UnitCompletedDao
import learn.programming.courses.phitron.R
import ui.base.BaseFragment

class QuizFragment : BaseFragment<QuizViewModel, FragmentQuizBinding, UserRepository>() {

    private lateinit var historyDao: UnitCompletedDao
    private val sharedViewModel by activityViewModels<QuizSharedViewModel>()

    private lateinit var quizPagerAdapter: QuizQuestionAdapter

    private lateinit var reviewManager: ReviewManager
    private lateinit var reviewInfo: ReviewInfo

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Does nothing until a review request has succeeded. onSuccess runs when the flow completes,
     * whether it succeeded or failed.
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
        val request = reviewManager.requestReviewFlow()

        // reviewInfo is assigned only on success. After a failed request it stays uninitialized,
        // so launchReviewFlow is skipped.
        request.addOnCompleteListener {
            if (it.isSuccessful) {
                reviewInfo = it.result
            }
        }
        viewModel.unitLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Success -> {
                    // Both rows are marked completed only when history rows exist for both STUDENT
                    // and MENTOR. If either is missing, neither is updated.
                    if (historyDao.checkExercise(it.value.id, UserTypes.STUDENT.value) != null && historyDao.checkExercise(it.value.id, UserTypes.MENTOR.value) != null) {
                        historyDao.setIsCompleted(true, it.value.id, UserTypes.STUDENT.value)
                        historyDao.setIsCompleted(true, it.value.id, UserTypes.MENTOR.value)
                    }
                }
                else -> {}
            }
        })
        // Both values are read once when the view is created. UnlockObserver does not see later
        // changes to them.
        val lastUnitId = runBlocking { userPreferences.lastUnitId.first() }
        val isReviewSubmitted = runBlocking { userPreferences.isReviewSubmitted().first() }

        // An empty observer still makes questionIds active for as long as the view lives.
        sharedViewModel.questionIds.observe(viewLifecycleOwner, Observer { })

        viewModel.unlockLiveData.observe(viewLifecycleOwner, UnlockObserver(this, lastUnitId, isReviewSubmitted))
        // Unit content is requested only when the launching intent carries "unit_id".
        requireActivity().intent.getStringExtra("unit_id")?.let {
            viewModel.getUnitContent(id = it)
        }
        sharedViewModel.completed.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Success -> {
                    // Only a Success carrying true hides the toolbar and leaves the screen. False,
                    // and any other state, leaves it unchanged.
                    if (it.value) {
                        binding.toolbar.gone()
                        requireActivity().onBackPressed()
                    }
                }
                else -> {}
            }
        })

        // Selecting any option enables submit. Until the first selection it stays disabled, as set
        // below.
        quizPagerAdapter = QuizQuestionAdapter(requireContext()) { quiz, optionIndex, answerId ->
            binding.buttonQuizSubmit.setEnabledWithAlpha(true)
        }
        // Swiping is blocked, so the page changes only from code.
        binding.viewPagerQuestion.isUserInputEnabled = false
        binding.viewPagerQuestion.adapter = quizPagerAdapter

        binding.buttonQuizSubmit.setEnabledWithAlpha(false)

        // Submits the answer for whichever question page is currently shown.
        binding.buttonQuizSubmit.setOnClickListener {
            viewModel.submitQuizAnswer(
                position = binding.viewPagerQuestion.currentItem
            )
        }

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentQuizBinding {
        val view = inflater.inflate(R.layout.quiz_fragment, container, false)
        // Remember which view is being looked up so a missing one can be reported by name
        var id = R.id.buttonQuizSubmit
        // Views are looked up in the order buttonQuizSubmit, progressBar, toolbar,
        // viewPagerQuestion. The exception names the first one missing.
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
                        return FragmentQuizBinding(view as ConstraintLayout, buttonQuizSubmit, progressBar, toolbar, viewPagerQuestion)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): UserRepository {
        // Blocks the calling thread until the first stored token is emitted.
        val token = runBlocking { userPreferences.authToken.first() }
        val remoteDataSource = remoteDataSource.buildApi(UserApi::class.java, token)
        val userDao = (requireActivity().applicationContext as App).database.userDao()
        // The same history DAO used for completion marking is given to the repository for answers.
        val answerDao = (requireActivity().applicationContext as App).database.historyDao()
        return UserRepository(remoteDataSource, userDao, answerDao)
    }

    override fun getViewModel() = QuizViewModel::class.java
}
