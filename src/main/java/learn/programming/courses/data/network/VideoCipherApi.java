/*
 * Posts a RequestWatermark body to the video id's otp path and parses the reply as
 * VideoCipherResponse, through either of two methods. Both are suspend-style, taking a Kotlin
 * Continuation and returning Object.
 */
package learn.programming.courses.data.network;

import kotlin.coroutines.Continuation;

import learn.programming.courses.data.responses.RequestWatermark;
import learn.programming.courses.data.responses.video.VideoCipherResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VideoCipherApi {

    @POST("{video_id}/otp")
    Object getOtp(
            @Path("video_id") String videoId,
            @Body RequestWatermark param,
            Continuation<? super VideoCipherResponse> continuation
    );

    /**
     * Builds exactly the request getOtp builds; only the RequestWatermark the caller passes can
     * differ.
     */
    @POST("{video_id}/otp")
    Object getOfflineOtp(
            @Path("video_id") String videoId,
            @Body RequestWatermark param,
            Continuation<? super VideoCipherResponse> continuation
    );

}
