/*
 * Holds user, gem and notification state backed by a user repository. Each fetch sets its state to
 * Loading and then to the repository's result, so observers see both values in order.
 * Notifications follow the first locally stored user and switch to a new query each time the
 * stored users change.
 */
package app.myclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.responses.User
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.totalgem.TotalGemResponse
import ui.base.BaseViewModel

class MyClassesViewModel(
    override val repository: UserRepository
) : BaseViewModel(repository) {

    val userState = MutableLiveData<Resource<UserResponse>>()
    val totalGemState = MutableLiveData<Resource<TotalGemResponse>>()

    // Notifications for the topics of the first local user
    val notifications: Flow<List<Notification>?> = repository.localUsers.flatMapLatest { users ->
        val user = users.firstOrNull()
        // Topics is null when there is no user or no topic list, which gives an empty flow; an
        // empty list still queries the repository.
        val topics = if (user?.notificationTopic != null) user.notificationTopic.map { it }.toList() else null

        // Through flatMapLatest, the previous notification query is cancelled whenever the local
        // users emit again.
        topics?.let {
            repository.getNotifications(it, user?._id)
        } ?: emptyFlow()
    }

    /**
     * UserFetcher sets userState to Loading, then to the getUser result.
     */
    suspend fun getUser() = UserFetcher(this).fetch()

    fun loadTotalGem() = viewModelScope.launch {
        // LiveData value setting needs the main thread, which viewModelScope uses by default.
        totalGemState.value = Resource.Loading
        totalGemState.value = repository.getTotalGem()
    }

    /**
     * asLiveData collects the same repository flow only while observed.
     */
    val localUsers: LiveData<List<User>> = repository.localUsers.asLiveData()
}
