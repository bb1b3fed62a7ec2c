package app.auth

import androidx.lifecycle.k0_2
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.AuthRepository
import learn.programming.courses.data.responses.LoginResponse
import learn.programming.courses.data.responses.fcm.TokenResponse
import ui.base.BaseViewModel

/**
 * Four result holders, one per operation; each operation writes a Resource into its own holder.
 */
class AuthViewModel(
    val repository: AuthRepository
) : BaseViewModel(repository) {
    val loginResult = k0_2<Resource<LoginResponse>>()
    val fcmTokenResult = k0_2<Resource<TokenResponse>>()
    val fcmSaveResult = k0_2<Resource<Boolean>>()
    val authSaveResult = k0_2<Resource<Boolean>>()

    suspend fun saveFCMToken(token: String) {
        repository.saveFCMToken(token)
        // Success(true) is posted without checking what repository.saveFCMToken returned.
        fcmSaveResult.j(Resource.Success(true))
    }

    suspend fun saveAuthToken(token: String){
        val isSaved = repository.saveAuthToken(token)
        // The repository's boolean picks Success(true) or Failure(true) for authSaveResult.
        if(isSaved){
            authSaveResult.j(Resource.Success(true))
        }else {
            authSaveResult.j(Resource.Failure(true))
        }
    }

}
