package ni;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o_2;

import java.util.List;

import app.network.RawResponse;
import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.repository.UserRepository;
import learn.programming.courses.data.responses.User;

/**
 * submitState starts with no value. localUsers is built from the repository once, at construction.
 */
public final class TeamAssignmentViewModel extends a1_2 {
  public final LiveData<List<User>> localUsers;
  public final UserRepository repository;
  public final androidx.lifecycle.MutableLiveData<Resource<RawResponse>> submitState;

  public TeamAssignmentViewModel(UserRepository repository) {
    this.repository = repository;
    this.submitState = new androidx.lifecycle.MutableLiveData<>();
    this.localUsers = o_2.a(repository.getLocalUsers(), null, 0L, 3);
  }
}
