package errors;

/**
 * What caused a playback error, for reporting: the exception or error name, the HTTP status (-1
 * when there was none), the URL involved and the message or stack trace.
 */
public final class ErrorDetails {
    public final String errorType;
    public final int httpStatusCode;
    public final String url;
    public final String message;

    public ErrorDetails(String errorType, int httpStatusCode, String url, String message) {
        this.errorType = errorType;
        this.httpStatusCode = httpStatusCode;
        this.url = url;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorDetails{errorType=" + errorType + ", httpStatusCode=" + httpStatusCode
                + ", url=" + url + ", message=" + message + "}";
    }
}
