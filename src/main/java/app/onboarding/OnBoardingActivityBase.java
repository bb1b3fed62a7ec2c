/*
 * Gives OnBoardingActivity its Hilt hookup. The constructor registers a listener that injects the
 * activity once a context is available. generatedComponent lazily creates one
 * ActivityComponentManager per activity under a lock and returns that manager's component.
 */
package app.onboarding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;


public abstract class OnBoardingActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile so the unlocked read in generatedComponent() never sees a half-built manager.
     */
    public volatile ActivityComponentManager componentManager;

    /**
     * Guards creation of componentManager so that concurrent first calls produce only one manager.
     */
    public final Object componentManagerLock = new Object();

    /**
     * OnBoardingContextListener reads and sets this flag to keep injection to a single pass per
     * instance.
     */
    public boolean injected = false;

    public OnBoardingActivityBase() {
        super();
        // Registering in the constructor ensures the listener is in place before the activity's
        // context becomes available.
        addOnContextAvailableListener(new OnBoardingContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // The unlocked check skips the lock once the manager exists; the second check inside the
        // lock stops two threads from both creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
