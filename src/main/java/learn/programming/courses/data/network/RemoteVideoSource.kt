package learn.programming.courses.data.network

/**
 * Builds the video host's APIs (one-time tokens). The base URL is one setting, the system property
 * "courses.video.url" (default: the video host on loopback); the credential goes as the
 * Authorization header.
 */
class RemoteVideoSource {

    companion object {
        const val BASE_URL_PROPERTY = "courses.video.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8081/api/videos/"

        val baseUrl: String
            get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
    }

    fun <Api> buildApi(api: Class<Api>, apiSecret: String? = null): Api =
        buildRetrofitApi(baseUrl, api, apiSecret)
}
