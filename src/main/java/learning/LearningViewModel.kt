package learning

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.conceptual.SeasonResponse
import ui.base.BaseViewModel

/**
 * The conceptual-session seasons screen's view model; ViewModelFactory creates it with the
 * screen's repository. A fetch emits Loading, then the repository's result.
 */
class LearningViewModel(
    override val repository: UserRepository
) : BaseViewModel(repository) {
    val seasons = MutableLiveData<Resource<SeasonResponse>>()

    fun fetchSeasons() = viewModelScope.launch {
        seasons.value = Resource.Loading
        seasons.value = repository.getConceptualSeason()
    }
}
