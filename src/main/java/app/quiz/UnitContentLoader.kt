/*
 * Loads a unit's content through the view model's repository and publishes it to unitLiveData.
 */
package app.quiz

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource

class UnitContentLoader(
    private val viewModel: QuizViewModel,
    private val unitId: String
) {
    suspend operator fun invoke() {
        // Loading is posted first so observers can show progress until the repository call returns
        // its resource.
        viewModel.unitLiveData.value = Resource.Loading
        viewModel.unitLiveData.value = viewModel.repository.getUnitContent(unitId)
    }

    /** Runs the load in the view model's scope. */
    fun start() = viewModel.viewModelScope.launch { invoke() }
}
