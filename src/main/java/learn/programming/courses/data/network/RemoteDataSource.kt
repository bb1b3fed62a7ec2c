package learn.programming.courses.data.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the backend's Retrofit APIs. The base URL is one setting, the system property
 * "courses.api.url" (default: the backend on loopback); a non-empty token is sent as a bearer
 * Authorization header on every request.
 */
class RemoteDataSource {

    companion object {
        const val BASE_URL_PROPERTY = "courses.api.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/"

        val baseUrl: String
            get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
    }

    fun <Api> buildApi(api: Class<Api>, authToken: String? = null): Api =
        buildRetrofitApi(baseUrl, api, authToken)
}

internal fun <Api> buildRetrofitApi(baseUrl: String, api: Class<Api>, authToken: String?): Api {
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            if (!authToken.isNullOrEmpty()) {
                request.addHeader("Authorization", "Bearer $authToken")
            }
            chain.proceed(request.build())
        }
        .build()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(api)
}
