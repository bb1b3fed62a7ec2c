/*
 * Publishes Loading to the view model's userState, then the repository's getUser result.
 */
package app.myclasses

import learn.programming.courses.data.network.Resource

class UserFetcher(private val viewModel: MyClassesViewModel) {

    suspend fun fetch() {
        viewModel.userState.value = Resource.Loading
        viewModel.userState.value = viewModel.repository.getUser()
    }
}
