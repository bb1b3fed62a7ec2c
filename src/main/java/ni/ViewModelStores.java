package ni;

import androidx.lifecycle.f1_2;

public final class ViewModelStores {
  /**
   * The caller-supplied message goes to c1.f_2.f together with the store.
   */
  public static f1_2 of(androidx.fragment.app.n_2 fragment, String message) {
    f1_2 viewModelStore = fragment.h0().n();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewModelStore, message);
    return viewModelStore;
  }
}
