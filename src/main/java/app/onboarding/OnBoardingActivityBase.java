package app.onboarding;

import androidx.lifecycle.d1_2;

import f.h_2;

/**
 * Same double-checked manager setup as MainActivityBase. The cast in OnBoardingContextListener
 * relies on the concrete class being OnBoardingActivity.
 */
public abstract class OnBoardingActivityBase extends h_2 implements fg.b_2 {
    /**
     * volatile so the unlocked read in g() never sees a half-built manager.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public OnBoardingActivityBase() {
        super();
        E(new OnBoardingContextListener(this));
    }

    @Override
    public final Object g() {
        // Checked again inside the lock so only the first caller creates the manager.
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
