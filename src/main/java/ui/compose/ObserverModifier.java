package ui.compose;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalReadScope;

/**
 * A modifier element that is given a ModifierLocalReadScope through observe.
 */
public interface ObserverModifier extends Modifier.Element {
    void observe(ModifierLocalReadScope drm);
}
