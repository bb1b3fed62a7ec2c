package app.playback;

/**
 * The device's attestation result sent with licence requests: the signed statement, or when that
 * is missing the fallback statement.
 */
public final class DeviceAttestation {
    public final String statement;
    public final String fallbackStatement;

    public DeviceAttestation(String statement, String fallbackStatement) {
        this.statement = statement;
        this.fallbackStatement = fallbackStatement;
    }
}
