/*
 * Base activity that wires Hilt injection into the quiz screen. The constructor registers a
 * callback that injects once the context exists, and generatedComponent() creates the component
 * manager on first use. View models are created through Hilt's factory.
 */
package quiz;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class QuizHiltActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Must stay volatile for the double-checked locking in generatedComponent(). Without it, another thread could
     * see a partly constructed manager.
     */
    public volatile ActivityComponentManager componentManager = null;
    /**
     * Monitor for generatedComponent(), so two first calls cannot both create a manager.
     */
    public final Object componentLock = new Object();
    /**
     * Set by QuizInjectionCallback before it injects, so a repeated context event does not inject
     * a second time.
     */
    public boolean injected = false;

    public QuizHiltActivity() {
        // The listener is registered here, before any context exists, so injection runs as soon as
        // the activity gets its context.
        addOnContextAvailableListener(new QuizInjectionCallback(this));
    }

    /**
     * Creates the component manager lazily with double-checked locking.
     */
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt as the fallback for view models Hilt does not
        // create itself.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
