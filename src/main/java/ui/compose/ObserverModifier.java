package ui.compose;

/**
 * A modifier element that is given a MediaDrmSource through observe.
 */
public interface ObserverModifier extends p0.g_2.c_2 {
    void observe(MediaDrmSource drm);
}
