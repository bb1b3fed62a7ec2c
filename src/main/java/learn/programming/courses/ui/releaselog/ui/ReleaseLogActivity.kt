/*
 * Sets the layout and wraps its root, tab layout, toolbar and view pager in a CourseCardBinding.
 * It then sets up a two-page FragmentPagerAdapter linked to the tabs. MultiCallback, given this
 * activity, receives toolbar menu clicks, and handleMenuItem acts only on the refresh item. The
 * activity-scoped ReleaseFragmentViewModel is created on first use with a factory over the
 * CalveVex DAO, and getCalveVex(false) starts the first load.
 */
package learn.programming.courses.ui.releaselog.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.calvevex.data.CalveVexDataSource
import app.calvevex.ui.ReleaseFragmentViewModel
import app.callbacks.MultiCallback
import app.ui.binding.CourseCardBinding
import calvevex.CalveVexFragment
import com.google.android.material.tabs.TabLayout
import learn.programming.courses.App
import learn.programming.courses.phitron.R
import upcoming.UpcomingReleaseFragment

/**
 * Release log: the upcoming release and the released versions, in two tabs. Both tabs read the
 * one view model of this activity, which is loaded once here.
 */
class ReleaseLogActivity : AppCompatActivity() {

    lateinit var binding: CourseCardBinding

    /**
     * The first access builds it. ViewModelProvider returns the existing instance after a
     * configuration change, so the factory runs only when none exists. The factory ignores
     * modelClass and always returns ReleaseFragmentViewModel, so it can serve only that class.
     */
    val viewModel: ReleaseFragmentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ReleaseFragmentViewModel(CalveVexDataSource((application as App).database.calveVexDao())) as T
        })[ReleaseFragmentViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_log)
        // The binding is positional: first is the TabLayout, second the Toolbar and third the
        // ViewPager. The casts below rely on this order and throw ClassCastException if it
        // changes.
        binding = CourseCardBinding(
            findViewById<ConstraintLayout>(R.id.root),
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<Toolbar>(R.id.toolbar),
            findViewById<ViewPager>(R.id.viewPager)
        )
        val toolbar = binding.second as Toolbar
        toolbar.inflateMenu(R.menu.release_log)
        toolbar.setOnMenuItemClickListener(MultiCallback(this))
        toolbar.setNavigationOnClickListener { finish() }
        val pager = binding.third as ViewPager
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to RESUMED; the other
        // page stops at STARTED.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            // Page 0 is the upcoming release and page 1 the released versions, matching the titles
            // below.
            override fun getItem(position: Int): Fragment =
                if (position == 0) UpcomingReleaseFragment() else CalveVexFragment()
            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.release_upcoming else R.string.release_released)
        }
        (binding.first as TabLayout).setupWithViewPager(pager)
        // Passes false on the first load; the refresh item passes true.
        viewModel.getCalveVex(false)
    }

    companion object {
        /** The refresh item reads the store again, past the cached copy. */
        @JvmStatic
        fun handleMenuItem(activity: ReleaseLogActivity, item: MenuItem): Boolean {
            // Returns false for any other item, leaving it unhandled here.
            if (item.itemId != R.id.refresh) return false
            activity.viewModel.getCalveVex(true)
            return true
        }
    }
}
