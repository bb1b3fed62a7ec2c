/*
 * Exposes player-screen results as LiveData and runs each repository request in viewModelScope, so
 * pending work is cancelled when the ViewModel is cleared. Each public method launches one
 * coroutine that awaits a repository call and stores the returned Resource in its LiveData.
 * loadNextUnit and unlockUnit publish Resource.Loading first. unlockUnit also records the unit
 * locally before publishing. videoHistoryResult is private, so observers cannot see the outcome of
 * sendHistory.
 */
package app.videoplayer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.EarlyAccessRequest
import learn.programming.courses.data.responses.VideoHistory
import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.data.responses.gem.GemHistory
import learn.programming.courses.data.responses.getnext.NextUnitResponse
import learn.programming.courses.data.responses.unitUnlockResponse.UnitUnlockResponse

class PlayerViewModel(val userRepository: UserRepository) :
    ViewModel() {

    val nextUnitResult = MutableLiveData<Resource<NextUnitResponse>>()
    val unitUnlockResult = MutableLiveData<Resource<UnitUnlockResponse>>()
    val earlyAccessResult = MutableLiveData<Resource<ResponseBody>>()
    val gemHistoryResult = MutableLiveData<Resource<GemHistory>>()

    /**
     * The non-null assertion makes construction throw if the repository's unitHistory is null.
     */
    val unitHistoryFlow: Flow<List<Data>> = userRepository.unitHistory!!

    private val videoHistoryResult = MutableLiveData<Resource<ResponseBody>>()

    fun requestEarlyAccess(request: EarlyAccessRequest) {
        viewModelScope.launch {

            val earlyAccess = userRepository.getEarlyAccess(request)

            earlyAccessResult.value = earlyAccess


        }
    }

    fun loadNextUnit(courseId: String) {

        // viewModelScope runs on the main dispatcher, which is why results are assigned with value
        // rather than postValue.
        viewModelScope.launch {

            nextUnitResult.value = Resource.Loading

            val Response = userRepository.getNextUnit(courseId)

            nextUnitResult.value = Response

        }


    }

    fun sendHistory(videoHistory: VideoHistory) = viewModelScope.launch {

        val response = userRepository.sendVideoHistory(videoHistory)

        videoHistoryResult.value = response

    }

    fun unlockUnit(
        unitId: String, course: String
    )= viewModelScope.launch {

        unitUnlockResult.value = Resource.Loading

        val response = userRepository.unlockUnit(unitId, course)

        // Only a successful unlock inserts a local Data row holding the course and unitId, with
        // the other fields blank. A failure only publishes the response.
        if (response is Resource.Success) {

            userRepository.insert(
                Data(

                    0,
                    "",
                    course,
                    "",
                    unitId,
                    "",
                    ""
                )


            )
        }

        // This is set after the insert call returns, so observers see Success only after the row
        // has been written.
        unitUnlockResult.value = response

    }


}
