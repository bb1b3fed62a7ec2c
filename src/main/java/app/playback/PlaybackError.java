/*
 * Holds a numeric error code, its message and an ErrorDetails object in final fields;
 * DashPlaybackSource returns or posts these on failure.
 */
package app.playback;

import errors.ErrorDetails;

public final class PlaybackError {

    public final int errorCode;
    public final String errorMessage;
    public final ErrorDetails errorDetails;

    public PlaybackError(int errorCode, String errorMessage, ErrorDetails errorDetails) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetails = errorDetails;
    }
}
