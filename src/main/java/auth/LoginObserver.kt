package auth

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.auth.FetchFcmTokenValueRunner
import app.auth.InitFcmTokenRunner
import app.auth.SaveLoginTokenRunner
import app.auth.SendFcmTokenRunner
import app.util2.handleFailure
import app.util2.setVisible
import app.util2.startActivityClearTop
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.LoginResponse
import learn.programming.courses.ui.auth.LoginFragment
import learn.programming.courses.ui.home.HomeActivity

/**
 * The sign-in steps, one kind per result holder of AuthViewModel: 0 login reply (save the token),
 * 1 token saved (fetch and store the FCM token), 3 FCM token stored (send it to the server),
 * 2 FCM token sent (open home). Without an FCM token the home screen opens after step 1.
 */
class LoginObserver(private val fragment: LoginFragment, private val kind: Int) : Observer<Resource<Any?>> {

    override fun onChanged(value: Resource<Any?>) {
        if (value is Resource.Failure && kind != 2) {
            fragment.loginBinding.progressBar.setVisible(false)
            fragment.handleFailure(value)
            return
        }
        if (value !is Resource.Success && value !is Resource.Failure) return
        when (kind) {
            0 -> fragment.lifecycleScope.launch {
                @Suppress("UNCHECKED_CAST")
                SaveLoginTokenRunner(fragment, value as Resource<LoginResponse>).run()
            }
            1 -> fragment.lifecycleScope.launch {
                InitFcmTokenRunner(fragment).run()
                // Lets the posted FCM result arrive; when none came, the token could not be had.
                yield()
                if (fragment.viewModel.fcmSaveResult.value == null) openHome()
            }
            3 -> fragment.lifecycleScope.launch {
                SendFcmTokenRunner(fragment, FetchFcmTokenValueRunner(fragment).run()).run()
            }
            else -> openHome()
        }
    }

    private fun openHome() {
        fragment.requireActivity().startActivityClearTop(HomeActivity::class.java)
    }
}
