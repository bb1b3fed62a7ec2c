/*
 * Sets up a tabbed pager screen. When the view is created it marks the nav bar as shown, asks the
 * view model for the gem total, and links the tab strip and the pager so that each follows the
 * other. The pager adapter gets the tab count at that moment and starts at DEFAULT_TAB_INDEX. The
 * repository is built from an API client authorised with a token fetched synchronously, plus the
 * user and history DAOs from the app database.
 */
package learn.programming.courses.ui.home.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.callbacks.MultiCallback
import app.download.DownloadPagerAdapter
import app.download.DownloadViewModel
import app.download.downloadFragmentToken
import app.ui.binding.TabPagerBinding
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import listeners.MilestoneClickListener
import ui.base.BaseFragment

class DownloadFragment : BaseFragment<DownloadViewModel, TabPagerBinding, UserRepository>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch { userPreferences.isNavBarHide(false) }
        viewModel.fetchTotalGem()
        binding.tabs.tabGravity = TabLayout.GRAVITY_FILL
        // The page count is the tab count at this moment, so the pages match the tabs present when
        // the view is created.
        binding.pager.adapter = DownloadPagerAdapter(
            requireContext(),
            childFragmentManager,
            binding.tabs.tabCount,
            DownloadFragment.DEFAULT_TAB_INDEX
        )
        // Swiping the pager updates the selected tab, and the tab listener below moves the pager
        // when a tab is selected, so the two stay in step both ways.
        binding.pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabs))
        viewModel.totalGem.observe(viewLifecycleOwner, MultiCallback(this))
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        binding.closeButton.setOnClickListener(MilestoneClickListener(this))

    }

    override fun getViewModelClass() = DownloadViewModel::class.java
    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?) =
        TabPagerBinding.inflate(layoutInflater, container, false)

    override fun createRepository(): UserRepository {
        // runBlocking blocks the calling thread until the suspend token lookup returns. The result
        // is cast to a nullable String and passed on, possibly null.
        val token = runBlocking { downloadFragmentToken(this@DownloadFragment) } as String?
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        val database = (requireActivity().applicationContext as App).database()
        val database1 = (requireActivity().applicationContext as App).database()
        return UserRepository(api, database.userDao(), database1.historyDao())
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}
