/*
 * Wraps the authentication API and stored user preferences behind one repository. Network calls
 * run inside safeApiCall from BaseRepository, so callers get a Resource rather than the raw API
 * result. Token saves go straight to preferences.
 */
package learn.programming.courses.data.repository

import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.AuthApi
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.LoginResponse
import learn.programming.courses.data.responses.fcm.TokenRequest
import learn.programming.courses.data.responses.fcm.TokenResponse

class AuthRepository(
    private val api: AuthApi,
    private val preferences: UserPreferences
) : BaseRepository() {

    suspend fun addFCMToken(
        tokenRequest: TokenRequest
    ): Resource<TokenResponse> = safeApiCall {
        api.addFCMToken(tokenRequest)
    }

    /**
     * Passes all five arguments to the API unchanged and in the same order.
     */
    suspend fun login(
        email: String, password: String, platform: String, token: String, source: String
    ): Resource<LoginResponse> = safeApiCall {
        api.login(email, password, platform, token, source)
    }

    /**
     * Returns whatever preferences reports after storing the auth token.
     */
    suspend fun saveAuthToken(token: String): Boolean {
        return preferences.saveAuthToken(authToken = token)
    }

    suspend fun saveFCMToken(token: String) {
        return preferences.saveFCMToken(fcmToken = token)
    }
}
