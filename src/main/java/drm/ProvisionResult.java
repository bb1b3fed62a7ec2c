package drm;

/**
 * The outcome of a successful device DRM provisioning, handed to Provisioner.ProvisionListener.
 */
public final class ProvisionResult {
}
