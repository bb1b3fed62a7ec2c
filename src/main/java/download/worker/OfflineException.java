package download.worker;

/**
 * A download step that failed: the SDK error code, a sub-code (an HTTP status, or -1) and a
 * detail text for the error JSON.
 */
public class OfflineException extends Exception {
    public final int errorCode;
    public final int subCode;
    public final String detail;

    public OfflineException(int errorCode, int subCode, String detail, Throwable cause) {
        super(detail, cause);
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.detail = detail;
    }
}
