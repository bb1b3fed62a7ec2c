package errors;

import java.io.IOException;

/**
 * Removing a download from the download index failed.
 */
public class RemovalException extends IOException {
    public RemovalException(String message, Throwable cause) {
        super(message, cause);
    }
}
