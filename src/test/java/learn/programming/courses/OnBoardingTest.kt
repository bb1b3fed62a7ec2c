/*
 * Checks the first-run path. MainActivity picks the first screen; the onboarding pager pages with
 * the next and back buttons, and skip opens sign-in and clears the first-user flag. launch builds
 * MainActivity and polls the main looper for the intent it starts, and throws if none comes within
 * about 30 seconds. The test calls launch twice, so the second call sees the preference stored by
 * skip and must go straight to sign-in.
 */
package learn.programming.courses

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A first run shows the onboarding pages; back and next page through them, skip leads to sign-in once. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    private fun launch(): Intent {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            // repeat is inline, so this return leaves launch itself and hands back the first
            // started intent.
            shadowOf(launcher).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the launcher started no screen")
    }

    @Test
    fun firstRunShowsOnboardingAndSkipLeadsToSignIn() {
        val first = launch()
        assertEquals(OnBoardingActivity::class.java.name, first.component?.className)
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, first).setup().get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.pager)!!
        // Four onboarding pages are expected, and the back arrow is hidden on page 0.
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, onboarding.findViewById<View>(R.id.imageViewArrowBack)!!.visibility)

        onboarding.findViewById<View>(R.id.nextButton)!!.performClick()
        // Idling lets the pager apply the page change before currentItem is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        onboarding.findViewById<View>(R.id.imageViewArrowBack)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)

        onboarding.findViewById<View>(R.id.skip)!!.performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(onboarding).nextStartedActivity?.component?.className)
        // After skip, the stored first-user flag emits false, which is what makes MainActivity
        // choose sign-in on the next launch.
        assertFalse(runBlocking { app.userPreferences.isFirstUser().first() }!!)
        assertEquals(AuthActivity::class.java.name, launch().component?.className)
    }
}
