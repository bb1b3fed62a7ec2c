package app.empty.coroutines;

import androidx.lifecycle.d1_2;

import f.h_2;

import fg.b_2;

public abstract class HiltBaseActivity extends h_2 implements b_2{

	/**
	 * Volatile so a thread passing the unlocked null check sees a fully constructed manager.
	 */
	public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
	public final Object lock = new Object();
	/**
	 * Read and set by ActivityInjectorCallback to stop repeated injection.
	 */
	public boolean injected = false;

	public HiltBaseActivity(){
		E(new ActivityInjectorCallback(this));
	}

	@Override
	public final Object g() {
		// Lazily create the component manager with double-checked locking
		if (componentManager == null) {
			synchronized (lock) {
				if (componentManager == null) {
					componentManager =
							new dagger.hilt.android.internal.managers.a_2(this);
				}
			}
		}

		// Only the manager is cached; its g() is called again on every call.
		return componentManager.g();
	}

	@Override
	public d1_2.b_2 G(){
		return dg.a_2.a(this, super.G());
	}
}
