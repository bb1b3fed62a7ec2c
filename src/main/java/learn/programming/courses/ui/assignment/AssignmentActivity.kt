/*
 * Seeds the activity-scoped AssignmentViewModel from the launching intent and then sets the
 * assignment layout, whose screens can read the same view model. Injection runs when the context
 * first becomes available, through the component that ActivityComponentManager creates on first
 * use. The default view model factory is wrapped by Hilt's, so injected view models can be built.
 * The intent is read only on a fresh start.
 */
package learn.programming.courses.ui.assignment

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.assignment.AssignmentInjector
import assignment.AssignmentViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import learn.programming.courses.phitron.R

/**
 * Hosts nav_assignment for the unit in the "unit_id" extra ("unit_name" is its title,
 * "unit_type" is "assignment" or "teamAssignment"). A Hilt activity, so its dialogs can be
 * injected.
 */
class AssignmentActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val componentManager by lazy { ActivityComponentManager(this) }
    private val sharedViewModel: AssignmentViewModel by viewModels()

    /**
     * Listeners added in init fire during super.onCreate, so injection is done before onCreate's
     * own body runs.
     */
    init {
        addOnContextAvailableListener { (generatedComponent() as AssignmentInjector).injectAssignmentActivity(this) }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation after a configuration change, the retained view model already holds these
        // values and is not overwritten.
        if (savedInstanceState == null) {
            val unitId = intent.getStringExtra("unit_id")
            // Any other unit_type, including a missing extra, gives individual mode.
            val team = intent.getStringExtra("unit_type") == "teamAssignment"
            sharedViewModel.unitId.value = unitId
            // The unit id doubles as the assignment id.
            sharedViewModel.assignmentId.value = unitId
            sharedViewModel.title.value = intent.getStringExtra("unit_name")
            sharedViewModel.titleResult.value = intent.getStringExtra("unit_name")
            sharedViewModel.isTeamAssignment.value = team
            sharedViewModel.isIndividualMode.value = !team
            // Setting the unit id starts the load on the start screen.
            sharedViewModel.statusResult.value = unitId
        }
        setContentView(R.layout.activity_assignment)
    }
}
