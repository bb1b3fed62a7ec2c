package quiz;

import androidx.lifecycle.d1_2;

import f.h_2;

public abstract class QuizHiltActivity extends h_2 implements fg.b_2 {
    /**
     * Must stay volatile for the double-checked locking in g(). Without it, another thread could
     * see a partly constructed manager.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager = null;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public QuizHiltActivity() {
        E(new QuizInjectionCallback(this));
    }

    /**
     * Creates the component manager lazily with double-checked locking.
     */
    @Override
    public final Object g() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        // Every caller, on any thread, goes through the one manager created above.
        return this.componentManager.g();
    }

    @Override
    public d1_2.b_2 G() {
        return dg.a_2.a(this, super.G());
    }
}
