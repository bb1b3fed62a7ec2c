package security;

import android.content.Context;

/**
 * Keeps the re-verify string the licence server sends, in the SDK's preferences.
 */
public final class VerificationStore {
    private static final VerificationStore INSTANCE = new VerificationStore();

    public static VerificationStore getInstance() {
        return INSTANCE;
    }

    public void saveReVerifyString(Context context, String reVerifyString) {
        context.getSharedPreferences("com_ralronia_aegis", Context.MODE_PRIVATE).edit()
                .putString("reVerifyString", reVerifyString).apply();
    }
}
