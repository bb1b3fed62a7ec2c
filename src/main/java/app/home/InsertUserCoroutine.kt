/*
 * Inserts the given user through the view model's repository when awaited.
 */
package app.home

import learn.programming.courses.data.responses.User

class InsertUserCoroutine (private val viewModel: HomeViewModel, private val user: User) {
    suspend fun insert() {
        viewModel.repository2.insert(user)
    }
}
