package app.di;

import androidx.lifecycle.d1_2;

import f.h_2;

/**
 * The constructor passes its listener to E(), and injection happens in that listener.
 */
public abstract class MainActivityBase extends h_2 implements fg.b_2 {
    /**
     * volatile so the double-checked null test in g() sees a fully built manager on every thread.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Written only by MainActivityContextListener. Once true, it stays true for the life of this
     * instance.
     */
    public boolean injected = false;

    public MainActivityBase() {
        super();
        E(new MainActivityContextListener(this));
    }

    @Override
    public final Object g() {
        // The second null check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.g();
    }

    @Override
    public d1_2.b_2 G() {
        return dg.a_2.a(this, super.G());
    }
}
