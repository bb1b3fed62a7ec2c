package app.onboarding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.lottie.LottieCompositionFactory
import databinding.UpcomingReleaseBinding
import learn.programming.courses.phitron.R
import learn.programming.courses.phitron.databinding.ActivityOnBoardingBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The onboarding page and screen layouts with their bindings, the Lottie illustration, and the
 * upcoming-release layout.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingViewsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App)

    @Test
    fun pageShowsItsImageTitleAndDescription() {
        val items = listOf(
            OnBoardingItem(R.drawable.onboarding_page_1, R.raw.onboarding_illustration,
                "Learn <b>step by step</b>", "Learn", "Short units", "Units", "")
        )
        val adapter = OnBoardingAdapter(context, items)
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0) as OnBoardingAdapter.OnBoardingViewHolder
        adapter.onBindViewHolder(holder, 0)

        assertEquals(1, adapter.itemCount)
        assertEquals("Learn step by step", holder.binding.title.text.toString())
        assertEquals("Short units", holder.binding.description.text.toString())
        assertNotNull(holder.binding.illustrationImage.drawable)
    }

    @Test
    fun illustrationIsAValidLottieAnimation() {
        val result = LottieCompositionFactory.fromRawResSync(context, R.raw.onboarding_illustration)
        assertNull(result.exception)
        assertEquals(60f, result.value!!.endFrame, 0.1f)
    }

    @Test
    fun screenBindingsFindTheirViews() {
        val screen = ActivityOnBoardingBinding.inflate(LayoutInflater.from(context))
        assertNotNull(screen.pager)
        assertNotNull(screen.exoplayerView)
        val upcoming = UpcomingReleaseBinding.inflate(LayoutInflater.from(context))
        assertNotNull(upcoming.imageViewReleaseCover)
    }
}
