package learn.programming.courses.ui.home.conceptual.player

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.conceptual.SeasonUnit
import learn.programming.courses.phitron.R
import util.isNetworkAvailable
import util.showSnackbar

suspend fun ConceptualPlayerFragment.downloadCheck(unit: SeasonUnit) {
        // check for empty or null link
        val assetId = unit.link
        if (assetId.isNullOrEmpty() || assetId.startsWith("https://")) return


        // check if already in download queue
        if (unit.downloadStatus != 6) {
            val found = downloadTasks?.any { it.mediaInfo.mediaId == assetId } ?: false
            if (found) {
                Toast.makeText(requireContext(), "This video is in downloading list. Please wait", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // check if internet connection not available
        if (!requireContext().isNetworkAvailable()) {
            showMessage(requireContext().getString(R.string.unit_download_notice))
            return
        }

        // download not started yet
        val binding = binding
        // The snackbar shows before the OTP request, so feedback appears while the request runs.
        binding.root.showSnackbar("Download will be started soon", null)

        // The OTP request and playVideo both run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val authUser = viewModel.user
            val response = videoCipherApi.getOtp(unit.link, RequestWatermark.getWaterMark(authUser?.email ?: ""))
            playVideo(response.otp, response.playbackInfo)
        }
}
