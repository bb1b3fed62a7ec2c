/*
 * Holds the user repository, the stored users as LiveData converted from the repository's flow,
 * and submitState, a MutableLiveData with no value until something sets it.
 */
package ni;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.FlowLiveDataConversions;

import java.util.List;

import okhttp3.ResponseBody;
import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.repository.UserRepository;
import learn.programming.courses.data.responses.User;

public final class TeamAssignmentViewModel extends ViewModel {
  public final LiveData<List<User>> localUsers;
  public final UserRepository repository;
  public final androidx.lifecycle.MutableLiveData<Resource<ResponseBody>> submitState;

  public TeamAssignmentViewModel(UserRepository repository) {
    this.repository = repository;
    this.submitState = new androidx.lifecycle.MutableLiveData<>();
    // asLiveData collects the flow only while localUsers has active observers.
    this.localUsers = FlowLiveDataConversions.asLiveData(repository.getLocalUsers());
  }
}
