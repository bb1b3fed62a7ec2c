package ni;

import androidx.lifecycle.d1_2;

public final class ViewModelFactories {
  /**
   * The caller-supplied message goes to c1.f_2.f together with the factory.
   */
  public static d1_2.b_2 of(androidx.fragment.app.n_2 fragment, String message) {
    d1_2.b_2 factory = fragment.h0().G();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(factory, message);
    return factory;
  }
}
