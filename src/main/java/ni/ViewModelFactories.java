/*
 * Returns the host activity's default ViewModel factory for a fragment; requireActivity throws
 * when detached, and message is reported if the factory is null.
 */
package ni;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactories {
  public static ViewModelProvider.Factory of(Fragment fragment, String message) {
    ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(factory, message);
    return factory;
  }
}
