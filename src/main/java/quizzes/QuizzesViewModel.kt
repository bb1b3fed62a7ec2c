package quizzes

import learn.programming.courses.data.repository.UserRepository
import ui.base.BaseViewModel

/**
 * A screen view model over the user repository; ViewModelFactory creates it with the screen's
 * repository. It adds nothing to BaseViewModel.
 */
class QuizzesViewModel(
    override val repository: UserRepository
) : BaseViewModel(repository)
