/*
 * Shows the result of a quiz whose title comes from the activity-scoped QuizViewModel that this
 * screen shares with other quiz screens. createBinding inflates the layout and checks each
 * required child view before building the binding. createRepository reads the stored auth token
 * synchronously and combines a network API with the local user DAO into a UserRepository. Once the
 * view exists, the fragment observes the result LiveData of its own view model and then asks that
 * view model to load the result for the shared title. If no title is set, nothing is requested and
 * the observer receives no new value.
 */
package learn.programming.courses.ui.quiz.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import ui.base.BaseFragment
import app.ui.binding.FragmentQuizResultBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import app.callbacks.MultiCallback
import quiz.QuizViewModel
import quizresult.QuizResultClickListener
import quizresult.QuizResultViewModel

class QuizResultFragment : BaseFragment<QuizResultViewModel, FragmentQuizResultBinding, BaseRepository>() {

    val sharedViewModel : QuizViewModel by activityViewModels()

    override fun getViewModelClass(): Class<QuizResultViewModel> {
        return QuizResultViewModel::class.java
    }

    /**
     * Looks up each required view in a fixed order and stops at the first one that is missing. The
     * id variable always holds the view currently being checked, so the exception names that view.
     * For example, if the toolbar is absent, id is R.id.toolbar and the message reads "Missing
     * required view with ID: <package>:id/toolbar", because getResourceName returns the
     * package:type/entry form.
     */
    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentQuizResultBinding {
        val root = layoutInflater.inflate(R.layout.quiz_result_fragment, container, false)
        var id = R.id.buttonNext
        val buttonNext = ViewBindings.findChildViewById<MaterialButton>(root, R.id.buttonNext)
        if (buttonNext != null) {
            id = R.id.groupQuizResult
            val groupQuizResult = ViewBindings.findChildViewById<Group>(root, R.id.groupQuizResult)
            if (groupQuizResult != null) {
                id = R.id.imageViewCup
                val imageViewCup = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.imageViewCup)
                if (imageViewCup != null) {
                    id = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar)
                    if (progressBar != null) {
                        id = R.id.textViewScoreCount
                        val textViewScoreCount = ViewBindings.findChildViewById<TextView>(root, R.id.textViewScoreCount)
                        if (textViewScoreCount != null) {
                            id = R.id.textViewSeeCorrectAnswer
                            val textViewSeeCorrectAnswer =
                                ViewBindings.findChildViewById<TextView>(root, R.id.textViewSeeCorrectAnswer)
                            if (textViewSeeCorrectAnswer != null) {
                                id = R.id.textViewYourScore
                                val textViewYourScore = ViewBindings.findChildViewById<TextView>(root, R.id.textViewYourScore)
                                if (textViewYourScore != null) {
                                    id = R.id.toolbar
                                    val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar)
                                    if (toolbar != null) {
                                        id = R.id.view
                                        val view = ViewBindings.findChildViewById<View>(root, R.id.view)
                                        if (view != null) {
                                            id = R.id.viewTextBackground
                                            val viewTextBackground =
                                                ViewBindings.findChildViewById<View>(root, R.id.viewTextBackground)
                                            if (viewTextBackground != null) {
                                                // The layout root must be a ConstraintLayout; any
                                                // other root type fails here with a
                                                // ClassCastException.
                                                return FragmentQuizResultBinding(
                                                    root as ConstraintLayout, buttonNext, groupQuizResult,
                                                    imageViewCup, progressBar, textViewScoreCount,
                                                    textViewSeeCorrectAnswer, textViewYourScore, toolbar, view,
                                                    viewTextBackground
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): BaseRepository {
        // runBlocking blocks the calling thread until the token flow emits its first value.
        // first() throws NoSuchElementException if the flow completes without emitting.
        val token = runBlocking { (requireActivity().application as App).userPreferences.authToken.first() }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)

        // Both the application and the application context are cast to App, so the process must
        // run with App as its Application class.
        val db = (requireActivity().applicationContext as App).database
        return UserRepository(api, db.userDao())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        // It is registered before loadResult so that it is in place for the value that request
        // produces.
        viewModel.result.observe(viewLifecycleOwner, MultiCallback(this))

        loadResult()

        // Each view gets its own listener instance with a distinct integer code: 0 for the button,
        // 1 for toolbar navigation and 2 for the cup image.
        binding.buttonNext.setOnClickListener(QuizResultClickListener(this, 0))
        binding.toolbar.setNavigationOnClickListener(QuizResultClickListener(this, 1))
        binding.imageViewCup.setOnClickListener(QuizResultClickListener(this, 2))
    }

    fun loadResult() {
        sharedViewModel.title.value?.let { title ->
            val resultViewModel = viewModel
            // The request runs in the view model's scope rather than the fragment's. It therefore
            // survives a view being destroyed and is cancelled only when the view model is
            // cleared.
            resultViewModel.viewModelScope.launch {
                resultViewModel.getQuizResult(title)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
