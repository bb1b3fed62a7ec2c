package app.empty.coroutines;

import androidx.lifecycle.FlowLiveDataConversions;

import ui.base.BaseViewModel;

import learn.programming.courses.data.repository.UserRepository;

public final class UserViewModel extends BaseViewModel {

	public UserViewModel(UserRepository repository) {
		super(repository);
		this.userRepository = repository;
		// Runs after both repository fields are set; the result of asLiveData is not kept.
		FlowLiveDataConversions.asLiveData(repository.getLocalUsers());
	}

	public final UserRepository userRepository;
}
