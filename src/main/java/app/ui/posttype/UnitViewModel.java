/*
 * View model that keeps the user repository and two LiveData holders, one for unit unlock results
 * and one for post content, each wrapped in a Resource so that observers can tell loading, success
 * and failure apart.
 */
package app.ui.posttype;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.repository.UserRepository;
import learn.programming.courses.data.responses.post.PostUnitResponse;
import learn.programming.courses.data.responses.unitUnlockResponse.UnitUnlockResponse;

public final class UnitViewModel extends ViewModel {
    public final UserRepository repository;
    public final androidx.lifecycle.MutableLiveData<Resource<UnitUnlockResponse>> unitUnlockState;
    public final androidx.lifecycle.MutableLiveData<Resource<PostUnitResponse>> postState;

    public UnitViewModel(UserRepository repository) {
        // Throws NullPointerException for a null repository, so a view model never exists without
        // one.
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
        // Both holders start with no value, so an observer attached now is not called until a
        // Resource is posted.
        this.unitUnlockState = new androidx.lifecycle.MutableLiveData<>();
        this.postState = new androidx.lifecycle.MutableLiveData<>();
    }
}
