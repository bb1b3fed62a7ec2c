/*
 * Holds home-screen state as public LiveData fields, each created with no value set. The fields
 * cover modules, several unit lists and a unit-completion result. The class has no methods, so
 * both the code that writes values and the observers work on the fields directly. seasonUnits is
 * the only field assigned in the constructor; the others are set where they are declared.
 */
package app.home2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse;

public final class HomeViewModel
    extends ViewModel {
    public final MutableLiveData<List<learn.programming.courses.data.responses.course.Module>> modules = new MutableLiveData<>();
    public final MutableLiveData<List<Unit>> units = new MutableLiveData<>();
    public final MutableLiveData<UnitCompleteResponse> unitCompleteResponse = new MutableLiveData<>();
    public final MutableLiveData<Boolean> unitCompleted = new MutableLiveData<>();
    public final MutableLiveData<List<Unit>> courseUnits = new MutableLiveData<>();
    public final MutableLiveData<List<SeasonUnit>> seasonUnits;

    public HomeViewModel() {
        // Created but never stored.
        new MutableLiveData<>();
        seasonUnits = new MutableLiveData<>();
    }

}
