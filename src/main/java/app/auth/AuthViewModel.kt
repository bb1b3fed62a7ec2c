/*
 * Holds the outcomes of login and token saves as LiveData and forwards token saves to the supplied
 * AuthRepository. Callers run the suspend methods in a coroutine, and postValue delivers each
 * result to observers on the main thread.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.AuthRepository
import learn.programming.courses.data.responses.LoginResponse
import learn.programming.courses.data.responses.fcm.TokenResponse
import ui.base.BaseViewModel

/**
 * Four result holders, one per operation (fcmTokenResult comes from BaseViewModel); each operation
 * writes a Resource into its own holder.
 */
class AuthViewModel(
    override val repository: AuthRepository
) : BaseViewModel(repository) {
    val loginResult = MutableLiveData<Resource<LoginResponse>>()
    val fcmSaveResult = MutableLiveData<Resource<Boolean>>()
    val authSaveResult = MutableLiveData<Resource<Boolean>>()

    suspend fun saveFCMToken(token: String) {
        repository.saveFCMToken(token)
        // Success is posted only after the repository call returns, so an exception thrown there
        // means nothing is posted.
        fcmSaveResult.postValue(Resource.Success(true))
    }

    suspend fun saveAuthToken(token: String){
        val isSaved = repository.saveAuthToken(token)
        // Both branches carry true, so observers must tell outcomes apart by Resource type.
        if(isSaved){
            authSaveResult.postValue(Resource.Success(true))
        }else {
            authSaveResult.postValue(Resource.Failure(true))
        }
    }

}
