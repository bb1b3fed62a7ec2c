package app.home2;

import androidx.lifecycle.d1_2;

import f.h_2;

/**
 * Base for HomeActivity. It owns the component manager and the once-only injection flag that
 * HomeActivityInjector reads.
 */
public abstract class HomeActivityBase extends h_2 implements
        fg.b_2 {
    /**
     * Declared volatile so that the unlocked null check in g sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HomeActivityBase() {
        E(
                new HomeActivityInjector(this));
    }

    // Creates the component manager lazily with double-checked locking.
    @Override public final Object g() { if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.g(); }
    @Override
    public d1_2.b_2 G() {
        return dg.a_2.a(this, super.G());
    }
}
