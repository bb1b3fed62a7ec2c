/*
 * Declares a loader that exposes a deferred string token, a key and a way to register listeners.
 */
package player.api;

import kotlinx.coroutines.Deferred;

public interface StreamLoader {
    interface Listener {
    }

    Deferred<String> getToken();

    void register(Listener listener);

    String getKey();
}
