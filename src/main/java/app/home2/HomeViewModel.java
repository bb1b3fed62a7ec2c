package app.home2;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.k0_2;

import java.util.List;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse;

/**
 * Holds the home screen's data. Every holder is final, so observers can subscribe once and keep
 * the same object.
 */
public final class HomeViewModel
    extends a1_2 {
    public final k0_2<List<learn.programming.courses.data.responses.course.Module>> modules = new k0_2<>();
    public final k0_2<List<Unit>> units = new k0_2<>();
    public final k0_2<UnitCompleteResponse> unitCompleteResponse = new k0_2<>();
    public final k0_2<Boolean> unitCompleted = new k0_2<>();
    public final k0_2<List<Unit>> courseUnits = new k0_2<>();
    public final k0_2<List<SeasonUnit>> seasonUnits;

    public HomeViewModel() {
        // Created but never stored.
        new k0_2<>();
        // seasonUnits is the only holder assigned in the constructor. All the others are built
        // where they are declared.
        seasonUnits = new k0_2<>();
    }

}
