/*
 * Handles the onboarding screen's buttons according to an action code passed in at construction.
 * It reads and changes state held on the activity: the pager binding, the current page, user
 * preferences, the video player and the fullscreen flag. Codes 1 and 2 move the pager back and
 * forward, 3 starts the intro video, 0 skips straight to sign-in, and any other code switches the
 * video between inline and fullscreen. Leaving onboarding, either by skipping or by pressing next
 * on the last page, records that the user is no longer first-time, opens AuthActivity with a
 * cleared back stack and finishes the onboarding activity.
 */
package app.onboarding

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.onboarding.OnBoardingActivity
import app.util2.startActivityClearTop
import kotlinx.coroutines.runBlocking

class OnBoardingClickListener(val action: Int, val activity: OnBoardingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            1 -> {
                activity.binding.pager.setCurrentItem(activity.currentPage - 1)
            }

            2 -> {
                // Page 3 counts as the last page. Pressing next on page 2 moves the pager to 3,
                // while pressing it on page 3 ends onboarding.
                if (activity.currentPage < 3) {
                    activity.binding.pager.setCurrentItem(activity.currentPage + 1)
                } else {
                    // runBlocking waits for the preference write on the click thread, so the flag
                    // is stored before the activity is left.
                    runBlocking { activity.userPreferences.setIsFirstUser(false) }
                    activity.startActivityClearTop(AuthActivity::class.java)
                    activity.finish()
                }
            }

            3 -> {
                // The play icon is hidden and the player shown only after playback of the
                // activity's video URL has been requested.
                activity.playVideo(activity.videoUrl)
                activity.binding.imageViewPlay.visibility = View.GONE
                activity.binding.exoplayerView.visibility = View.VISIBLE
            }

            0 -> {
                // Onboarding is over once it is left, so the launcher goes to sign-in from now on.
                runBlocking { activity.userPreferences.setIsFirstUser(false) }
                activity.startActivityClearTop(AuthActivity::class.java)
                activity.finish()
            }

            else -> {
                with(activity.binding) {
                    // isFullscreen is the only record of which mode is showing. Each branch flips
                    // it at the end so that the next click toggles the other way.
                    if (activity.isFullscreen) {
                        activity.fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(activity,
                            R.drawable.ic_fullscreen_open))
                        @Suppress("DEPRECATION") activity.window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_VISIBLE

                        activity.supportActionBar?.show()
                        activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                        imageViewBottomDesign.visibility = View.VISIBLE
                        footerIllustration.visibility = View.VISIBLE
                        indicators.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                        progressBar.visibility = View.VISIBLE
                        skip.visibility = View.VISIBLE
                        title.visibility = View.VISIBLE
                        description.visibility = View.VISIBLE
                        imageViewArrowBack.visibility = View.VISIBLE

                        val params = exoplayerView.layoutParams as ConstraintLayout.LayoutParams
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        // Inline, the player spans the full width and is 200 dp tall; at density
                        // 3.0 that is 600 px.
                        params.height =
                            (200 * activity.applicationContext.resources.displayMetrics.density).toInt()
                        exoplayerView.layoutParams = params

                        activity.isFullscreen = false

                        // Below Android N the bottom design stays hidden after leaving fullscreen,
                        // which reverses the VISIBLE set just above.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageViewBottomDesign.visibility = View.GONE
                        }
                    } else {
                        activity.fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(activity,
                            R.drawable.ic_fullscreen_close))

                        imageViewBottomDesign.visibility = View.GONE
                        footerIllustration.visibility = View.GONE
                        indicators.visibility = View.GONE
                        nextButton.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        skip.visibility = View.GONE
                        title.visibility = View.GONE
                        description.visibility = View.GONE
                        imageViewArrowBack.visibility = View.GONE

                        // Sticky immersive mode hides the status and navigation bars and lets them
                        // reappear briefly on a swipe. Together with the hidden views, landscape
                        // orientation and MATCH_PARENT sizing, this makes the player fill the
                        // screen.
                        @Suppress("DEPRECATION") activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
                        activity.supportActionBar?.hide()
                        activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
                        val params = exoplayerView.layoutParams as ConstraintLayout.LayoutParams
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        exoplayerView.layoutParams = params
                        activity.isFullscreen = true
                    }
                }
            }
        }
    }
}
