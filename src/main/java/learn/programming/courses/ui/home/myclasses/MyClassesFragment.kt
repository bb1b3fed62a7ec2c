/*
 * Builds the "my classes" home screen. createRepository pairs an API client, authorized with the
 * stored auth token, with the local user DAO, and the view model reads through that repository.
 * When the view is created, the fragment starts the user and gem loads and binds the view model's
 * LiveData to the name and gem text views. Card and bell clicks navigate to their destinations.
 * The token read blocks because the repository has to be returned synchronously.
 */
package learn.programming.courses.ui.home.myclasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import ui.base.BaseFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import learn.programming.courses.phitron.databinding.FragmentMyClassesBinding
import app.myclasses.MyClassesViewModel
import app.myclasses.NotificationBadgeSetup
import app.util2.handleFailure
import learn.programming.courses.data.network.Resource

class MyClassesFragment : BaseFragment<MyClassesViewModel, FragmentMyClassesBinding, UserRepository>() {

    companion object {
        @JvmField
        val DEFAULT_VALUE2 = 0
    }

    override fun getViewModelClass(): Class<MyClassesViewModel> = MyClassesViewModel::class.java
    override fun createRepository(): UserRepository {
        // runBlocking holds the calling thread until the token flow emits its first value, since
        // createRepository must return a ready repository and cannot suspend.
        val token = runBlocking {
            userPreferences.authToken.first()
        }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        // The application context is cast to App to reach the database, so this throws if the
        // application class is anything else.
        val userDao = (requireContext().applicationContext as App).getDatabase().userDao()

        return UserRepository(api, userDao)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMyClassesBinding {
        // attachToRoot is false so the container is not given the view twice, and bind then wraps
        // the inflated view.
        val view = inflater.inflate(R.layout.fragment_my_classes, container, false)
        return FragmentMyClassesBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        lifecycleScope.launch {
            userPreferences.isNavBarHide(false)
        }

        // getUser runs in the view model's scope, so it is not cancelled with this view and can
        // outlive it.
        viewModel.viewModelScope.launch {
            viewModel.getUser()
        }

        viewModel.loadTotalGem()

        // Show the unread notification count on the badge while the fragment is started
        lifecycleScope.launchWhenStarted {
            NotificationBadgeSetup(this@MyClassesFragment).run()
        }

        binding.imageViewNotification.setOnClickListener {
            findNavController().navigate(R.id.notificationListFragment)
        }

        // Only the first user's full name is shown, and an empty list sets the text to null, which
        // clears it.
        viewModel.localUsers.observe(viewLifecycleOwner) { users ->
            binding.textViewUserName.text = users.firstOrNull()?.fullName
        }

        // Any state other than Success blanks the count. For example, Success carrying totalGem 12
        // shows "12".
        viewModel.totalGemState.observe(viewLifecycleOwner) { totalGem ->
            binding.totalGem.text = (totalGem as? Resource.Success)?.value?.data?.totalGem?.toString() ?: ""
            // A failure offers Retry, which fetches the gems again.
            if (totalGem is Resource.Failure) handleFailure(totalGem) { viewModel.loadTotalGem() }
        }

        binding.regularCourseCard.setOnClickListener {
            findNavController().navigate(R.id.regularCourseFragment)
        }
        binding.conceptualSessionCard.setOnClickListener {
            findNavController().navigate(R.id.conceptualSessionFragment)
        }
    }

}
