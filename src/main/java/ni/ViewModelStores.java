/*
 * Returns the host activity's ViewModelStore, whose view models outlive the fragment; message is
 * reported if it is null.
 */
package ni;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

public final class ViewModelStores {
  public static ViewModelStore of(Fragment fragment, String message) {
    ViewModelStore viewModelStore = fragment.requireActivity().getViewModelStore();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewModelStore, message);
    return viewModelStore;
  }
}
