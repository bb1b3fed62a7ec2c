package ui.compose;

/**
 * A modifier element with the same observe shape as ObserverModifier.
 */
public interface ModifierObserver extends p0.g_2.c_2 {
    public void observe(MediaDrmSource mds);
}
