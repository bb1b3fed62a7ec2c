/*
 * Shared fragment base that, when its view is created, reads the app's user preferences, builds
 * the subclass's view binding and makes a view model backed by the subclass's repository.
 * Subclasses supply these through three abstract methods. The lateinit fields are set only in
 * onCreateView, so logout must run after it or property access throws. Logout builds a user API
 * from the stored auth token, calls the repository's logout, then opens the auth screen.
 */
package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.util2.startActivityClearTop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.ui.auth.AuthActivity

abstract class BaseFragment<VM : BaseViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    lateinit var userPreferences: UserPreferences
    lateinit var binding: B
    lateinit var viewModel: VM

    @JvmField
    val remoteDataSource = RemoteDataSource()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        userPreferences = (requireActivity().application as App).userPreferences

        binding = createBinding(inflater, container)

        val factory = ViewModelFactory(createRepository())
        // ViewModelProvider returns the instance already stored for this fragment if there is one,
        // so the factory and its new repository only take effect on first creation.
        viewModel = ViewModelProvider(this, factory).get(getViewModelClass())

        viewModel.fcmTokenResult.observe(viewLifecycleOwner, Observer { })

        // Read the first stored value of each preference flow
        lifecycleScope.launch { userPreferences.authToken.first() }
        lifecycleScope.launch { userPreferences.userCourse.first() }
        return binding.root
    }

    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): B

    abstract fun createRepository(): R

    abstract fun getViewModelClass(): Class<VM>

    fun logout() = lifecycleScope.launch {

        // Suspends until the preference flow emits once, then uses that token.
        val authToken = userPreferences.authToken.first()

        val api = remoteDataSource.buildApi(UserApi::class.java, authToken)
        viewModel.repository.logout(api)
        userPreferences.saveUserCourse("")
        requireActivity().startActivityClearTop(AuthActivity::class.java)
    }
}
