package learn.programming.courses.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.NavHostFragment
import app.home2.HomeActivityBase
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.phitron.R

/**
 * Main host: nav_home in a NavHostFragment, with a bottom bar that the screens hide and show
 * through the stored nav_bar flag.
 */
class HomeActivity : HomeActivityBase() {

    lateinit var userPreferences: UserPreferences

    /** Play in-app update client; InAppUpdateCallback starts or resumes the flow with it. */
    lateinit var appUpdateManager: AppUpdateManager

    @JvmField
    val appUpdateRequestCode = REQUEST_CODE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
        bottomNavigation.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) navController.navigate(item.itemId)
            true
        }
        userPreferences.getHideNavBar().asLiveData().observe(this) { hide ->
            bottomNavigation.visibility = if (hide == true) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /** Request code of the in-app update flow. */
        const val REQUEST_CODE = 101
    }
}
