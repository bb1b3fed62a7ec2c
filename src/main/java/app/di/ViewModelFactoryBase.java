/*
 * Types the view-model component whose view-model map ViewModelFactoryMap supplies, which is
 * always empty.
 */
package app.di;

public abstract class ViewModelFactoryBase implements
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.ViewModelComponent
{
}
