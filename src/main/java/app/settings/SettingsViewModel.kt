/*
 * Gives the settings screen its user, gem-total and locally stored user data as LiveData. Each
 * repository call is launched in viewModelScope, so it is cancelled along with the view model.
 */
package app.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.User
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.totalgem.TotalGemResponse
import ui.base.BaseViewModel

class SettingsViewModel(
        override val repository: UserRepository
) : BaseViewModel(repository) {

        val userState = MutableLiveData<Resource<UserResponse>>()
        val totalGemState = MutableLiveData<Resource<TotalGemResponse>>()
        /**
         * Backed by the repository flow, which is collected only while observed.
         */
        val localUsers: LiveData<List<User>> = repository.localUsers.asLiveData()

    /**
     * Observers see Loading first and then the repository result. The returned Job lets a caller
     * wait for the result or cancel it.
     */
    fun getTotalGem(): Job = viewModelScope.launch {
        totalGemState.value = Resource.Loading
        totalGemState.value = repository.getTotalGem()
    }

    fun getUser(): Job = viewModelScope.launch {
        userState.value = Resource.Loading
        userState.value = repository.getUser()
    }

    /**
     * Returns the Job so a caller can join it before relying on the token being gone.
     */
    fun removeAuthToken(): Job = viewModelScope.launch {
        repository.removeAuthToken()
    }

    fun clearUser(): Job = viewModelScope.launch {
        repository.clearUser()
    }

    fun insert(user: User): Job = viewModelScope.launch {
        repository.insert(user)
    }

}
