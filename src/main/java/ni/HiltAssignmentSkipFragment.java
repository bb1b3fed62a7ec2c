package ni;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import app.component.ComponentHolder;
import app.context.ContextFlags;
import app.util.BaseFragment;
import learn.programming.courses.ui.assignment.dialog.AssignmentSkipDialog;

/**
 * The base for AssignmentSkipDialog. injectDialog casts this to that class, so any other subclass
 * fails there.
 */
public abstract class HiltAssignmentSkipFragment extends androidx.fragment.app.m_2 implements ComponentHolder {
  public ContextWrapper contextWrapper;
  public volatile dagger.hilt.android.internal.managers.f_2 componentManager = null;
  public final Object componentLock = new Object();
  public boolean injected = false;
  public boolean needsContextCheck;

  public void injectDialog() {
    // Both P and O call this method. The flag makes injection happen once.
    if (!this.injected) {
      this.injected = true;
      ((AssignmentSkipDialogInjector) getComponent()).inject((AssignmentSkipDialog) this);
    }
  }

  public HiltAssignmentSkipFragment() {
  }

  public HiltAssignmentSkipFragment(int i) {
    super(i);
  }

  @Override
  public Context u() {
    // Before attachment this yields null unless needsContextCheck was set.
    if (super.u() == null && !this.needsContextCheck) {
      return null;
    }
    initContext();
    return this.contextWrapper;
  }

  @Override
  public void P(Context context) {
    super.P(context);
    initContext();
    injectDialog();
  }

  public final void initContext() {
    // The wrapper is built once, and later calls reuse it.
    if (this.contextWrapper == null) {
      this.contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.u(), this);
      this.needsContextCheck = ContextFlags.check(super.u());
    }
  }

  @Override
  public void O(Activity activity) {
    boolean sameActivity = true;
    this.g0 = true;
    ContextWrapper contextWrapper = this.contextWrapper;
    // A wrapper from an earlier attach must resolve to this activity, or checkState fails with the
    // retained-fragment message.
    if (contextWrapper != null && dagger.hilt.android.internal.managers.f_2.b(contextWrapper) != activity) {
      sameActivity = false;
    }
    BaseFragment.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectDialog();
  }

  @Override
  public LayoutInflater V(Bundle bundle) {
    LayoutInflater inflater = super.V(bundle);
    // Views inflated here receive a context that wraps this fragment.
    return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  @Override
  public final Object getComponent() {
    // A volatile field with a second check under the lock ensures exactly one manager is created,
    // even when calls race.
    if (this.componentManager == null) {
      synchronized (this.componentLock) {
        if (this.componentManager == null) {
          this.componentManager = new dagger.hilt.android.internal.managers.f_2(this);
        }
      }
    }
    return this.componentManager.g();
  }

}
