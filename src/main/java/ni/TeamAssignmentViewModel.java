package ni;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a1_2;
import androidx.lifecycle.k0_2;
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
  public final k0_2<Resource<RawResponse>> submitState;

  public TeamAssignmentViewModel(UserRepository repository) {
    this.repository = repository;
    this.submitState = new k0_2<>();
    this.localUsers = o_2.a(repository.getLocalUsers(), null, 0L, 3);
  }
}
