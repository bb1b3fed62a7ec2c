package viewmodels

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.Notification
import ui.base.BaseViewModel

/**
 * The paged notification list of one user: loadNotifications marks the list as seen now (the
 * badge counts only newer ones) and pages the notifications of the user's topics.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class NotificationViewModel(
    override val repository: UserRepository
) : BaseViewModel(repository) {

    private val topics = MutableStateFlow<List<String>?>(null)

    val notifications: Flow<PagingData<Notification>> = topics.filterNotNull()
        .flatMapLatest { repository.getAllNotifications(it) }
        .cachedIn(viewModelScope)

    fun loadNotifications(userId: String) = viewModelScope.launch {
        repository.setNotificationLastWatch(userId)
        val user = repository.localUsers.first().firstOrNull { it._id == userId }
        topics.value = user?.notificationTopic ?: emptyList()
    }
}
