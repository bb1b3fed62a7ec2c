/*
 * Declares the Retrofit endpoints for signing in and for posting a token request. Each method
 * takes a Kotlin coroutine Continuation and returns Object, so Kotlin callers use it as a suspend
 * function whose result is the parsed response.
 */
package learn.programming.courses.data.network;

import kotlin.coroutines.Continuation;

import learn.programming.courses.data.responses.LoginResponse;
import learn.programming.courses.data.responses.fcm.TokenRequest;
import learn.programming.courses.data.responses.fcm.TokenResponse;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {
    /**
     * Sent as a form body, where each argument becomes one form field, and a null field is left
     * out rather than sent empty.
     */
    @FormUrlEncoded
    @POST("user/login")
    Object login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("platform") String platform,
            @Field("token") String token,
            @Field("source") String source,
            Continuation<? super LoginResponse> continuation
    );

    @POST("fcm-token/add-token")
    Object addFCMToken(
            @Body TokenRequest params,
            Continuation<? super TokenResponse> continuation
    );
}
