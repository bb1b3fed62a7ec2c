package learn.programming.courses.player

import android.net.Uri
import app.playback.DashPlaybackSource
import app.playback.HlsPlayer
import app.playback.LicenseRequester
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.data.ErrorMessages
import playback.PlaybackInfo
import java.io.IOException

/** The player's controls beyond play, skip, speed, chapters, caption tracks and lock; the SDK's error codes. */
@RunWith(RobolectricTestRunner::class)
class PlayerControlsTest {
    private val h = PlayerHarness()

    @After
    fun stop() = h.stop()

    @Test
    fun errorCodesAndTheLicenceRefusal() {
        val params = PlaybackInfo("otp", null, "info", null, null, false, null, 0, 0, 0, false, false, false, 0, 0,
            arrayOf(), false, true, true, null, HashMap())
        fun keyRequest(alwaysFail: Boolean) = try {
            LicenseRequester(alwaysFail, true, params, null, h.videoHost.root() + "licence/wv/vid-basics-0002", null, null)
                .executeKeyRequest(C.WIDEVINE_UUID, ExoMediaDrm.KeyRequest(byteArrayOf(1, 2), ""))
            null
        } catch (e: MediaDrmCallbackException) {
            DashPlaybackSource.causeToPair(DrmSession.DrmSessionException(e, 0)).let { it.first to it.second }
        }
        // The licence stand-in refuses the key request (403): a permission error.
        assertEquals(2005 to "permission denied", keyRequest(false))
        assertEquals(1, h.videoHost.licenceRequests.size)
        // Offline key requests are forced to fail before anything is sent.
        assertEquals(6187 to "keys expired", keyRequest(true))
        assertEquals(1, h.videoHost.licenceRequests.size)
        // HTTP failures by request and status.
        val hls = HlsPlayer(h.app, null, null)
        fun load(url: String, status: Int) = hls.buildError(ExoPlaybackException.createForSource(
            HttpDataSource.InvalidResponseCodeException(status, null, IOException(), mapOf(), DataSpec(Uri.parse(url)),
                ByteArray(0)), PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)).let { it.errorCode to it.errorMessage }
        assertEquals(5132 to "error getting manifest, invalid request", load(h.videoHost.root() + "media/x/index.m3u8", 403))
        assertEquals(5113 to "network error, server error", load(h.videoHost.root() + "media/x/seg0.aac", 503))
        assertEquals("error", ErrorMessages.getErrorMessage(9999))
    }
}
