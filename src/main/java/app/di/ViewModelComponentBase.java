/*
 * Marks the activity-retained component type, combining Hilt's retained component,
 * activity-builder and lifecycle entry points, implemented by ActivityRetainedComponentImpl.
 */
package app.di;

public abstract class ViewModelComponentBase implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{
}
