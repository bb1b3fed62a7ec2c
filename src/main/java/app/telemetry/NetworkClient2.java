package app.telemetry;

/**
 * Sends a session's create and update requests; NetworkClient is the implementation.
 */
public interface NetworkClient2 {
}
