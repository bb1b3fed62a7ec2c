/*
 * Exposes the state of one gem-total request to observers. fetchTotalGem runs in viewModelScope,
 * publishes Loading, then replaces it with whatever repository.getTotalGem returns.
 */
package app.download

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.totalgem.TotalGemResponse
import kotlinx.coroutines.launch
import ui.base.BaseViewModel

class DownloadViewModel(override val repository: UserRepository) : BaseViewModel(repository) {

    private val _totalGem = MutableLiveData<Resource<TotalGemResponse>>()
    val totalGem: MutableLiveData<Resource<TotalGemResponse>>
        get() = _totalGem

    fun fetchTotalGem() = viewModelScope.launch {
        // Loading is set before the suspending call, so observers see it before the result
        // arrives.
        _totalGem.value = Resource.Loading
        _totalGem.value = repository.getTotalGem()
    }
}
