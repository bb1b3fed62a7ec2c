/*
 * Marks the root component type, joining Hilt's retained-builder and context-fix entry points with
 * AppInjector, all implemented by AppComponent.
 */
package app.di;

public abstract class ActivityRetainedComponentBase implements
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        AppInjector
{
}
