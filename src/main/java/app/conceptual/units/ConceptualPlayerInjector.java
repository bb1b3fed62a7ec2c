/*
 * Declares the injection entry point that BaseHiltFragment calls through its component.
 */
package app.conceptual.units;

import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;

public interface ConceptualPlayerInjector {
    void inject(ConceptualPlayerFragment fragment);
}
