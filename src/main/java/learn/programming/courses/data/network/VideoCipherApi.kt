package learn.programming.courses.data.network

import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.video.VideoCipherResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface VideoCipherApi {

    /**
     * There is no leading slash, so the path resolves under the base URL's path. getOfflineOtp
     * posts to the same URL with the same body.
     */
    @POST("{video_id}/otp")
    suspend fun getOtp(
            @Path("video_id") videoId: String,
            @Body param: RequestWatermark
    ): VideoCipherResponse

    @POST("{video_id}/otp")
    suspend fun getOfflineOtp(
            @Path("video_id") videoId: String,
            @Body param: RequestWatermark
    ): VideoCipherResponse

}
