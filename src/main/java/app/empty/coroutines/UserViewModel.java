package app.empty.coroutines;

import androidx.lifecycle.o_2;

import ui.base.BaseViewModel;

import learn.programming.courses.data.repository.UserRepository;

public final class UserViewModel extends BaseViewModel {

	public UserViewModel(UserRepository repository) {
		super(repository);
		this.userRepository = repository;
		// Runs after both repository fields are set; the result of o_2.a is not kept.
		o_2.a(repository.getLocalUsers(), null, 0L, 3);
	}

	public final UserRepository userRepository;
}
