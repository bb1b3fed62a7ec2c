/*
 * Builds PAGES onboarding items from fixed drawables and string arrays and shows them in a
 * ViewPager2 with tab indicators and a progress bar. currentPage follows the selected page. Five
 * controls share OnBoardingClickListener, told apart by indices 0 to 4. playVideo creates an
 * ExoPlayer on first use and reuses it afterwards. onStop pauses it, and onDestroy releases it and
 * clears the field.
 */
package learn.programming.courses.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.onboarding.OnBoardingActivityBase
import app.onboarding.OnBoardingAdapter
import app.onboarding.OnBoardingClickListener
import app.onboarding.OnBoardingItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.material.tabs.TabLayoutMediator
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteVideoSource
import learn.programming.courses.phitron.R
import learn.programming.courses.phitron.databinding.ActivityOnBoardingBinding

/**
 * First-run pages: four illustrated pages with back, next and skip, and an intro video that can go
 * fullscreen. Next on the last page and skip lead to sign-in (OnBoardingClickListener).
 */
class OnBoardingActivity : OnBoardingActivityBase() {

    lateinit var userPreferences: UserPreferences

    lateinit var binding: ActivityOnBoardingBinding

    /**
     * Set by the page callback, so it starts at 0 and follows the pager.
     */
    var currentPage = 0

    /**
     * Recomputed on each read by appending onboarding/intro.mp4 to RemoteVideoSource.baseUrl, so
     * the base must end with a slash for the path to join.
     */
    val videoUrl: String
        get() = RemoteVideoSource.baseUrl + "onboarding/intro.mp4"

    var isFullscreen = false

    var fullscreenButton: ImageView? = null

    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each item gets the same title twice, the same description twice, and an empty string
        // last. The string arrays need at least PAGES entries, or indexing throws.
        val items = (0 until PAGES).map { page ->
            OnBoardingItem(
                PAGE_IMAGES[page], R.raw.onboarding_illustration,
                resources.getStringArray(R.array.onboarding_titles)[page],
                resources.getStringArray(R.array.onboarding_titles)[page],
                resources.getStringArray(R.array.onboarding_descriptions)[page],
                resources.getStringArray(R.array.onboarding_descriptions)[page],
                ""
            )
        }
        binding.pager.adapter = OnBoardingAdapter(this, items)
        // The empty configuration lambda leaves the tabs without text, so they serve only as page
        // indicators.
        TabLayoutMediator(binding.indicators, binding.pager) { _, _ -> }.attach()
        // With max 4, page 0 shows progress 1, and the last page, index 3, fills the bar at 4.
        binding.progressBar.max = PAGES
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                binding.progressBar.progress = position + 1
                // INVISIBLE rather than GONE keeps the arrow's space on the first page, so the
                // layout does not shift between pages.
                binding.imageViewArrowBack.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            }
        })

        binding.skip.setOnClickListener(OnBoardingClickListener(0, this))
        binding.imageViewArrowBack.setOnClickListener(OnBoardingClickListener(1, this))
        binding.nextButton.setOnClickListener(OnBoardingClickListener(2, this))
        binding.imageViewPlay.setOnClickListener(OnBoardingClickListener(3, this))
        // This is null if the player view's layout has no exo_fullscreen view, and the safe call
        // below then skips the listener.
        fullscreenButton = binding.exoplayerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)
        fullscreenButton?.setOnClickListener(OnBoardingClickListener(4, this))
    }

    fun playVideo(url: String) {
        // Later calls reuse the same player and replace its media item.
        val exoPlayer = player ?: ExoPlayer.Builder(this).build().also { player = it }
        binding.exoplayerView.player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        // Pausing keeps the player and its position rather than releasing it.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        // Clearing the field lets a later playVideo build a new player instead of using a released
        // one.
        player = null
    }

    companion object {
        const val PAGES = 4
        private val PAGE_IMAGES = intArrayOf(
            R.drawable.onboarding_page_1, R.drawable.onboarding_page_2,
            R.drawable.onboarding_page_3, R.drawable.onboarding_page_4
        )
    }
}
