package errors;

/**
 * A failed load or download request: the error code, its message and the HTTP status (-1 when
 * there was none).
 */
public final class ErrorResult {
    public final int errorCode;
    public final String errorMessage;
    public final int httpStatusCode;

    public ErrorResult(int errorCode, String errorMessage, int httpStatusCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.httpStatusCode = httpStatusCode;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", httpStatusCode=" + httpStatusCode + "}";
    }
}
