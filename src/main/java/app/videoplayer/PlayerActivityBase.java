/*
 * Base for the player activity that sets up Hilt injection. The constructor registers a
 * PlayerActivityInjector, which calls generatedComponent() once the context is available. The
 * component manager is created on the first request and reused afterwards. The injected flag is
 * shared with the injector. View models get Hilt's activity factory wrapped around the default
 * one.
 */
package app.videoplayer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class PlayerActivityBase extends AppCompatActivity implements
        GeneratedComponentManager<Object> {
    /**
     * volatile, so a reader outside the lock sees either null or a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public PlayerActivityBase() {
        addOnContextAvailableListener(
                new PlayerActivityInjector(this));
    }

    // Creates the component manager lazily with double-checked locking.
    @Override public final Object generatedComponent() { if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent(); }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
