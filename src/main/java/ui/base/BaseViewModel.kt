/*
 * Base view model that holds the shared repository and publishes the result of deleting an FCM
 * token as LiveData.
 */
package ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.responses.fcm.TokenRequest
import learn.programming.courses.data.responses.fcm.TokenResponse

abstract class BaseViewModel(
    open val repository: BaseRepository
) : ViewModel() {

    val fcmTokenResult: MutableLiveData<Resource<TokenResponse>> = MutableLiveData()

    /**
     * Runs in viewModelScope, so it is cancelled when the view model is cleared, and setting value
     * happens on the main thread.
     */
    fun deleteFCMToken(api: UserApi, request: TokenRequest?) = viewModelScope.launch {
        val response = repository.deleteFCMToken(api, request)
        fcmTokenResult.value = response
    }
}
