/*
 * Gathers Hilt's fragment component contract and the three fragment and dialog injectors into one
 * type, implemented by FragmentComponentImpl.
 */
package app.di;

import ni.AssignmentSkipDialogInjector;
import ni.TeamAssignmentDialogInjector;
import app.conceptual.units.ConceptualPlayerInjector;

public abstract class FragmentComponentBase implements
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent,
        AssignmentSkipDialogInjector,
        TeamAssignmentDialogInjector,
        ConceptualPlayerInjector
{
}
