package codeview;

/**
 * Single-method interface, so it can be supplied as a lambda.
 */
public interface StatusCallback {
    // Receives a result code and an error message
    void onResult(int returnCode, String errorMsg);
}
