package provisioning;

import app.playback.PlaybackError;
import drm.ProvisionResult;

/**
 * Device DRM provisioning: its listener hears the result or the error on the main thread
 * (TaskDispatcher kinds 20 and 21).
 */
public class Provisioner {
    public ProvisionListener listener;

    public interface ProvisionListener {
        void onError(PlaybackError error);

        void onProvisioned(ProvisionResult result);
    }
}
