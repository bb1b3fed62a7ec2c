/*
 * Shows the marked answers for one quiz as a list, using the id stored in the activity-scoped
 * shared quiz view model. onViewCreated attaches the adapter, subscribes to quizResult, and then
 * asks this screen's view model to load results for the shared title value. Each Resource state
 * switches the progress bar, and a failure gives handleFailure a retry lambda that repeats the
 * same request. createBinding and createRepository are BaseFragment overrides that build the view
 * binding and a repository backed by the authenticated network API and the local user DAO.
 */
package learn.programming.courses.ui.quiz.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.quiz.answer.QuizAnswerAdapter
import app.ui.binding.FragmentQuizAnswerBinding
import app.util2.handleFailure
import app.util2.setVisible
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import quiz.QuizViewModel as QuizSharedViewModel
import quizanswer.QuizAnswerViewModel
import ui.base.BaseFragment

class QuizAnswerFragment : BaseFragment<QuizAnswerViewModel, FragmentQuizAnswerBinding, UserRepository>() {

    lateinit var adapter: QuizAnswerAdapter
    /**
     * Activity-scoped, so a value such as title set by another fragment in the same activity is
     * visible here.
     */
    private val sharedViewModel by activityViewModels<QuizSharedViewModel>()

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isNightMode = runBlocking { userPreferences.nightMode.first() }
        adapter = QuizAnswerAdapter(requireContext())
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, even if the
        // fragment itself survives.
        viewModel.quizResult.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.setVisible(false)
                    // The result list goes straight to the adapter, which works out which rows
                    // changed from the list it already holds.
                    it.value.let { result ->
                        adapter.submitList(result)
                    }
                }
                is Resource.Failure -> {
                    binding.progressBar.setVisible(false)
                    // The retry reads title again when it runs; if title is null by then, no new
                    // request is made.
                    handleFailure(it) {
                        sharedViewModel.title.value?.let { id ->
                            viewModel.getQuizResult(id = id)
                        }
                    }
                }
                is Resource.Loading -> {
                    binding.progressBar.setVisible(true)
                }
                else -> {}
            }
        })

        // The request is made after the observer is attached, so the Loading state and the result
        // both reach it; with a null title nothing loads.
        sharedViewModel.title.value?.let { id ->
            viewModel.getQuizResult(id = id)
        }
        // Finishes the whole activity rather than returning to an earlier fragment.
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentQuizAnswerBinding {
        val view = inflater.inflate(R.layout.quiz_answer_fragment, container, false)
        // Remember which view is being looked up so a missing one can be reported by name
        var id = R.id.progressBar
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
        if (progressBar != null) {
            id = R.id.recyclerViewQuizAnswers
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewQuizAnswers)
            if (recyclerView != null) {
                id = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    // The cast assumes the layout root is a ConstraintLayout; any other root
                    // throws ClassCastException.
                    return FragmentQuizAnswerBinding(view as ConstraintLayout, progressBar, recyclerView, toolbar)
                }
            }
        }
        // For example, if the progress bar exists but the list does not, id is
        // recyclerViewQuizAnswers, and the message names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): UserRepository {
        // runBlocking holds the calling thread until the token flow emits its first value.
        val token = runBlocking { userPreferences.authToken.first() }
        val remoteDataSource = remoteDataSource.buildApi(UserApi::class.java, token)
        // Assumes the application object is App; any other Application class makes this cast
        // throw.
        val userDao = (requireActivity().applicationContext as App).database.userDao()
        return UserRepository(remoteDataSource, userDao)
    }

    override fun getViewModelClass() = QuizAnswerViewModel::class.java
}
