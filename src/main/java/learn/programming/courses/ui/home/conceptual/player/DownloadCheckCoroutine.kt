package learn.programming.courses.ui.home.conceptual.player

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.conceptual.SeasonUnit
import learn.programming.courses.phitron.R
import app.util2.isNetworkAvailable
import app.util2.showSnackbar

suspend fun ConceptualPlayerFragment.downloadCheck(unit: SeasonUnit) {
        // check for empty or null link
        val assetId = unit.link
        if (assetId.isNullOrEmpty() || assetId.startsWith("https://")) return


        // check if already in download queue
        if (unit.downloadStatus != 6) {
            val found = downloadTasks?.any { it.info.mediaId == assetId } ?: false
            if (found) {
                Toast.makeText(requireContext(), "This video is in downloading list. Please wait", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // check if internet connection not available
        if (!requireContext().isNetworkAvailable()) {
            ConceptualPlayerFragment.showWarningDialog(this, requireContext().getString(R.string.unit_download_notice), false)
            return
        }

        // download not started yet
        val binding = binding
        // The snackbar shows before the OTP request, so feedback appears while the request runs.
        binding.root.showSnackbar("Download will be started soon", null)

        // The OTP request and startDownloadThread both run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val authUser = userDao.getUser()
            val response = videoCipherApi.getOtp(unit.link, RequestWatermark.getWaterMark(authUser?.email ?: ""))
            startDownloadThread(response.otp, response.playbackInfo)
        }
}
