/*
 * Stores the token from a login result through the fragment's view model, which posts the save
 * outcome to authSaveResult.
 */
package app.auth

import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.LoginResponse
import learn.programming.courses.ui.auth.LoginFragment

class SaveLoginTokenRunner(
    private val fragment: LoginFragment,
    private val result: Resource<LoginResponse>
) {
     suspend fun run() {
        fragment.viewModel.apply {
            // Only started for a successful login result
            saveAuthToken((result as Resource.Success<LoginResponse>).value.token)
        }
    }
}
