package learn.programming.courses.data.network

import learn.programming.courses.data.responses.LoginResponse
import learn.programming.courses.data.responses.fcm.TokenRequest
import learn.programming.courses.data.responses.fcm.TokenResponse

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApi {
    /**
     * Sent as a form body with five form parameters; as a suspend call, its Continuation is not a
     * form field.
     */
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(
            @Field("email") email: String,
            @Field("password") password: String,
            @Field("platform") platform: String,
            @Field("token") token: String,
            @Field("source") source: String
    ): LoginResponse

    @POST("fcm-token/add-token")
    suspend fun addFCMToken(
            @Body params: TokenRequest
    ): TokenResponse
}
