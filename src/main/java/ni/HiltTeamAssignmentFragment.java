/*
 * Base dialog fragment wiring TeamAssignmentDialog into Hilt: on attach it wraps the context and
 * then injects the dialog a single time via the fragment component. Contexts returned from
 * getContext and onGetLayoutInflater are the wrapped ones, so inflated views and callers use the
 * component-aware context. componentManager is built lazily under double-checked locking on
 * componentLock. The injection cast requires the subclass to be TeamAssignmentDialog.
 */
package ni;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import learn.programming.courses.ui.assignment.dialog.TeamAssignmentDialog;

public abstract class HiltTeamAssignmentFragment extends DialogFragment implements GeneratedComponentManager<Object> {
  public ContextWrapper contextWrapper;
  public volatile FragmentComponentManager componentManager = null;
  public final Object componentLock = new Object();
  /**
   * Prevents a second inject call when both onAttach overloads run during one attach.
   */
  public boolean injected = false;
  public boolean needsContextCheck;

  public void injectDialog() {
    if (!this.injected) {
      this.injected = true;
      ((TeamAssignmentDialogInjector) generatedComponent()).inject((TeamAssignmentDialog) this);
    }
  }

  public HiltTeamAssignmentFragment() {
  }

  public HiltTeamAssignmentFragment(int i) {
    super(i);
  }

  @Override
  public Context getContext() {
    // Null is returned only while detached with needsContextCheck false; otherwise the wrapper is
    // returned, even after detach.
    if (super.getContext() == null && !this.needsContextCheck) {
      return null;
    }
    initContext();
    return this.contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectDialog();
  }

  public final void initContext() {
    // Executes once per instance, so both the wrapper and needsContextCheck come from the first
    // attached context.
    if (this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.needsContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    boolean sameActivity = true;
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Throws when a wrapper from a previous attach points at another activity, which is what a
    // retained fragment would hit.
    if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
      sameActivity = false;
    }
    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectDialog();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    if (this.componentManager == null) {
      synchronized (this.componentLock) {
        if (this.componentManager == null) {
          this.componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return this.componentManager.generatedComponent();
  }

}
