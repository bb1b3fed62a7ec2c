/*
 * Loads the release log list from the data source, passing the refresh flag through unchanged, and
 * publishes Loading and then the result.
 */
package app.calvevex.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.calvevex.data.CalveVexDataSource
import learn.programming.courses.data.models.ReleaseLog
import learn.programming.courses.data.network.ResourceFirebase

class ReleaseFragmentViewModel(private val repository: CalveVexDataSource) :
    ViewModel() {
    val calveVexResult = MutableLiveData<ResourceFirebase<List<ReleaseLog>>>()
    fun getCalveVex(
        refresh: Boolean,
    ) = viewModelScope.launch {
        calveVexResult.value = ResourceFirebase.Loading
        // Set on viewModelScope's main dispatcher after the fetch resumes, so a plain value
        // assignment works here.
        calveVexResult.value = repository.fetchCalveVex(refresh)
    }
}
