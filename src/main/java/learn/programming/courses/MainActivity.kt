package learn.programming.courses

import android.os.Bundle
import androidx.lifecycle.asLiveData
import app.callbacks.MultiCallback
import app.di.MainActivityBase
import com.mixpanel.android.mpmetrics.MixpanelAPI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.UserPreferences

/**
 * Launcher. It reads the stored auth token once it is known and goes on to the home screen
 * (token present), to onboarding on a first run, or to sign-in; MultiCallback does the routing and
 * the "App Use" event.
 */
class MainActivity : MainActivityBase() {

    lateinit var userPreferences: UserPreferences

    lateinit var analytics: MixpanelAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics = MixpanelAPI.getInstance(this, ANALYTICS_TOKEN, true)
        userPreferences.authToken.asLiveData().observe(this, MultiCallback(this))
    }

    /** True until onboarding has been left once (the is_first_user flag is then false). */
    fun isFirstRun() = runBlocking { userPreferences.isFirstUser().first() } != false

    companion object {
        const val ANALYTICS_TOKEN = "YOUR_ANALYTICS_TOKEN"
    }
}
