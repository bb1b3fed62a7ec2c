package app.empty.coroutines

/**
 * Keeps no state, so each execute call clears the user again.
 */
class ClearUserCoroutine(private val viewModel: UserViewModel) {

    /**
     * Clears the stored user through the user repository.
     */
    suspend fun execute() {
        viewModel.userRepository.clearUser()
    }
}
