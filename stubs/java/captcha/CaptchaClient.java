// Stand-in for the captcha verification client (not served by any registry): it issues a one-time
// token for a site key on this device, without any outside service. A disabled client issues "".
package captcha;

import java.util.UUID;

public final class CaptchaClient {
    public boolean enabled;

    public interface TokenListener {
        void onToken(String token);
    }

    public void verify(String siteKey, TokenListener listener) {
        listener.onToken(enabled ? siteKey.hashCode() + "-" + UUID.randomUUID() : "");
    }
}
