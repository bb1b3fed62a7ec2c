/*
 * Gives a fragment a lazily built dependency component and a context wrapped around it, and
 * injects the fragment when it attaches. Both onAttach overloads build the wrapped context first
 * and then call inject, which gets the component from generatedComponent. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views use the same
 * component.
 */
package app.conceptual.units;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public final Object componentLock;
    public volatile FragmentComponentManager componentManager;
    public boolean contextInjected;
    public boolean injected;

    /**
     * Runs on every attach but injects only once, because the flag is set before the call. The
     * cast requires the instance to be a ConceptualPlayerFragment; any other subclass throws
     * ClassCastException on attach.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ConceptualPlayerInjector) generatedComponent()).inject((ConceptualPlayerFragment) this);
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        if (this.componentManager != null) {
            return this.componentManager.generatedComponent();
        }
        // The volatile field lets the fast path above skip the lock. The second null check under
        // componentLock stops two threads from each creating a manager.
        synchronized (this.componentLock) {
            if (this.componentManager == null) {
                this.componentManager = new FragmentComponentManager(this);
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null before a host context exists. Once contextInjected is true, the cached
        // wrapper is returned even when super.getContext() is null.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public BaseHiltFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    public BaseHiltFragment(int i) {
        super(i);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fragment.onAttach(Context) also calls this overload when the fragment is hosted by an
        // activity, so inject runs twice per attach and the flag makes the second call a no-op. A
        // wrapper left from an earlier attach to a different activity fails checkState.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
