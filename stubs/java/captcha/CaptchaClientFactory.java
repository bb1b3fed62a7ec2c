// Stand-in for the captcha client's factory (not served by any registry); see CaptchaClient.
package captcha;

public final class CaptchaClientFactory {
    private CaptchaClientFactory() {
    }

    public static CaptchaClient create() {
        return new CaptchaClient();
    }
}
