/*
 * Declares a modifier element that receives a ModifierLocalReadScope through observe.
 */
package ui.compose;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalReadScope;

public interface ModifierObserver extends Modifier.Element {
    public void observe(ModifierLocalReadScope mds);
}
