/*
 * A base activity that creates a Hilt ActivityComponentManager on first use and starts injection.
 * Its constructor registers an ActivityInjectorCallback. When the first context becomes available,
 * that callback sets the shared injected flag and casts generatedComponent() to ActivityInjector.
 * The default ViewModel factory is wrapped through Hilt's DefaultViewModelFactories.
 */
package app.empty.coroutines;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;



public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

	/**
	 * Volatile so that the null check done outside the lock sees a fully published manager.
	 */
	public volatile ActivityComponentManager componentManager;
	public final Object lock = new Object();
	public boolean injected = false;

	public HiltBaseActivity(){
		addOnContextAvailableListener(new ActivityInjectorCallback(this));
	}

	@Override
	public final Object generatedComponent() {
		// Lazily create the component manager with double-checked locking
		if (componentManager == null) {
			synchronized (lock) {
				if (componentManager == null) {
					componentManager =
							new ActivityComponentManager(this);
				}
			}
		}

		// Only the manager is cached; its generatedComponent() is called again on every call.
		return componentManager.generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
